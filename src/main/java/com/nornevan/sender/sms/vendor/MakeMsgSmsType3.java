/*
 * Sends one SMS as a single HTTP POST of URL-encoded key=value pairs to a configured URL and
 * judges the XML reply. call encodes each field, builds the body, posts it, records the HTTP code
 * and body, and passes the body to isSuccess, which looks for a status element. Every failure path
 * sets the exception result code, and finally stamps the response time.
 */
package com.nornevan.sender.sms.vendor;

import com.nornevan.sender.client.HttpConnection;
import com.nornevan.sender.common.SenderCommonUtil;
import com.nornevan.sender.common.SenderGlobals;
import com.nornevan.sender.vo.HttpResponse;
import com.nornevan.sender.vo.MsgResult;

import java.net.URLEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MakeMsgSmsType3 implements MakeMsgService {

    private static Logger LOGGER = LoggerFactory.getLogger(MakeMsgSmsType3.class);

    private String phoneNo;

    private String smsCn;

    private String userId;

    private String password;

    private String sender;

    private String url;

    /**
     * url is the complete endpoint; unlike the two-step sender there is no proxy and no separate
     * host and port.
     */
    public MakeMsgSmsType3(String phoneNo, String smsCn, String userId, String password, String sender, String url) {
        this.phoneNo = phoneNo;
        this.smsCn = smsCn;
        this.userId = userId;
        this.password = password;
        this.sender = sender;
        this.url = url;
    }

    @Override
    public MsgResult call() {
        MsgResult msgResult = new MsgResult();
        try{
            msgResult.setRequestDateTime(SenderCommonUtil.getNowTime("yyyyMMddHHmmss"));
            // Encoding happens inside the try block, so a null field throws here and is handled by
            // the outer catch.
            String userId = URLEncoder.encode(this.userId, "UTF-8");
            String password = URLEncoder.encode(this.password, "UTF-8");
            String phoneNo = URLEncoder.encode(this.phoneNo, "UTF-8");
            String smsCn = URLEncoder.encode(this.smsCn, "UTF-8");
            String sender = URLEncoder.encode(this.sender, "UTF-8");

            HttpConnection httpClient = new HttpConnection();
            // Checked after encoding, so a null url still leads to the else branch only if all the
            // fields encoded without error.
            if(url != null){
                // Field order is username, password, destination, message, sendertext, joined with
                // "&".
                String sendData = String.format("username=%s&password=%s&destination=%s&message=%s&sendertext=%s",
                        userId,
                        password,
                        phoneNo,
                        smsCn,
                        sender
                        );
                httpClient.setConnectUrl(url);
                HttpResponse response = httpClient.sendPost(sendData);
                msgResult.setResponseCode(response.getCode());
                msgResult.setResponseMsg(response.getValue());
                LOGGER.debug(String.format("return Code:[%s], Message:[%s]", response.getCode(), response.getValue()));
                if (response.getCode() == SenderGlobals.HTTP_RESPONSE_SUCCESS) {
                    // Any exception thrown while the reply is read propagates to the outer catch,
                    // which marks both codes as exceptions.
                    if(isSuccess(response.getValue())){
                        msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_SUCCESS);
                        LOGGER.debug("Send Success");
                    }else{
                        msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
                        LOGGER.debug("Send Fail");
                    }
                }else{
                    msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
                }
            }else{
                msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
                msgResult.setResponseCode(SenderGlobals.HTTP_REQUEST_EXCEPTION);
            }
        }catch (Exception e){
            // responseMsg is left untouched here, so a body recorded before the failure is still
            // returned.
            msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
            msgResult.setResponseCode(SenderGlobals.HTTP_REQUEST_EXCEPTION);
            LOGGER.error("MakeMsgSmsType3 error:", e);
        }finally {
            msgResult.setResponseDateTime(SenderCommonUtil.getNowTime("yyyyMMddHHmmss"));
        }
        return msgResult;
    }

    /**
     * Returns true only when the reply holds exactly one status element whose text is exactly "0":
     * one status element with text "0" gives true, text "1" gives false, and zero or two status
     * elements give false.
     */
    private Boolean isSuccess(String rtMsg){
        Boolean isSuccess = false;
        Document doc = SenderCommonUtil.str2Doc(rtMsg);
        NodeList itemNodeList = doc.getElementsByTagName("status");
        // The two conditions together mean the length is exactly 1.
        if(itemNodeList.getLength() != 0 && itemNodeList.getLength() <= 1 ){
            Node itemNode = itemNodeList.item(0);
            String value = itemNode.getTextContent();
            if(!"0".equals(value)){
                return isSuccess;
            }else{
                return true;
            }
        }else{
            return isSuccess;
        }
    }
}
