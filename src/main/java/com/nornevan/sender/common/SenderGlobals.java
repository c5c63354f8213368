/*
 * Holds the fixed values that the sender code compares against and writes out. These cover batch
 * setting key names, date and time patterns, result and return codes, sleep intervals, message
 * kinds, template tokens, length limits, SMS vendor type keys, HTTP and email settings, and ticket
 * status codes. Every member is a public static final String or Integer, so each value is fixed at
 * class load and read by name. Many codes share the same text, such as "1" or "9", so a value has
 * meaning only within its own group.
 */
package com.nornevan.sender.common;

public class SenderGlobals {

    /**
     * These four hold key names of the batch.* form, not the settings' values.
     */
    public static final String BATCH_SERVER_TYPE 			= "batch.serverType";
    public static final String BATCH_PROCESS_TYPE        	= "batch.processType";
    public static final String BATCH_PROCESS_NAME        	= "batch.processName";
    public static final String BATCH_PROCESS_SEQ         	= "batch.processSeq";

    /**
     * This is held as the String "10", so any numeric use needs parsing first.
     */
    public static final String MAX_DB_CONN_CNT              = "10";
    public static final String DATE_FORMAT                  = "yyyy-MM-dd";

    public static final String RESULT_SUCCESS               = "SUCCESS";            // 성공
    public static final String RESULT_FAIL                  = "FAIL";               // 실패

    public static final String BATCH_DATE_FORMAT            = "yyyyMMdd";           // yyyyMMdd 형식
    public static final String BATCH_TIME_FORMAT            = "HHmmss";             // HHmmss 형식
    /**
     * BATCH_DATE_TIME_FORMAT produces a 14-digit timestamp; the SMS senders stamp the MsgResult
     * request and response times with it.
     */
    public static final String BATCH_DATE_TIME_FORMAT       = "yyyyMMddHHmmss";     // yyyyMMddHHmmss 형식
    public static final String BATCH_DATE_TIME_FORMAT_STRING = "MM/dd/yyyy HH:mm:ss";

    public static final String MSG_START_TYPE_AUTO          = "1";            // 자동 시작
    public static final String MSG_START_TYPE_MANUAL        = "2";            // 수동 시작

    public static final String DISABLE_FLAG                 = "1";            // 사용 안함

    public static final String RECEVER_TYPE_GROUP           = "1";            // 고객처리 그룹
    public static final String RECEVER_TYPE_INDIVIDUAL      = "2";            // 고객처리 개별

    /**
     * The sleep values are Integer milliseconds; SLEEP_ONE_MIN has no unit note, but 60000 is one
     * minute only when read the same way.
     */
    public static final Integer SLEEP_10_SEC                = 10000; //milliseconds
    public static final Integer SLEEP_DEFAULT               = 1000; //milliseconds
    public static final Integer SLEEP_NORMAL                = 10; //milliseconds
    public static final Integer SLEEP_MAX_PROCESS           = 100; //milliseconds
    public static final Integer SLEEP_ONE_MIN               = 60000;
    // return value
    public static final Integer RETURN_NORMAL               = 1;
    /**
     * RETURN_ABNORMAL is the only negative return code, and the others are small positive values,
     * so its sign alone sets it apart.
     */
    public static final Integer RETURN_ABNORMAL             = -1;
    public static final Integer RETURN_NOTFOUND             = 2;
    public static final Integer RETURN_FOUNDBUTSKIP         = 3;
    public static final Integer RETURN_MAX_PROCESS          = 9;

    // Message Gubun
    public static final String DEF_GUBUN_SMS                = "SMS";
    public static final String DEF_GUBUN_EMAIL              = "EMAIL";
    public static final String DEF_GUBUN_SMS_CLOSE          = "SMS_CLOSE";
    public static final String DEF_GUBUN_EMAIL_CLOSE        = "EMAIL_CLOSE";
    public static final String DEF_GUBUN_MONIASSIST         = "MASST";

    // Message Replace Name
    public static final String DEF_NAME_RECIPIENT           = "#rcp_name#";
    /**
     * Template tokens include the surrounding '#' characters, so text replaced with them must
     * match that exact spelling and case.
     */
    public static final String DEF_NAME_TERM                = "#term_name#";
    public static final String DEF_NAME_BRANCH              = "#branch#";
    public static final String DEF_NAME_BRANCH_ADDRESS      = "#branch_address#";
    public static final String DEF_NAME_FAULT_DEVICE        = "#fault_device#";
    public static final String DEF_NAME_FAULT_CN            = "#fault_cn#";
    public static final String DEF_NAME_ERR_CD              = "#err_cd#";
    public static final String DEF_NAME_TERM_ID             = "#term_id#";
    public static final String DEF_NAME_ATM_LOCATION        = "#atm_location#";
    public static final String DEF_NAME_DATE_TIME           = "#date_time#";
    public static final String DEF_NAME_TICKET_ID           = "#ticket_id#";
    public static final String DEF_NAME_REMAIN_AMOUNT       = "#remain_amount#";

