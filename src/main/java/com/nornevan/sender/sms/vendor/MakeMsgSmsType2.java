/*
 * Sends one SMS through two HTTP GET calls that share a single MsgResult. call stamps the request
 * time and runs callFirst, which sends the credentials, phone number and text as URL-encoded query
 * parameters and accepts a reply body that parses to a positive integer. Only after that
 * acceptance does call pause and run callSecond, which sends the first reply body back as rpt to
 * the report URL and succeeds only on the exact text "Success Send". The second call overwrites
 * the first call's response code and message. Any exception becomes an exception result, and
 * finally stamps the response time.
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

public class MakeMsgSmsType2 implements MakeMsgService {

    private static Logger LOGGER = LoggerFactory.getLogger(MakeMsgSmsType2.class);

    private String phoneNo;

    private String smsCn;

    private String userName;

    private String password;

    private String proxy;

    private String ip;

    private String port;

    private String sendUrl;

    private String reportUrl;

    /**
     * Stores the raw values; URL encoding is done per request in callFirst, and proxy, ip and port
     * are reused by both calls.
     */
    public MakeMsgSmsType2(String phoneNo, String smsCn, String userName, String password, String proxy, String ip, String port, String sendUrl, String reportUrl) {
        this.phoneNo = phoneNo;
        this.smsCn = smsCn;
        this.userName = userName;
        this.password = password;
        this.proxy = proxy;
        this.ip = ip;
        this.port = port;
        this.sendUrl = sendUrl;
        this.reportUrl = reportUrl;
    }

    @Override
    public MsgResult call() {
        MsgResult msgResult = new MsgResult();
        try{
            // Taken before any network work, so the request and response times span both HTTP
            // calls and the pause.
            msgResult.setRequestDateTime(SenderCommonUtil.getNowTime("yyyyMMddHHmmss"));
            msgResult = callFirst(msgResult);
            // The report step runs only when callFirst set SEND_MSG_RESPONSE_SUCCESS; any other
            // outcome is returned as callFirst left it.
            if(SenderGlobals.SEND_MSG_RESPONSE_SUCCESS.equals(msgResult.getResultCode())){
                // An interrupted sleep throws InterruptedException, which the catch below turns
                // into an exception result.
                Thread.sleep(SenderGlobals.SLEEP_NORMAL);
                msgResult = callSecond(msgResult);
            }
        }catch (Exception e){
            LOGGER.error("MakeMsgSmsType2 error:", e);
            // These settings replace whatever either call recorded, and responseMsg becomes the
            // exception text instead of the server body.
            msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
            msgResult.setResponseCode(SenderGlobals.HTTP_REQUEST_EXCEPTION);
            msgResult.setResponseMsg(e.getMessage());
        }finally {
            msgResult.setResponseDateTime(SenderCommonUtil.getNowTime("yyyyMMddHHmmss"));
        }
        return msgResult;
    }

    private MsgResult callFirst(MsgResult msgResult) throws Exception{

        // UTF-8 URL encoding keeps reserved characters in the message from breaking the query,
        // e.g. "a&b" is sent as "a%26b"; a null field throws here and ends in the catch in call.
        String userName = URLEncoder.encode(this.userName, "UTF-8");
        String password = URLEncoder.encode(this.password, "UTF-8");
        String phoneNo = URLEncoder.encode(this.phoneNo, "UTF-8");
        String smsCn = URLEncoder.encode(this.smsCn, "UTF-8");

        HttpConnection httpClient = new HttpConnection();
        httpClient.setProxyHostPort(proxy);
        // When makeUrl yields null, no request is sent and the else branch marks both codes as
        // exceptions.
        String strUri = SenderCommonUtil.makeUrl("http", ip, port);
        if(strUri != null){


            // sendUrl is inserted unencoded between the base address and the query string.
            String strGetUrl = String.format("%s%s?username=%s&password=%s&hp=%s&message=%s",
                    strUri,
                    sendUrl,
                    userName,
                    password,
                    phoneNo,
                    smsCn);
            HttpResponse response = httpClient.sendGet(strGetUrl);

            // The body is stored before it is judged, because callSecond reads it back from
            // responseMsg as the rpt value.
            msgResult.setResponseCode(response.getCode());
            msgResult.setResponseMsg(response.getValue());
            LOGGER.debug(String.format("return Code:[%s], Message:[%s]", response.getCode(), response.getValue()));
            if (response.getCode() == SenderGlobals.HTTP_RESPONSE_SUCCESS) {
                try{
                    // The body must be an integer above zero: "12345" succeeds, "0" or "-1" fails,
                    // and "ERR" throws NumberFormatException.
                    if(Integer.parseInt(response.getValue()) > 0){
                        msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_SUCCESS);
                        LOGGER.debug("Send Success 1");
                    }else{
                        msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
                        LOGGER.debug("Send Fail 1");
                    }
                }catch (NumberFormatException e){
                    msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
                    // Rethrown to call, whose catch overwrites responseMsg with this message.
                    throw new Exception(String.format("Response value:[%s] invalid!", response.getValue()));
                }
            }else{
                msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
            }
        }else{
            msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
            msgResult.setResponseCode(SenderGlobals.HTTP_REQUEST_EXCEPTION);
        }

        return msgResult;
    }

    private MsgResult callSecond(MsgResult msgResult) throws Exception{

        // rpt is the positive number returned by the first call, encoded again for this query.
        String rpt = URLEncoder.encode(msgResult.getResponseMsg(), "UTF-8");

        HttpConnection httpClient = new HttpConnection();
        httpClient.setProxyHostPort(proxy);
        String strUri = SenderCommonUtil.makeUrl("http", ip, port);
        if(strUri != null){


            String strGetUrl = String.format("%s%s?rpt=%s",
                    strUri,
                    reportUrl,
                    rpt);
            HttpResponse response = httpClient.sendGet(strGetUrl);

            // These overwrite the first call's code and body, so the final result reflects the
            // report step.
            msgResult.setResponseCode(response.getCode());
            msgResult.setResponseMsg(response.getValue());
            LOGGER.debug(String.format("return Code:[%s], Message:[%s]", response.getCode(), response.getValue()));
            if (response.getCode() == SenderGlobals.HTTP_RESPONSE_SUCCESS) {
                // An exact, case-sensitive match; extra whitespace or other wording counts as
                // failure.
                if("Success Send".equals(response.getValue())){
                    msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_SUCCESS);
                    // The confirmation text is kept together with the rpt value, because the first
                    // call's body was replaced above.
                    msgResult.setResponseMsg(String.format("%s rtp=%s", response.getValue(), rpt));
                    LOGGER.debug("Send Success 2");
                }else{
                    msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
                    LOGGER.debug("Send Fail 2");
                }
            }else{
                msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
            }
        }else{
            msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
            msgResult.setResponseCode(SenderGlobals.HTTP_REQUEST_EXCEPTION);
        }

        return msgResult;
    }

}
