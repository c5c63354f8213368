/*
 * Decides an SMS result locally from the phone number alone, without contacting any server.
 */
package com.nornevan.sender.sms.vendor;

import com.nornevan.sender.common.SenderCommonUtil;
import com.nornevan.sender.common.SenderGlobals;
import com.nornevan.sender.vo.MsgResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SMS 전문 생성
 * class
 *
 */
public class MakeMsgSmsType1 implements MakeMsgService {
    private static Logger LOGGER = LoggerFactory.getLogger(MakeMsgSmsType1.class);

    private String phoneNo;        // 핸드폰번호

    /**
     * 생성자
     * @param phoneNo
     */
    public MakeMsgSmsType1(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * Both timestamps are taken at once because nothing is sent. A null number, or one starting
     * with "011", gives code "02" and a fixed failure text. Any other number, even an empty
     * string, gives "01" with RESULT_SUCCESS as the message.
     */
    @Override
    public MsgResult call() {
        // 회신 결과 객체생성
        MsgResult msgResult = new MsgResult();
        msgResult.setRequestDateTime(SenderCommonUtil.getNowTime(SenderGlobals.BATCH_DATE_TIME_FORMAT));
        msgResult.setResponseDateTime(SenderCommonUtil.getNowTime(SenderGlobals.BATCH_DATE_TIME_FORMAT));

        if (phoneNo == null || phoneNo.startsWith("011")) {
            msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_EXCEPTION);
            msgResult.setResponseMsg("Fail! Phone Number Prefix is [011] or NULL");
        } else {
            msgResult.setResultCode(SenderGlobals.SEND_MSG_RESPONSE_SUCCESS);
            msgResult.setResponseMsg(SenderGlobals.RESULT_SUCCESS);
        }
        return msgResult;
    }
}
