/*
 * Sends one SMS as a SOAP request over HTTP POST and reports the outcome in a MsgResult. The
 * constructor stores the phone number, text, terminal number and endpoint. call() builds the
 * envelope with makeData(), posts it through HttpConnection, and records the timestamps, HTTP code
 * and body. The result code starts as "02" and becomes "01" only on HTTP 200, so every other path,
 * including a null endpoint or any exception, reports failure.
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
import org.xml.sax.SAXException;

public class MakeMsgSms implements MakeMsgService {
    private static Logger LOGGER = LoggerFactory.getLogger(MakeMsgSms.class);
    private String phoneNo;        // 핸드폰번호
    private String smsCn;        // SMS 내용
    private String termNo;        // 터미널번호
    private String url;

    /**
     * 생성자
     * @param phoneNo
     * @param smsCn
     * @param termNo
     * @param url
     */
    public MakeMsgSms(String phoneNo, String smsCn, String termNo, String url) {
        this.phoneNo = phoneNo;
        this.smsCn = smsCn;
        this.termNo = termNo;
        this.url = url;
    }

    /**
     * Any exception from building or posting is caught and turned into a failure result with
     * response code -1 and a response time. When the endpoint is null, nothing is sent and the
     * result keeps only the request time and code "02".
     */
    @Override
    public MsgResult call() {

        MsgResult msgResult = new MsgResult();

        try {
            msgResult.setRequestDateTime(SenderCommonUtil.getNowTime(SenderGlobals.BATCH_DATE_TIME_FORMAT));

            // The code is preset to failure, so a non-200 reply needs no explicit else branch.
            msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);

            HttpConnection httpClient = new HttpConnection();
            if (this.url != null) {

                String sendData = this.makeData();
                httpClient.setConnectUrl(this.url);
                // The SOAP request is sent as UTF-8 XML with an empty SOAPAction header.
                httpClient.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
                httpClient.setRequestProperty("SOAPAction", "");
                HttpResponse response = httpClient.sendPost(sendData);

                msgResult.setResponseDateTime(SenderCommonUtil.getNowTime(SenderGlobals.BATCH_DATE_TIME_FORMAT));
                // The code and body are kept even on a non-200 reply, so a failed result still
                // shows what the server returned.
                msgResult.setResponseCode(response.getCode());
                msgResult.setResponseMsg(response.getValue());

                LOGGER.debug(String.format("return Code:[%s], Message:[%s]", response.getCode(),response.getValue()));

                // 성공/실패 판단

                if (response.getCode() == SenderGlobals.HTTP_RESPONSE_SUCCESS) {
                    msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_SUCCESS);
                }

            } else {
                LOGGER.error("MakeMsgSms URL IS NULL");
            }

        } catch (Exception e) {
            msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
            msgResult.setResponseCode(SenderGlobals.HTTP_REQUEST_EXCEPTION);
            msgResult.setResponseDateTime(SenderCommonUtil.getNowTime(SenderGlobals.BATCH_DATE_TIME_FORMAT));

            LOGGER.error("MakeMsgSms error:", e);
        }

        return msgResult;
    }

    /**
     * XML 생성
     * @return
     * @throws SOAPException
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     * @throws TransformerException
     */
    private String makeData() throws SOAPException, ParserConfigurationException, SAXException, IOException, TransformerException {
        // Builds a SOAP envelope with the SAAJ message factory and turns it into text with
        // SenderCommonUtil.soapMsg2String.
        SOAPMessage soapMessage = MessageFactory.newInstance().createMessage();
        SOAPPart soapPart = soapMessage.getSOAPPart();

        // SOAP Envelope
        SOAPEnvelope soapEnvelope = soapPart.getEnvelope();
        //’SOAP-ENV’ is set as a default namespace.
        soapEnvelope.removeNamespaceDeclaration(soapEnvelope.getPrefix()); // Namespace 변경
        // The envelope from the factory declares its own prefix, and that declaration is removed
        // first. Then the envelope, header and body are all given the "soap" prefix, and the soap,
        // xsi and xsd prefixes are declared on the envelope.
        soapEnvelope.setPrefix("soap");  // Prefix 변경
        soapEnvelope.addNamespaceDeclaration("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        soapEnvelope.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
        soapEnvelope.addNamespaceDeclaration("soap", "http://schemas.xmlsoap.org/soap/envelope/");


        // SOAP Header
        SOAPHeader soapHeader = soapEnvelope.getHeader();
        soapHeader.setPrefix("soap");

        //SOAP Body
        SOAPBody soapBody = soapEnvelope.getBody();
        soapBody.setPrefix("soap");

        // SOAPBody에 elements 추가
        Name bodyName = soapEnvelope.createName("Send", "", "http://smsgateway.example/");
        SOAPBodyElement sendSMS = soapBody.addBodyElement(bodyName);

        // Element에 자식 Element 추가
        SOAPElement mobile = sendSMS.addChildElement(soapEnvelope.createName("mobile"));
        SOAPElement msgBody = sendSMS.addChildElement(soapEnvelope.createName("msg_body"));
        SOAPElement foracId = sendSMS.addChildElement(soapEnvelope.createName("foracid"));

        // The values go in unchanged; no length check or trimming is applied here.
        mobile.addTextNode(this.phoneNo);
        msgBody.addTextNode(this.smsCn);
        foracId.addTextNode(this.termNo);

        return SenderCommonUtil.soapMsg2String(soapMessage);
    }

}