    // String길이 제한
    public static final Integer LENTH_ALERT_SMS             = 2000;
    public static final Integer LENTH_ALERT_EMAIL           = 2000;
    public static final Integer LENTH_ALERT_EMAIL_TITLE     = 2000;
    public static final Integer LENTH_ALERT_SYS_IF          = 2000;

    // SMS Type
    public static final String SMS_CUSTOMER_TYPE1           = "TYPE1";
    public static final String SMS_CUSTOMER_TYPE2           = "TYPE2";
    /**
     * SMS_CUSTOMER_TYPE2_SUCCESS is a message text, not a type key like its neighbours.
     */
    public static final String SMS_CUSTOMER_TYPE2_SUCCESS   = "Success Send";
    public static final String SMS_CUSTOMER_TYPE3           = "TYPE3";
    public static final String SMS_CUSTOMER_TYPE4           = "TYPE4";
    public static final String SMS_CUSTOMER_TYPE5           = "TYPE5";
    public static final String SMS_CUSTOMER_TYPE6           = "TYPE6";
    public static final String SMS_CUSTOMER_TYPE7           = "TYPE7";
    public static final String SMS_CUSTOMER_TYPE8           = "TYPE8";
    public static final String SMS_CUSTOMER_TYPE9           = "TYPE9";
    public static final String SMS_CUSTOMER_TYPE12          = "TYPE12";

    // HTTP Type
    public static final String CHAR_SET_DEFAULT             = "UTF-8";
    public static final String HTTP_METHOD_GET              = "GET";
    public static final String HTTP_METHOD_POST             = "POST";
    /**
     * The value -1 is recorded as the response code when no HTTP status was obtained; it lies
     * outside the range of real status codes, so it cannot be mistaken for one.
     */
    public static final Integer HTTP_REQUEST_EXCEPTION      = -1;
    public static final Integer HTTP_RESPONSE_SUCCESS       = 200;
    /**
     * MakeMsgSmsType12 accepts both 200 and 201 as a handled request, while MakeMsgSms accepts
     * only 200.
     */
    public static final Integer HTTP_RESPONSE_CREATE        = 201;
    /**
     * These are the send result codes stored in MsgResult: "01" marks success and "02" marks any
     * failure. The SMS senders preset or fall back to "02".
     */
    public static final String SEND_MSG_RESPONSE_EXCEPTION  = "02";
    public static final String SEND_MSG_RESPONSE_SUCCESS    = "01";

    // EMAIL Type
    public static final String EMAIL_DEFAULT_PORT           = "25";
    /**
     * EMAIL_DEFAULT_PORT is the text "25", the standard SMTP port, so it must be parsed where a
     * number is needed.
     */
    public static final String EMAIL_CONTENT_TYPE           = "text/plain;charset=utf-8";
    /**
     * 421 is the SMTP reply code for a temporarily unavailable service.
     */
    public static final Integer EMAIL_RESPONSE_BUSY         = 421;
    public static final Integer EMAIL_BUSY_COUNT            = 6;

    // XML Files
    public static final String FALSE_VALUE                  = "0";
    public static final Integer MSG_TYPE_ALL_LENGTH         = 10;

    public static final String START_SECOND                 = "00";
    public static final String END_SECOND                   = "59";

    // DB FLAG
    public static final String WORKING_FLAG                 = "1";
    public static final String STATUS_COMPLETE              = "9";

    public static final String TYPE_AUTO                    = "1";

    public static final String USER_SYSTEM                  = "SYSTEM";

    // Ticket Status
    public static final String TICKET_OCCUR                 = "0";
    /**
     * Ticket codes 0, 1 and 9 never coincide with the status codes 2 to 4 below, so the two sets
     * together share no value.
     */
    public static final String TICKET_OCCUR_ING             = "1";
    public static final String TICKET_CLOSE                 = "9";

    public static final String TICKET_STATUS_OCCUR_END      = "2";
    public static final String TICKET_STATUS_CLOSE_ING      = "3";
    public static final String TICKET_STATUS_CLOSE_END      = "4";

    /**
     * Number formatting values: both YES flags are "1", the fixed decimal part is "00", and the
     * period and comma are one-character separators.
     */
    public static final String THOUSAND_FLAG_YES            = "1";
    public static final String DECIMAL_PLACES_FLAG_YES      = "1";
    public static final String DECIMAL_PLACES_VALUE_00      = "00";
    public static final String SEPARATOR_PERIOD             = ".";
    public static final String SEPARATOR_COMMA              = ",";

}
