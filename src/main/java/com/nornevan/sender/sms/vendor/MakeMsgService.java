/*
 * This is the contract for a sender that performs one send and returns its MsgResult.
 */
package com.nornevan.sender.sms.vendor;

import com.nornevan.sender.vo.MsgResult;

public interface MakeMsgService {
    public MsgResult call();
}
