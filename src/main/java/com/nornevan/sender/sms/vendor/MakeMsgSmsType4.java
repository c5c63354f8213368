/*
 * Sends one SMS as a SOAP request. makeData builds an envelope with soapenv and web prefixes whose
 * body wraps the text, an empty message id, the receiver and the web-service credentials. call
 * posts the envelope as text/xml with an empty SOAPAction header and records the HTTP code and
 * body. isSuccess then requires exactly one return element reading "true". Errors while reading
 * the reply are caught locally, so the recorded code and body survive, while errors in building or
 * sending reach the outer catch. finally always stamps the response time.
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

public class MakeMsgSmsType4 implements MakeMsgService {

    private static Logger LOGGER = LoggerFactory.getLogger(MakeMsgSmsType4.class);
    /**
     * Compared case-sensitively with the text of the return element.
     */
    private static String SUCCESS_VALUE = "true";

    private String phoneNo;

    private String smsCn;

    private String password;

    private String userId;

    private String url;

    /**
     * password comes before userId here, the reverse of the other senders, so callers must pass
     * arguments in this order.
     */
    public MakeMsgSmsType4(String phoneNo, String smsCn, String password, String userId, String url) {
        this.phoneNo = phoneNo;
        this.smsCn = smsCn;
        this.password = password;
        this.userId = userId;
        this.url = url;
    }

    @Override
    public MsgResult call() {
        MsgResult msgResult = new MsgResult();
        try{
            msgResult.setRequestDateTime(SenderCommonUtil.getNowTime("yyyyMMddHHmmss"));
            HttpConnection httpClient = new HttpConnection();
            // The envelope is built only once a URL is known; a null URL records exception codes
            // without building anything.
            if(url != null){
                String sendData = makeData();
                httpClient.setConnectUrl(url);
                // Both headers are set before sendPost, so they go with this request.
                httpClient.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
                httpClient.setRequestProperty("SOAPAction", "");
                HttpResponse response = httpClient.sendPost(sendData);
                msgResult.setResponseCode(response.getCode());
                msgResult.setResponseMsg(response.getValue());
                LOGGER.debug(String.format("return Code:[%s], Message:[%s]", response.getCode(), response.getValue()));
                if (response.getCode() == SenderGlobals.HTTP_RESPONSE_SUCCESS) {
                    // This inner try keeps parse failures local: the response code and body
                    // recorded above remain, and only the result code becomes an exception.
                    try{
                        if(isSuccess(response.getValue())){
                            msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_SUCCESS);
                            LOGGER.debug("Send Success");
                        }else{
                            msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
                            LOGGER.debug("Send Fail");
                        }
                    }catch (Exception e){
                        LOGGER.error("isSuccess error:", e);
                        msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
                    }
                }else{
                    msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
                }
            }else{
                msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
                msgResult.setResponseCode(SenderGlobals.HTTP_REQUEST_EXCEPTION);
            }
        }catch (Exception e){
            msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
            msgResult.setResponseCode(SenderGlobals.HTTP_REQUEST_EXCEPTION);
            LOGGER.error("MakeMsgSmsType4 error:", e);
        }finally {
            msgResult.setResponseDateTime(SenderCommonUtil.getNowTime("yyyyMMddHHmmss"));
        }
        return msgResult;
    }

    /**
     * Values are added as SOAP text nodes instead of being URL-encoded; exceptions from building
     * or serializing propagate to call's outer catch.
     */
    private String makeData() throws SOAPException, ParserConfigurationException, SAXException, IOException, TransformerException {
        // SOAP Message 생성
        MessageFactory messageFactory = MessageFactory.newInstance();
        SOAPMessage soapMessage = messageFactory.createMessage();

        // SOAP Part / Envelope 생성
        SOAPPart soapPart = soapMessage.getSOAPPart();
        SOAPEnvelope soapEnvelope = soapPart.getEnvelope();
        // Drops the factory's default prefix declaration so that it does not appear alongside the
        // soapenv declaration added next.
        soapEnvelope.removeNamespaceDeclaration(soapEnvelope.getPrefix());

        soapEnvelope.setPrefix("soapenv");
        soapEnvelope.addNamespaceDeclaration("soapenv", "http://schemas.xmlsoap.org/soap/envelope/");
        soapEnvelope.addNamespaceDeclaration("web", "http://webservices.msggateway.example/");

        // SOAP Header / Body 접두어 설정
        SOAPHeader soapHeader = soapEnvelope.getHeader();
        // Header and body are renamed to the soapenv prefix as well; otherwise they would keep the
        // factory's default prefix.
        soapHeader.setPrefix("soapenv");
        SOAPBody soapBody = soapEnvelope.getBody();
        soapBody.setPrefix("soapenv");

        // SOAP Body의 sendTextMessage / message 엘리먼트 생성
        Name bodyName = soapEnvelope.createName("sendTextMessage", "web", "");
        SOAPBodyElement sendTextMessage  = soapBody.addBodyElement(bodyName);

        Name messageName = soapEnvelope.createName("message","", "");
        SOAPElement message = sendTextMessage.addChildElement(messageName);

        // The five children are added in this fixed order, with names sent exactly as written,
        // including reciever.
        SOAPElement msg = message.addChildElement(soapEnvelope.createName("message"));
        SOAPElement msgId = message.addChildElement(soapEnvelope.createName("messageId"));
        SOAPElement reciever = message.addChildElement(soapEnvelope.createName("reciever"));
        SOAPElement webServicePassword = message.addChildElement(soapEnvelope.createName("webServicePassword"));
        SOAPElement webServiceUser = message.addChildElement(soapEnvelope.createName("webServiceUser"));

        msg.addTextNode(smsCn);
        // An empty text node, so messageId is present but carries no value.
        msgId.addTextNode("");
        reciever.addTextNode(phoneNo);
        webServicePassword.addTextNode(password);
        webServiceUser.addTextNode(userId);

        return SenderCommonUtil.soapMsg2String(soapMessage);
    }

    /**
     * True only when the reply has exactly one return element whose text is exactly "true". For
     * example, "True" or a reply with two return elements gives false.
     */
    private Boolean isSuccess(String rtMsg){
        Boolean isSuccess = false;
        Document doc = SenderCommonUtil.str2Doc(rtMsg);
        NodeList itemNodeList = doc.getElementsByTagName("return");
        if(itemNodeList.getLength() != 0 && itemNodeList.getLength() <= 1 ){
            Node itemNode = itemNodeList.item(0);
            String value = itemNode.getTextContent();
            if(!SUCCESS_VALUE.equals(value)){
                return isSuccess;
            }else{
                return true;
            }
        }else{
            // Logs the element count when it is zero or more than one.
            LOGGER.error("[return] Tag is tag length:[{}]", itemNodeList.getLength());
            return isSuccess;
        }
    }
}
