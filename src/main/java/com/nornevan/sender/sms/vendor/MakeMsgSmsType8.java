/*
 * Sends one SMS as a SOAP sendSMS call posted over HTTP and records the outcome in a MsgResult.
 * call builds the envelope with makeData, sets the XML content type and an empty SOAPAction header
 * on the connection, posts the request, then stores the HTTP code and body. For the success
 * status, isSuccess looks for a literal return element holding 00; isSuccess_bak instead parses
 * the body and accepts Sent or true. Exceptions from building, sending or checking all lead to an
 * exception result code, and finally stamps the response time.
 */
package com.nornevan.sender.sms.vendor;

import com.nornevan.sender.client.HttpConnection;
import com.nornevan.sender.common.SenderCommonUtil;
import com.nornevan.sender.common.SenderGlobals;
import com.nornevan.sender.vo.HttpResponse;
import com.nornevan.sender.vo.MsgResult;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.TransformerException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MakeMsgSmsType8 implements MakeMsgService {

	private static Logger LOGGER = LoggerFactory.getLogger(MakeMsgSmsType8.class);

	private String recipient;
	private String message;
	private String sender;
	/**
	 * account_no and cost are never set by the constructor, so every request carries an empty
	 * account_no and a cost of 0.
	 */
	private String message_type = "";
	private String account_no = "";
	private String cost = "0";
	private String url;

	/**
	 * Matched as a plain substring, so a prefixed tag, added whitespace or attributes inside the
	 * element would not match.
	 */
	private static String SUCCESS_VALUE = "<return>00</return>";
	private static String SUCCESS_VALUE1 = "Sent";
	private static String SUCCESS_VALUE2 = "true";

	public MakeMsgSmsType8(String phoneNo, String smsCn, String sender, String url, String message_type) {
		super();
		this.recipient = phoneNo;
		this.message = smsCn;
		this.sender = sender;
		this.url = url;
		this.message_type = message_type;
	}

	@Override
	public MsgResult call() {

		MsgResult msgResult = new MsgResult();

		try {

			// step 1:Request Date/Time
			msgResult.setRequestDateTime(SenderCommonUtil.getNowTime("yyyyMMddHHmmss"));
			HttpConnection httpClient = new HttpConnection();

			if (this.url != null) {

				// step 2: SMS TYPE8 sendRequest
				String sendData = makeData();

				// The URL and both headers are set on this connection before sendPost, which sends
				// makeData's output as the request body.
				httpClient.setConnectUrl(this.url);
				httpClient.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
				httpClient.setRequestProperty("SOAPAction", "");

				HttpResponse response = httpClient.sendPost(sendData);

				// step 3:Response Code
				msgResult.setResponseCode(response.getCode());
				msgResult.setResponseMsg(response.getValue());

				LOGGER.debug(String.format("return Code:[%s], Message:[%s]", response.getCode(), response.getValue()));

				if (response.getCode() == SenderGlobals.HTTP_RESPONSE_SUCCESS) {
					try {
						if (isSuccess(response.getValue())) {
							// step 5:Success
							msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_SUCCESS);
							LOGGER.debug("Send Success");
						} else {
							// step 6:Failed
							msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
							LOGGER.debug("Send Fail");
						}

					} catch (Exception e) {
						LOGGER.error("isSuccess error:", e);
						msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
					}
				} else {
					msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
				}

			}

		} catch (Exception e) {
			msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
			msgResult.setResponseCode(SenderGlobals.HTTP_REQUEST_EXCEPTION);
			LOGGER.error("MakeMsgSmsType8 error:", e);
		} finally {
			// result Date/Time
			msgResult.setResponseDateTime(SenderCommonUtil.getNowTime("yyyyMMddHHmmss"));
		}

		return msgResult;
	}

	/**
	 * Builds the SOAP sendSMS request.
	 * 
	 * @return the SOAP message as a string
	 * @throws SOAPException 
	 * @throws IOException 
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 * @throws TransformerException 
	 */
	private String makeData() throws SOAPException, ParserConfigurationException, SAXException, IOException, TransformerException {
		
		SOAPMessage soapMessage = MessageFactory.newInstance().createMessage();
		SOAPPart soapPart = soapMessage.getSOAPPart();

		SOAPEnvelope soapEnvelope = soapPart.getEnvelope();
		// The envelope's existing prefix declaration is removed before renaming. The header and
		// body then get the same soapenv prefix, so all three parts share it.
		soapEnvelope.removeNamespaceDeclaration(soapEnvelope.getPrefix());
		soapEnvelope.setPrefix("soapenv");
		soapEnvelope.addNamespaceDeclaration("prov", "http://providus.com/");

		SOAPHeader soapHeader = soapEnvelope.getHeader();
		soapHeader.setPrefix("soapenv");

		SOAPBody soapBody = soapEnvelope.getBody();
		soapBody.setPrefix("soapenv");
		// The sendSMS element takes the prov prefix, which refers to the declaration added on the
		// envelope above.
		Name bodyName = soapEnvelope.createName("sendSMS", "prov", "");
		SOAPBodyElement sendSMS = soapBody.addBodyElement(bodyName);

		// Children are added in this fixed order (message, recipient, sender, message_type,
		// account_no, cost), and they appear in the request in that order.
		SOAPElement message = sendSMS.addChildElement(soapEnvelope.createName("message"));
		SOAPElement recipient = sendSMS.addChildElement(soapEnvelope.createName("recipient"));
		SOAPElement sender = sendSMS.addChildElement(soapEnvelope.createName("sender"));
		SOAPElement message_type = sendSMS.addChildElement(soapEnvelope.createName("message_type"));
		SOAPElement account_no = sendSMS.addChildElement(soapEnvelope.createName("account_no"));
		SOAPElement cost = sendSMS.addChildElement(soapEnvelope.createName("cost"));

		message.addTextNode(this.message);
		recipient.addTextNode(this.recipient);
		sender.addTextNode(this.sender);
		message_type.addTextNode(this.message_type);
		account_no.addTextNode(this.account_no);
		cost.addTextNode(this.cost);

		return SenderCommonUtil.soapMsg2String(soapMessage);
	}
	

	/**
	 * 결과확인
	 * 
	 * @param rtMsg SOAP response body
	 * @return true if the response contains the success return code
	 */
	private Boolean isSuccess(String rtMsg) {
		// A null body makes indexOf throw, and call's inner catch then records an exception result
		// code.
		if (rtMsg.indexOf(SUCCESS_VALUE) >= 0) {
			return true;
		}
		
		return false;
	}
	
	

	/**
	 * 결과확인
	 * 
	 * @param rtMsg SOAP response body
	 * @return true if the single return tag holds a success value
	 */
	private Boolean isSuccess_bak(String rtMsg) {

		// Exactly one return element must exist anywhere in the document; zero or several are
		// logged and rejected. Its text must equal Sent or true exactly, so " true" or "TRUE"
		// fails.
		Document doc = SenderCommonUtil.str2Doc(rtMsg);

		NodeList itemNodeList = doc.getElementsByTagName("return");

		if (itemNodeList.getLength() == 0 || itemNodeList.getLength() > 1) {
			LOGGER.error("[return] Tag is tag length:[%d]", itemNodeList.getLength());
			return false;
		}

		Node itemNode = itemNodeList.item(0);

		String value = itemNode.getTextContent();

		if (!SUCCESS_VALUE1.equals(value) && !SUCCESS_VALUE2.equals(value)) {
			return false;
		}

		return true;
	}
}
