/*
 * Sends an SMS through an HTTPS gateway, splitting long text into 160-character parts and sending
 * each part as its own request. call() posts a form body with Basic authentication built from the
 * user id and password, while call2() sends the data as query parameters of a GET request. Both
 * use divideSMSCN() to split the text and isSuccess() to read the gateway's reply. A part counts
 * as delivered only if the HTTP status is 200 or 201 and the body carries error_code=0.
 */
package com.nornevan.sender.sms.vendor;

import com.nornevan.sender.client.HttpsConnection;
import com.nornevan.sender.common.SenderCommonUtil;
import com.nornevan.sender.common.SenderGlobals;
import com.nornevan.sender.vo.HttpResponse;
import com.nornevan.sender.vo.MsgResult;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MakeMsgSmsType12 implements MakeMsgService {
    private static Logger LOGGER = LoggerFactory.getLogger(MakeMsgSmsType12.class);

    /**
     * The part size is counted in Java chars, the unit that String.length() and substring() use.
     */
    private static Integer SMS_LENGTH = 160;

    private String phoneNo;        // 핸드폰번호
    private String smsCn;        // SMS 내용
    private String userId;        // API 사용자 아이디
    private String password;    // API 사용자 패스워드
    private String sender;        // 발신자
    private String senderNumber;// 발신용 번호
    private String url;
    private String senderId;

    public MakeMsgSmsType12(String phoneNo, String smsCn, String userId, String password, String sender, String senderNumber, String url, String senderId) {
        this.phoneNo = phoneNo;
        this.smsCn = smsCn;
        this.userId = userId;
        this.password = password;
        this.sender = sender;
        this.senderId = senderId;
        this.senderNumber = senderNumber;

        this.url= url;
    }


    /**
     * Parts before a failed one have already been sent when "02" is reported, and nothing is
     * retried. Exceptions end in the outer catch with code "02" and response code -1, and the
     * finally block stamps the response time on every path.
     */
    @Override
    public MsgResult call(){

        MsgResult msgResult = new MsgResult();

        try {
            msgResult.setRequestDateTime(SenderCommonUtil.getNowTime(SenderGlobals.BATCH_DATE_TIME_FORMAT));


            // Every field is encoded before any request, so a null in any of them makes the
            // encoding throw and fails the send before anything goes out.
            String enSenderId 	= URLEncoder.encode(this.senderId, SenderGlobals.CHAR_SET_DEFAULT);
            String enUserId 	= URLEncoder.encode(this.userId, 	SenderGlobals.CHAR_SET_DEFAULT);
            String enPassword 	= URLEncoder.encode(this.password, SenderGlobals.CHAR_SET_DEFAULT);
            String enPhoneNo 	= URLEncoder.encode(this.phoneNo, 	SenderGlobals.CHAR_SET_DEFAULT);
            String enSender 	= URLEncoder.encode(this.sender, 	SenderGlobals.CHAR_SET_DEFAULT);
            String senderNumber = URLEncoder.encode(this.senderNumber, 	SenderGlobals.CHAR_SET_DEFAULT);

            HttpsConnection httpsClient = new HttpsConnection();
            if (this.url != null) {
                String sendData = "";
                // A null text throws here and ends in the outer catch; an empty text still yields
                // one empty part and so one request.
                List<String> lstSmsCn = divideSMSCN(smsCn);
                // Each part overwrites the code, message and result; a part that fails stops the
                // loop, so the returned result is the first failure or the last part sent.
                for (int i = 0; i < lstSmsCn.size(); i++) {
                    String enSmsCn = URLEncoder.encode(lstSmsCn.get(i),  SenderGlobals.CHAR_SET_DEFAULT);
                    // Only the sender id, the phone number and the encoded part vary in the body;
                    // content_type, intflag and charging are fixed.
                    sendData =String.format("content_type=text&sender_id=%s&mobile=%s&message=%s&intflag=0&charging=0",enSenderId,enPhoneNo, enSmsCn);

                    // The Basic value is the user id and password joined by a colon and
                    // Base64-encoded from the raw, not URL-encoded, values, using the platform
                    // default charset.
                    byte[] encodedPassword = (this.userId + ":" + this.password).getBytes();
                    Base64.Encoder encoder = Base64.getEncoder();

                    httpsClient.setRequestProperty("Authorization", "Basic " + encoder.encodeToString(encodedPassword));

                    httpsClient.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // The same connection object serves every part, and its headers and URL are
                    // set again before each post.
                    httpsClient.setConnectUrl(this.url);

                    HttpResponse response = httpsClient.sendPost(sendData);
                    msgResult.setResponseCode(response.getCode());
                    msgResult.setResponseMsg("\"" + response.getValue() + "\"");

                    LOGGER.debug(String.format("return Code:[%s], Message:[%s]", response.getCode(),response.getValue()));

                    // A 200 or 201 status only makes the body worth parsing, and the body's
                    // error_code then decides; any other status fails the part.
                    if (response.getCode() == SenderGlobals.HTTP_RESPONSE_SUCCESS || response.getCode() == SenderGlobals.HTTP_RESPONSE_CREATE) {
                        try {
                            if(isSuccess(response.getValue())){
                                msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_SUCCESS);
                                LOGGER.debug("Send Success");
                            } else {
                                msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
                                LOGGER.debug("Send Fail");
                            }
                        } catch (Exception e) {
                            LOGGER.error("error:",e);
                            msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
                        }
                    } else {
                        msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
                    }
                    if (SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION.equals(msgResult.getResultCode())) {
                        break;
                    }
                }
            } else {
                // A null URL sends nothing and reports code "02" with response code -1.
                msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
                msgResult.setResponseCode(SenderGlobals.HTTP_REQUEST_EXCEPTION);
            }

        } catch (Exception e) {
            msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
            msgResult.setResponseCode(SenderGlobals.HTTP_REQUEST_EXCEPTION);

            LOGGER.error("MakeMsgSmsType12 error:", e);
        } finally {
            msgResult.setResponseDateTime(SenderCommonUtil.getNowTime(SenderGlobals.BATCH_DATE_TIME_FORMAT));
        }

        return msgResult;
    }


    /**
     * This is the GET variant of call(). The endpoint is followed by the sender number as dcode,
     * the user id, password, sender, phone number and each 160-character part in the query string.
     * Replies are judged the same way, and sending stops at the first failed part.
     */
    public MsgResult call2() {

        MsgResult msgResult = new MsgResult();

        try {
            msgResult.setRequestDateTime(SenderCommonUtil.getNowTime(SenderGlobals.BATCH_DATE_TIME_FORMAT));

            String enUserId 	= URLEncoder.encode(this.userId, 	SenderGlobals.CHAR_SET_DEFAULT);
            String enPassword 	= URLEncoder.encode(this.password, SenderGlobals.CHAR_SET_DEFAULT);
            String enPhoneNo 	= URLEncoder.encode(this.phoneNo, 	SenderGlobals.CHAR_SET_DEFAULT);
            String enSender 	= URLEncoder.encode(this.sender, 	SenderGlobals.CHAR_SET_DEFAULT);
            String senderNumber = URLEncoder.encode(this.senderNumber, 	SenderGlobals.CHAR_SET_DEFAULT);

            HttpsConnection httpsClient = new HttpsConnection();
            if (this.url != null) {
                String strGetUrl = "";

                List<String> lstSmsCn = divideSMSCN(smsCn);
                for (int i = 0; i < lstSmsCn.size(); i++) {
                    String enSmsCn 	= URLEncoder.encode(lstSmsCn.get(i), 	SenderGlobals.CHAR_SET_DEFAULT);
                    // msgtype=S and intflag=1 are fixed here, whereas call() sends intflag=0.
                    strGetUrl = String.format("%s?dcode=%s&subuid=%s&pwd=%s&sender=%s&msgtype=S&intflag=1&pno=%s&msgtxt=%s", this.url, senderNumber,enUserId,enPassword,enSender, enPhoneNo, enSmsCn);

                    HttpResponse response = httpsClient.sendGet(strGetUrl);
                    msgResult.setResponseCode(response.getCode());
                    msgResult.setResponseMsg("\"" + response.getValue() + "\"");

                    LOGGER.debug(String.format("return Code:[%s], Message:[%s]", response.getCode(),response.getValue()));

                    if (response.getCode() == SenderGlobals.HTTP_RESPONSE_SUCCESS || response.getCode() == SenderGlobals.HTTP_RESPONSE_CREATE) {
                        try {
                            if(isSuccess(response.getValue())){
                                msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_SUCCESS);
                                LOGGER.debug("Send Success");
                            } else {
                                msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
                                LOGGER.debug("Send Fail");
                            }
                        } catch (Exception e) {
                            LOGGER.error("error:",e);
                            msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
                        }
                    } else {
                        msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
                    }
                    if (SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION.equals(msgResult.getResultCode())) {
                        break;
                    }
                }
            } else {
                msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
                msgResult.setResponseCode(SenderGlobals.HTTP_REQUEST_EXCEPTION);
            }

        } catch (Exception e) {
            msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
            msgResult.setResponseCode(SenderGlobals.HTTP_REQUEST_EXCEPTION);

            LOGGER.error("MakeMsgSmsType12 error:", e);
        } finally {
            msgResult.setResponseDateTime(SenderCommonUtil.getNowTime(SenderGlobals.BATCH_DATE_TIME_FORMAT));
        }

        return msgResult;
    }

    /**
     * 전문 성공실패 판단
     *
     * @param rtMsg
     * @return
     */
    private Boolean isSuccess(String rtMsg) {

        // test&ERROR_CODE=0&ERROR_MSG=success
        Boolean rtn = false;
        // Scans the &-separated key=value pairs, and the first pair whose key, trimmed and
        // lower-cased, equals error_code decides the result. A trimmed value of "0" gives true and
        // anything else gives false. For example, "x&Error_Code = 0" splits into "Error_Code " and
        // " 0" and gives true. A reply with no such pair gives false, and so does a null reply,
        // whose exception is caught.
        final String ERROR_CODE 	= "error_code"; //error_code
        final String OK_VALUE 		= "0";

        try {
            String[] param = rtMsg.split("&");

            for(int i = 0; i < param.length; i++){
                String[] val  = param[i].split("=");
                // key=value 형식이 아닌 항목은 건너뜀
                if (val.length < 2) {
                    continue;
                }
                String key = val[0];
                String value = val[1];
                LOGGER.debug(String.format("Key:[%s], Values:[%s]", key.trim().toLowerCase(), value.trim()));

                if (ERROR_CODE.equals(key.trim().toLowerCase())) {
                    if (OK_VALUE.equals(value.trim())) {
                        rtn = true;
                    }
                    return rtn;
                }
            }

        } catch (Exception e) {
            rtn = false;
        }

        return rtn;
    }

    /**
     * SMS 내용을 SMS길이 수 만큼 나누어 처리
     * @param smscn
     * @return List<String>
     */
    private List<String> divideSMSCN(String smscn) {
        // Cuts the text into full 160-character parts followed by any shorter remainder. For 350
        // characters, loop is 2, giving parts 0–160 and 160–320, then the 30-character rest from
        // 320. For exactly 320 characters, the remainder check is false and two parts result. Text
        // of 160 characters or fewer, including an empty string, becomes a single part, and a null
        // text throws on length().
        List<String> lstSmsCn = new ArrayList<>();

        if(smscn.length() <= SMS_LENGTH) {
            lstSmsCn.add(smscn);
        } else {
            int loop = smscn.length() / SMS_LENGTH;
            String subStr = "";
            for (int i = 0; i < loop; i++){
                subStr = smscn.substring(i*SMS_LENGTH, i*SMS_LENGTH+SMS_LENGTH);
                lstSmsCn.add(subStr);
            }

            if( smscn.length()  > loop*SMS_LENGTH) {
                lstSmsCn.add(smscn.substring(loop*SMS_LENGTH));
            }
        }
        return lstSmsCn;
    }

}
