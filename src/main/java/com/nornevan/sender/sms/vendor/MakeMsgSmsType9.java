/*
 * Sends one SMS by HTTP GET, with the recipient number and the message as two path segments after
 * the configured URL. call trims both values and rejects a number that is not numeric or fails the
 * length check of 11. It then URL-encodes the message, maps several characters to %20 and sends
 * the request. The body of a success or create response goes to isSuccess, which reads smsStatus
 * from the first element of a JSON array. Validation errors and other exceptions all produce an
 * exception result code, and finally stamps the response time.
 */
package com.nornevan.sender.sms.vendor;

import com.nornevan.sender.client.HttpConnection;
import com.nornevan.sender.common.SenderCommonUtil;
import com.nornevan.sender.common.SenderGlobals;
import com.nornevan.sender.vo.HttpResponse;
import com.nornevan.sender.vo.MsgResult;

import java.net.URLEncoder;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MakeMsgSmsType9 implements MakeMsgService {

	private static Logger LOGGER = LoggerFactory.getLogger(MakeMsgSmsType9.class);

	private String phoneNo;
	private String smsCn;
	private String url;

	public MakeMsgSmsType9(String phoneNo, String smsCn, String url) {
		super();
		this.phoneNo = phoneNo;
		this.smsCn = smsCn;
		this.url = url;
	}

	@Override
	public MsgResult call() {

		MsgResult msgResult = new MsgResult();

		try {

			// step 1:Request Date/Time
			msgResult.setRequestDateTime(SenderCommonUtil.getNowTime("yyyyMMddHHmmss"));

			String enPhoneNo = SenderCommonUtil.trimStr(this.phoneNo);
			LOGGER.debug("Phone Number Trimed : [" + this.phoneNo + "]");
			
			String enSmsCn = SenderCommonUtil.trimStr(this.smsCn);
			LOGGER.debug("SMS Message Trimed : [" + this.smsCn + "]");

			// A trimmed number that fails isNumeric or lengthCheck with 11 throws before any
			// request is made. It is reported as "02" with a request exception code.
			if (!SenderCommonUtil.isNumeric(enPhoneNo) || !SenderCommonUtil.lengthCheck(enPhoneNo, 11)) {
				throw new Exception(String.format("PhoneNumber Error:[%s]", this.phoneNo));
			}

			// The message is URL-encoded as UTF-8, then each of / . + : * & and space (encoded as
			// "+") becomes "%20", so the message stays one path segment. For example, "a.b c?"
			// becomes "a%20b%20c%3F".
			enSmsCn = URLEncoder.encode(enSmsCn, SenderGlobals.CHAR_SET_DEFAULT);
			enSmsCn = SenderCommonUtil.replaceAll(enSmsCn, "%2F", "%20");
			enSmsCn = SenderCommonUtil.replaceAll(enSmsCn, "\\.", "%20");
			enSmsCn = SenderCommonUtil.replaceAll(enSmsCn, "%2B", "%20");
			enSmsCn = SenderCommonUtil.replaceAll(enSmsCn, "%3A", "%20");
			enSmsCn = SenderCommonUtil.replaceAll(enSmsCn, "\\*", "%20");
			enSmsCn = SenderCommonUtil.replaceAll(enSmsCn, "%26", "%20");
			// A space, which the encoder turns into '+', is mapped here; a literal '+' in the text
			// was already encoded as %2B and mapped earlier. Both end up as %20.
			enSmsCn = SenderCommonUtil.replaceAll(enSmsCn, "\\+", "%20");
			
			HttpConnection httpClient = new HttpConnection();

			if (this.url != null) {

				// step 2: SMS TYPE9 sendRequest
				String strGetUrl = String.format("%s/%s/%s", this.url, enPhoneNo, enSmsCn);

				HttpResponse response = httpClient.sendGet(strGetUrl);

				// step 3:Response Code
				msgResult.setResponseCode(response.getCode());
				// The body is kept wrapped in double quotes around the raw text.
				msgResult.setResponseMsg("\"" + response.getValue() + "\"");

				LOGGER.debug(String.format("return Code:[%s], Message:[%s]", response.getCode(), response.getValue()));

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
			LOGGER.error("MakeMsgSmsType9 error:", e);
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
	 * @return true if the first entry has smsStatus 1
	 */
	private Boolean isSuccess(String rtMsg) {
		Boolean rtn = false;

		try {
			ObjectMapper mapper = new ObjectMapper();
			// For a top-level object or an empty array, get(0) returns null and the next call
			// throws, so the catch returns false. [{"smsStatus":1}] passes and [{"smsStatus":0}]
			// fails, and asInt also reads a text "1" as 1.
			JsonNode jNode = mapper.readTree(rtMsg);

			if (jNode.get(0).has("smsStatus")) {
				if (jNode.get(0).get("smsStatus").asInt() == 1) {
					rtn = true;
				} else {
					rtn = false;
				}
			} else {
				rtn = false;
			}

		} catch (Exception e) {

			// Parse errors are logged with only the exception's text, not its stack trace, and the
			// result is false.
			LOGGER.error("MakeMsgSmsType9 isSuccess error:" + e);

			rtn = false;
		}

		return rtn;
	}
}
