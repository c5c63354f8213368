/*
 * Routes one SmsInformation to a message-building service chosen by its smsCustomer string,
 * passing each service only the fields that branch reads, then runs that service once and returns
 * its MsgResult. MoniSms keeps no per-request state, so send gets all its data from its argument,
 * and the static logger is the only shared member. Control runs from a logged dump of the input,
 * through a chain of exact string comparisons, to a single call() and a logged summary of the
 * result.
 */
package com.nornevan.sender;

import com.nornevan.sender.sms.vendor.MakeMsgService;
import com.nornevan.sender.sms.vendor.MakeMsgSms;
import com.nornevan.sender.sms.vendor.MakeMsgSmsType1;
import com.nornevan.sender.sms.vendor.MakeMsgSmsType12;
import com.nornevan.sender.sms.vendor.MakeMsgSmsType2;
import com.nornevan.sender.sms.vendor.MakeMsgSmsType3;
import com.nornevan.sender.sms.vendor.MakeMsgSmsType4;
import com.nornevan.sender.sms.vendor.MakeMsgSmsType5;
import com.nornevan.sender.sms.vendor.MakeMsgSmsType6;
import com.nornevan.sender.sms.vendor.MakeMsgSmsType7;
import com.nornevan.sender.sms.vendor.MakeMsgSmsType8;
import com.nornevan.sender.sms.vendor.MakeMsgSmsType9;
import com.nornevan.sender.vo.MsgResult;
import com.nornevan.sender.vo.SmsInformation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MoniSms {
	private static Logger LOGGER = LoggerFactory.getLogger(MoniSms.class);
	
	/**
	 * Only logs a fixed version line, so each new MoniSms writes one info entry; send does not
	 * depend on anything set here.
	 */
	public MoniSms()  {
		LOGGER.info("Moni SMS Version 0.0.2");
	}
	
	/**
	 * SMS 도메인 객체를 받은 후에 내부의 SMSCUSTOMER 에 따라서 각각의 사업자로 메시지를 전송하는 메소드 
	 * @param smsInformation: SMS 도메인 객체 
	 * @return : 전송 결과 및 전송 시간을 포함하는 MsgResult  
	 */
	public MsgResult send(SmsInformation smsInformation) throws Exception {
		
		// toString is built even when debug logging is off, and a null smsInformation fails here
		// with a NullPointerException before any branch is chosen.
		LOGGER.debug(smsInformation.toString());
		// Every branch below assigns this variable, including the final else, so it is never null
		// when call() is reached.
		MakeMsgService makeMsgService = null; 
		
		// Matching is exact and case-sensitive, and the literal comes first so a null smsCustomer
		// simply fails every test; for example null, "type2" or "TYPE10" all fall through to the
		// final else. Because equals compares whole strings, "TYPE12" never matches the TYPE1
		// test, so the order of the tests does not change the result.
		if ("TYPE2".equals(smsInformation.getSmsCustomer())) {
			// TYPE2 is the only branch that passes a proxy, an IP and a port, plus separate send
			// and report URLs, nine arguments in all.
			makeMsgService = new MakeMsgSmsType2(
					smsInformation.getPhoneNo(), 
					smsInformation.getSmsContents(), 
					smsInformation.getUrlType2Username(), 
					smsInformation.getUrlType2Password(), 
					smsInformation.getUrlType2Proxy(),
					smsInformation.getUrlType2Ip(),
					smsInformation.getUrlType2Port(),
					smsInformation.getUrlType2Send(), 	
					smsInformation.getUrlType2Report());	
			LOGGER.info(String.format(" MakeMsgSmsType2 phoneNo[%s], smsCn[%s], ip[%s], port[%s]", 
					smsInformation.getPhoneNo(), smsInformation.getSmsContents(), 
					smsInformation.getUrlType2Ip(), smsInformation.getUrlType2Port()));
			
		} else if ("TYPE3".equals(smsInformation.getSmsCustomer())) {
			makeMsgService = new MakeMsgSmsType3(
					smsInformation.getPhoneNo(), 
					smsInformation.getSmsContents(), 
					smsInformation.getUrlType3Userid(), 
					smsInformation.getUrlType3Password(), 
					smsInformation.getUrlType3Sender(),
					smsInformation.getUrlCallsms());
			LOGGER.info(String.format(" MakeMsgSmsType3 phoneNo[%s], smsCn[%s], sender[%s], url[%s]", 
					smsInformation.getPhoneNo(), smsInformation.getSmsContents(), 
					smsInformation.getUrlType3Sender(), smsInformation.getUrlCallsms()));
			
		} else if ("TYPE4".equals(smsInformation.getSmsCustomer())) {
			// Here the password is passed before the user id, the opposite of the TYPE3 and TYPE6
			// calls, so keep this getter order when this constructor call changes.
			makeMsgService = new MakeMsgSmsType4(
					smsInformation.getPhoneNo(), 
					smsInformation.getSmsContents(), 
					smsInformation.getUrlType4Password(), 
					smsInformation.getUrlType4Userid(), 
					smsInformation.getUrlCallsms());
			LOGGER.info(String.format(" MakeMsgSmsType4 phoneNo[%s], smsCn[%s], url[%s]", 
					smsInformation.getPhoneNo(), smsInformation.getSmsContents(),  smsInformation.getUrlCallsms()));
			
		} else if ("TYPE5".equals(smsInformation.getSmsCustomer())) {
			makeMsgService = new MakeMsgSmsType5(
					smsInformation.getPhoneNo(), 
					smsInformation.getSmsContents(), 
					smsInformation.getUrlType5Appid(), 
					smsInformation.getUrlType5Branchcode(),
					smsInformation.getUrlCallsms());
			LOGGER.info(String.format(" MakeMsgSmsType5 phoneNo[%s], smsCn[%s], url[%s]", 
					smsInformation.getPhoneNo(), smsInformation.getSmsContents(),  smsInformation.getUrlCallsms()));
			
		} else if ("TYPE6".equals(smsInformation.getSmsCustomer())) {
			makeMsgService = new MakeMsgSmsType6(
					smsInformation.getPhoneNo(), 
					smsInformation.getSmsContents(), 
					smsInformation.getUrlType6Userid(), 
					smsInformation.getUrlType6Password(), 
					smsInformation.getUrlType6Sender(),
					smsInformation.getUrlCallsms());
			LOGGER.info(String.format(" MakeMsgSmsType6 phoneNo[%s], smsCn[%s], url[%s]", 
					smsInformation.getPhoneNo(), smsInformation.getSmsContents(),  smsInformation.getUrlCallsms()));
			
		} else if ("TYPE7".equals(smsInformation.getSmsCustomer())) {
			// TYPE7 reads its own URL getter instead of the shared getUrlCallsms that most other
			// branches use.
			makeMsgService = new MakeMsgSmsType7(
					smsInformation.getPhoneNo(), 
					smsInformation.getSmsContents(), 
					smsInformation.getUrlType7Userid(), 
					smsInformation.getUrlType7Password(), 
					smsInformation.getUrlType7Sender(),
					smsInformation.getUrlType7Callsms());
			LOGGER.info(String.format(" MakeMsgSmsType7 phoneNo[%s], smsCn[%s], url[%s]", 
					smsInformation.getPhoneNo(), smsInformation.getSmsContents(),  smsInformation.getUrlType7Callsms()));
			
		} else if ("TYPE8".equals(smsInformation.getSmsCustomer())) {
			// TYPE8 passes no user id or password; besides its own URL it adds a message type
			// value.
			makeMsgService = new MakeMsgSmsType8(
					smsInformation.getPhoneNo(), 
					smsInformation.getSmsContents(), 
					smsInformation.getUrlType8Sender(),
					smsInformation.getUrlType8Callsms(),
					smsInformation.getUrlType8MessageType());
			LOGGER.info(String.format(" MakeMsgSmsType8 phoneNo[%s], smsCn[%s], url[%s]", 
					smsInformation.getPhoneNo(), smsInformation.getSmsContents(), smsInformation.getUrlType8Callsms()));
			
		} else if ("TYPE9".equals(smsInformation.getSmsCustomer())) {
			makeMsgService = new MakeMsgSmsType9(
					smsInformation.getPhoneNo(), 
					smsInformation.getSmsContents(), 
					smsInformation.getUrlCallsms());
			LOGGER.info(String.format(" MakeMsgSmsType9 phoneNo[%s], smsCn[%s], url[%s]", 
					smsInformation.getPhoneNo(), smsInformation.getSmsContents(),  smsInformation.getUrlCallsms()));
			
		} else if ("TYPE12".equals(smsInformation.getSmsCustomer())) {
			// TYPE12 takes eight arguments, all from the UrlCallsms group of getters, including
			// both a sender and a sender id.
			makeMsgService = new MakeMsgSmsType12(
					smsInformation.getPhoneNo(), 
					smsInformation.getSmsContents(), 
					smsInformation.getUrlCallsmsId(), 
					smsInformation.getUrlCallsmsPwd(),
					smsInformation.getUrlCallsmsSender(),
					smsInformation.getUrlCallsmsOther(),
					smsInformation.getUrlCallsms(),
					smsInformation.getUrlCallsmsSenderId());
			LOGGER.info(String.format(" MakeMsgSmsType12 phoneNo[%s], smsCn[%s], url[%s]", 
					smsInformation.getPhoneNo(), smsInformation.getSmsContents(),  smsInformation.getUrlCallsms()));
			
		} else if ("TYPE1".equals(smsInformation.getSmsCustomer())) {
			// TYPE1 receives only the phone number; the contents and URL fields are not passed,
			// and its log line prints the whole request instead.
			makeMsgService = new MakeMsgSmsType1(
					smsInformation.getPhoneNo());
			LOGGER.info(String.format(" MakeMsgSmsType1 receve Date[%s]", smsInformation.toString()));
			
		} else {
			// Any unmatched customer code lands here, and only this branch passes the terminal
			// number from getTermNo; its log line is at debug level, unlike the info lines of the
			// named types.
			makeMsgService = new MakeMsgSms(
					smsInformation.getPhoneNo(), 
					smsInformation.getSmsContents(),
					smsInformation.getTermNo(), 
					smsInformation.getUrlCallsms());
			LOGGER.debug(String.format(" Other phoneNo[%s], smsCn[%s], url[%s]", 
					smsInformation.getPhoneNo(), smsInformation.getSmsContents(),  smsInformation.getUrlCallsms()));
		}
		
		// send catches nothing, so any exception thrown by call() reaches the caller of send and
		// the result line is not logged.
		MsgResult msgResult = makeMsgService.call();
		LOGGER.info(String.format("SMS Result time[%s], code[%s], message[%s]", 
				msgResult.getRequestDateTime(), msgResult.getResponseCode(), msgResult.getResponseMsg()));
		
        return msgResult;
	}
}
