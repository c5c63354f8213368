/*
 * Sends one SMS by HTTP GET, with the client id, secret, recipient, content and sender in the
 * query string, and turns the outcome into a MsgResult. call stamps the request time, URL-encodes
 * each constructor value, sends the request and records the HTTP code and body. It then asks
 * isSuccess whether the JSON body has a MessageId key. Every failure path ends with an exception
 * result code, and the finally block stamps the response time whether or not the send worked.
 */
package com.nornevan.sender.sms.vendor;

import com.nornevan.sender.client.HttpConnection;
import com.nornevan.sender.common.SenderCommonUtil;
import com.nornevan.sender.common.SenderGlobals;
import com.nornevan.sender.vo.HttpResponse;
import com.nornevan.sender.vo.MsgResult;

import java.net.URLEncoder;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MakeMsgSmsType6 implements MakeMsgService {

	private static Logger LOGGER = LoggerFactory.getLogger(MakeMsgSmsType6.class);

	private String phoneNo;
	private String smsCn;
	private String userId;
	private String password;
	private String sender;
	private String url;

	/**
	 * Top-level JSON key whose presence alone marks a send as accepted; its value is not read.
	 */
	private static String SUCCESS_VALUE = "MessageId";

	public MakeMsgSmsType6(String phoneNo, String smsCn, String userId, String password, String sender, String url) {
		super();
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

		try {

			// step 1:Request Date/Time
			msgResult.setRequestDateTime(SenderCommonUtil.getNowTime("yyyyMMddHHmmss"));

			// URLEncoder.encode throws NullPointerException on a null value, so any null field is
			// reported by the outer catch as a request exception before the url check is reached.
			String enUserId = URLEncoder.encode(this.userId, "UTF-8");
			String enPassword = URLEncoder.encode(this.password, "UTF-8");
			String enPhoneNo = URLEncoder.encode(this.phoneNo, "UTF-8");
			String enSmsCn = URLEncoder.encode(this.smsCn, "UTF-8");
			String enSender = URLEncoder.encode(this.sender, "UTF-8");

			HttpConnection httpClient = new HttpConnection();

			if (this.url != null) {

				// step 2: SMS TYPE6 sendRequest
				String strGetUrl = String.format("%s?ClientId=%s&ClientSecret=%s&To=%s&Content=%s&From=%s", this.url,
						enUserId, enPassword, enPhoneNo, enSmsCn, enSender);

				HttpResponse response = httpClient.sendGet(strGetUrl);

				// step 3:Response Code
				msgResult.setResponseCode(response.getCode());
				// The body is stored wrapped in double quotes, so a body {"MessageId":"x"} is kept
				// as "{"MessageId":"x"}".
				msgResult.setResponseMsg("\"" + response.getValue() + "\"");

				LOGGER.debug(String.format("return Code:[%s], Message:[%s]", response.getCode(), response.getValue()));

				// Both the success and create status codes go on to the body check; any other
				// status becomes an exception result without the body being read.
				if (response.getCode() == SenderGlobals.HTTP_RESPONSE_SUCCESS || response.getCode() == SenderGlobals.HTTP_RESPONSE_CREATE) {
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
						LOGGER.error("error:", e);
						msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
					}
				} else {
					msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
				}

			} else {
				msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
				msgResult.setResponseCode(SenderGlobals.HTTP_REQUEST_EXCEPTION);
			}

		} catch (Exception e) {
			msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
			msgResult.setResponseCode(SenderGlobals.HTTP_REQUEST_EXCEPTION);
			LOGGER.error("MakeMsgSmsType6 error:", e);
		} finally {
			// result Date/Time
			msgResult.setResponseDateTime(SenderCommonUtil.getNowTime("yyyyMMddHHmmss"));
		}

		return msgResult;
	}

	/**
	 * 결과확인
	 * 
	 * @param rtMsg JSON response body
	 * @return true if the response contains a message id
	 */
	private Boolean isSuccess(String rtMsg) {
		Boolean rtn = false;

		try {

			// The body must parse as a JSON object: an array, plain text or invalid JSON throws
			// and the catch turns it into false. Only key presence is tested, so
			// {"MessageId":null} still counts as success.
			ObjectMapper objMapper = new ObjectMapper();
			@SuppressWarnings("unchecked")
			HashMap<String, Object> mapRtn = objMapper.readValue(rtMsg, HashMap.class);

			if (mapRtn.containsKey(SUCCESS_VALUE)) {
				rtn = true;
			} else {
				rtn = false;
			}

		} catch (Exception e) {
			rtn = false;
		}

		return rtn;
	}
}
