/*
 * Sends one SMS by packing the login, recipient, text and sender into an XML document,
 * URL-encoding the whole document and appending it to the configured URL for an HTTP GET. call
 * escapes each value with escapeXml before building the XML, then records the HTTP code and raw
 * body. Only for the success status does it ask isSuccess whether the body starts with the code
 * held in SUCCESS_VALUE. Any exception yields an exception result code, and the response time is
 * stamped in finally.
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

public class MakeMsgSmsType7 implements MakeMsgService {

	private static Logger LOGGER = LoggerFactory.getLogger(MakeMsgSmsType7.class);

	private String phoneNo;
	private String smsCn;
	private String userId;
	private String password;
	private String sender;
	private String url;

	/**
	 * Compared with exactly the first four characters of the response body.
	 */
	private static String SUCCESS_VALUE = "1701";

	public MakeMsgSmsType7(String phoneNo, String smsCn, String userId, String password, String sender, String url) {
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

			// step 2: SMS TYPE7 sendRequest
			StringBuffer sb = new StringBuffer();
			// escapeXml returns null for a null field, and string concatenation writes that as the
			// text "null", so a missing value is sent as that word instead of causing an error.
			sb.append("<clickAPI><sendMsg><api_id>1</api_id><user>" + escapeXml(this.userId) + "</user><password>" + escapeXml(this.password) + "</password><to>"
					+ escapeXml(this.phoneNo) + "</to><text>" + escapeXml(this.smsCn) + "</text><from>" + escapeXml(this.sender) + "</from></sendMsg></clickAPI>");

			HttpConnection httpClient = new HttpConnection();

			if (this.url != null) {
				String sendData = URLEncoder.encode(sb.toString(), "UTF-8");

				// The encoded XML is appended right after url with nothing in between, so any '?'
				// or parameter name has to be part of url itself.
				HttpResponse response = httpClient.sendGet(this.url + sendData);

				// step 3:Response Code
				msgResult.setResponseCode(response.getCode());
				msgResult.setResponseMsg(response.getValue());

				LOGGER.debug(String.format("return Code:[%s], Message:[%s]", response.getCode(), response.getValue()));

				// Only the success status leads to the body check here; a create status is
				// recorded as an exception result.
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

			} else {
				msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
				msgResult.setResponseCode(SenderGlobals.HTTP_REQUEST_EXCEPTION);
			}

		} catch (Exception e) {
			msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
			msgResult.setResponseCode(SenderGlobals.HTTP_REQUEST_EXCEPTION);
			LOGGER.error("MakeMsgSmsType7 error:", e);
		} finally {
			// result Date/Time
			msgResult.setResponseDateTime(SenderCommonUtil.getNowTime("yyyyMMddHHmmss"));
		}

		return msgResult;
	}

	/**
	 * Escapes XML special characters in a value placed into the request body.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// '&' is replaced first so that the entities added later are not escaped again. Otherwise
		// "<" would become "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * 결과확인
	 * 
	 * @param rtMsg response body
	 * @return true if the response starts with the success code
	 */
	private Boolean isSuccess(String rtMsg) {
		Boolean rtn = false;

		try {

			// A body shorter than four characters makes substring throw, which the catch turns
			// into false. For example "1701 OK" passes, while "170" or "1702" fails.
			if (SenderCommonUtil.getNullConv(rtMsg).substring(0, 4).equals(SUCCESS_VALUE)) {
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
