/*
 * Holds, in one mutable object, the data for a single SMS message (terminal number, phone number,
 * text) together with connection settings for several SMS service variants, grouped by type
 * number. Only the first group and the second endpoint URL start with preset text. The other
 * configuration fields start as empty strings, and the three message fields start as null. Every
 * accessor reads or writes one field directly, with no validation and no link between fields, so
 * setters may be called in any order. toString renders every field into one line.
 */
package com.nornevan.sender.vo;

/**
 * SMS 송신을 위한 정보
 */
public class SmsInformation {
    // 1. 기본 SMS
    //  SMS 명령서비스 URL
    private String  urlCallsms = "http://sms.example/SmsWs/SmsWS.asmx";
    //  SMS 발송을 체크 시작할 시간 (default 30)
    private String  smsStartAheadTime = "30";
    //  SMS 발송 대상 고객
    private String  smsCustomer = "CUSTOMER";
    //  SMS 서비스 ID
    private String  urlCallsmsId = "YOUR_SMS_ID";
    //  SMS 서비스 패스워드
    private String  urlCallsmsPwd = "YOUR_SMS_PASSWORD";
    //  SMS 서비스 발신자
    private String  urlCallsmsSender = "SENDER";
    //  SMS 서비스 기타 설정값
    private String  urlCallsmsOther = "5550100000";

    // 2. Type2 SMS
    //  SMS 명령서비스 URL
    private String  urlCallsms2 = "http://sms.example/SmsWs/SmsWS.asmx";
    /**
     * Every Type2 setting defaults to an empty string rather than null, so a fresh instance prints
     * these as '' in toString and callers can test them with isEmpty() without a null check.
     */
    private String  urlType2Username = "";
    private String  urlType2Password = "";
    private String  urlType2Proxy = "";
    private String  urlType2Ip = "";
    /**
     * The port is stored as text like every other setting; nothing here checks that it is numeric,
     * so a value such as "8080" or "abc" is kept as given.
     */
    private String  urlType2Port = "";
    private String  urlType2Send = "";
    private String  urlType2Report = "";

    // 3. Type3 SMS
    private String  urlType3Userid = "";
    /**
     * The Type3 group has seven fields, the largest after Type2. All of them start empty until a
     * setter fills them.
     */
    private String  urlType3Password = "";
    private String  urlType3Sender = "";
    private String  urlType3Division = "";
    private String  urlType3Batchname = "";
    private String  urlType3Uploadby = "";
    private String  urlType3Channel = "";

    // 4. Type4 SMS
    private String  urlType4Userid = "";
    /**
     * Type4 has the same three-part shape (user id, password, sender) as the Type6 group and the
     * first three fields of the Type7 group.
     */
    private String  urlType4Password = "";
    private String  urlType4Sender = "";

    // 5. Type5 SMS
    private String  urlType5Appid = "";
    /**
     * Type5 has only an app id and a branch code, with no password or sender field, unlike the
     * other numbered groups.
     */
    private String  urlType5Branchcode = "";

    // 6. Type6 SMS
    private String  urlType6Userid = "";
    private String  urlType6Password = "";
    private String  urlType6Sender = "";

    // 7. Type7 SMS
    private String  urlType7Userid = "";
    private String  urlType7Password = "";
    private String  urlType7Sender = "";
    /**
     * Type7 adds a call-SMS field to the user id, password and sender trio. Like the rest of the
     * group, it starts empty.
     */
    private String  urlType7Callsms = "";

    // 8. Type8 SMS
    private String  urlType8Sender = "";
    /**
     * Type8 has a sender, a call-SMS field and a message type, but no user id or password field.
     */
    private String  urlType8Callsms = "";
    private String  urlType8MessageType = "";


    /**
     * Declared apart from the numbered groups and defaulting to an empty string. Its accessors sit
     * at the end of the class, and toString prints it last.
     */
    private String urlCallsmsSenderId = "";

    /**
     * Returns the preset endpoint text until setUrlCallsms replaces it.
     */
    public String getUrlCallsms() {
        return urlCallsms;
    }

    /**
     * Accepts any value, including null, which toString would then print as urlCallsms='null'.
     */
    public void setUrlCallsms(String urlCallsms) {
        this.urlCallsms = urlCallsms;
    }

    /**
     * The lead time is kept as a String, so a caller needing a number must parse it, e.g.
     * Integer.parseInt("30") gives 30.
     */
    public String getSmsStartAheadTime() {
        return smsStartAheadTime;
    }

    /**
     * No check is made that the value is numeric, so a later parse of something like "abc" would
     * fail in the caller, not here.
     */
    public void setSmsStartAheadTime(String smsStartAheadTime) {
        this.smsStartAheadTime = smsStartAheadTime;
    }

    public String getSmsCustomer() {
        return smsCustomer;
    }

    public void setSmsCustomer(String smsCustomer) {
        this.smsCustomer = smsCustomer;
    }

    /**
     * Starts with the same endpoint text as urlCallsms, but the two are separate fields, so
     * setting one leaves the other unchanged.
     */
    public String getUrlCallsms2() {
        return urlCallsms2;
    }

    public void setUrlCallsms2(String urlCallsms2) {
        this.urlCallsms2 = urlCallsms2;
    }

    public String getUrlType2Username() {
        return urlType2Username;
    }

    public void setUrlType2Username(String urlType2Username) {
        this.urlType2Username = urlType2Username;
    }

    public String getUrlType2Password() {
        return urlType2Password;
    }

    public void setUrlType2Password(String urlType2Password) {
        this.urlType2Password = urlType2Password;
    }

    public String getUrlType2Proxy() {
        return urlType2Proxy;
    }

    public void setUrlType2Proxy(String urlType2Proxy) {
        this.urlType2Proxy = urlType2Proxy;
    }

    public String getUrlType2Ip() {
        return urlType2Ip;
    }

    public void setUrlType2Ip(String urlType2Ip) {
        this.urlType2Ip = urlType2Ip;
    }

    public String getUrlType2Port() {
        return urlType2Port;
    }

    /**
     * Stores the port text exactly as passed, with no trimming or range check.
     */
    public void setUrlType2Port(String urlType2Port) {
        this.urlType2Port = urlType2Port;
    }

    public String getUrlType2Send() {
        return urlType2Send;
    }

    public void setUrlType2Send(String urlType2Send) {
        this.urlType2Send = urlType2Send;
    }

    public String getUrlType2Report() {
        return urlType2Report;
    }

    public void setUrlType2Report(String urlType2Report) {
        this.urlType2Report = urlType2Report;
    }

    public String getUrlType3Userid() {
        return urlType3Userid;
    }

    public void setUrlType3Userid(String urlType3Userid) {
        this.urlType3Userid = urlType3Userid;
    }

    public String getUrlType3Password() {
        return urlType3Password;
    }

    public void setUrlType3Password(String urlType3Password) {
        this.urlType3Password = urlType3Password;
    }

    public String getUrlType3Sender() {
        return urlType3Sender;
    }

    public void setUrlType3Sender(String urlType3Sender) {
        this.urlType3Sender = urlType3Sender;
    }

    public String getUrlType3Division() {
        return urlType3Division;
    }

    public void setUrlType3Division(String urlType3Division) {
        this.urlType3Division = urlType3Division;
    }

    public String getUrlType3Batchname() {
        return urlType3Batchname;
    }

    public void setUrlType3Batchname(String urlType3Batchname) {
        this.urlType3Batchname = urlType3Batchname;
    }

    public String getUrlType3Uploadby() {
        return urlType3Uploadby;
    }

    public void setUrlType3Uploadby(String urlType3Uploadby) {
        this.urlType3Uploadby = urlType3Uploadby;
    }

    public String getUrlType3Channel() {
        return urlType3Channel;
    }

    public void setUrlType3Channel(String urlType3Channel) {
        this.urlType3Channel = urlType3Channel;
    }

    public String getUrlType4Userid() {
        return urlType4Userid;
    }

    public void setUrlType4Userid(String urlType4Userid) {
        this.urlType4Userid = urlType4Userid;
    }

    public String getUrlType4Password() {
        return urlType4Password;
    }

    public void setUrlType4Password(String urlType4Password) {
        this.urlType4Password = urlType4Password;
    }

    public String getUrlType4Sender() {
        return urlType4Sender;
    }

    public void setUrlType4Sender(String urlType4Sender) {
        this.urlType4Sender = urlType4Sender;
    }

    public String getUrlType5Appid() {
        return urlType5Appid;
    }

    public void setUrlType5Appid(String urlType5Appid) {
        this.urlType5Appid = urlType5Appid;
    }

    public String getUrlType5Branchcode() {
        return urlType5Branchcode;
    }

    public void setUrlType5Branchcode(String urlType5Branchcode) {
        this.urlType5Branchcode = urlType5Branchcode;
    }

    public String getUrlType6Userid() {
        return urlType6Userid;
    }

    public void setUrlType6Userid(String urlType6Userid) {
        this.urlType6Userid = urlType6Userid;
    }

    public String getUrlType6Password() {
        return urlType6Password;
    }

    public void setUrlType6Password(String urlType6Password) {
        this.urlType6Password = urlType6Password;
    }

    public String getUrlType6Sender() {
        return urlType6Sender;
    }

    public void setUrlType6Sender(String urlType6Sender) {
        this.urlType6Sender = urlType6Sender;
    }

    public String getUrlType7Userid() {
        return urlType7Userid;
    }

    public void setUrlType7Userid(String urlType7Userid) {
        this.urlType7Userid = urlType7Userid;
    }

    public String getUrlType7Password() {
        return urlType7Password;
    }

    public void setUrlType7Password(String urlType7Password) {
        this.urlType7Password = urlType7Password;
    }

    public String getUrlType7Sender() {
        return urlType7Sender;
    }

    public void setUrlType7Sender(String urlType7Sender) {
        this.urlType7Sender = urlType7Sender;
    }

    public String getUrlType7Callsms() {
        return urlType7Callsms;
    }

    public void setUrlType7Callsms(String urlType7Callsms) {
        this.urlType7Callsms = urlType7Callsms;
    }

    public String getUrlType8Sender() {
        return urlType8Sender;
    }

    public void setUrlType8Sender(String urlType8Sender) {
        this.urlType8Sender = urlType8Sender;
    }

    public String getUrlType8Callsms() {
        return urlType8Callsms;
    }

    public void setUrlType8Callsms(String urlType8Callsms) {
        this.urlType8Callsms = urlType8Callsms;
    }

    public String getUrlType8MessageType() {
        return urlType8MessageType;
    }

    public void setUrlType8MessageType(String urlType8MessageType) {
        this.urlType8MessageType = urlType8MessageType;
    }

    /**
     * The per-message fields have no initializer, so they are null on a new instance, unlike the
     * configuration fields above them. A fresh object therefore prints termNo='null',
     * phoneNo='null' and smsContents='null'.
     */
    private String termNo;
    private String phoneNo;
    /**
     * Holds the message body as given. No length limit or encoding is applied in this class.
     */
    private String smsContents;

    public String getTermNo() {
        return termNo;
    }

    /**
     * Overwrites the terminal number with whatever is passed, including null or an empty string.
     */
    public void setTermNo(String termNo) {
        this.termNo = termNo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    /**
     * The phone number is stored as plain text, with no format check, so "010-1234-5678" and
     * "01012345678" are both kept exactly as passed.
     */
    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getSmsContents() {
        return smsContents;
    }

    public void setSmsContents(String smsContents) {
        this.smsContents = smsContents;
    }

    /**
     * Returns the preset service ID until setUrlCallsmsId replaces it.
     */
    public String getUrlCallsmsId() {
        return urlCallsmsId;
    }

    public void setUrlCallsmsId(String urlCallsmsId) {
        this.urlCallsmsId = urlCallsmsId;
    }

    /**
     * Returns the preset service password until setUrlCallsmsPwd replaces it.
     */
    public String getUrlCallsmsPwd() {
        return urlCallsmsPwd;
    }

    public void setUrlCallsmsPwd(String urlCallsmsPwd) {
        this.urlCallsmsPwd = urlCallsmsPwd;
    }

    public String getUrlCallsmsSender() {
        return urlCallsmsSender;
    }

    public void setUrlCallsmsSender(String urlCallsmsSender) {
        this.urlCallsmsSender = urlCallsmsSender;
    }

    /**
     * Returns the preset "other" setting text unless a setter has replaced it.
     */
    public String getUrlCallsmsOther() {
        return urlCallsmsOther;
    }

    public void setUrlCallsmsOther(String urlCallsmsOther) {
        this.urlCallsmsOther = urlCallsmsOther;
    }

    public String getUrlCallsmsSenderId() {
        return urlCallsmsSenderId;
    }

    /**
     * Stores the sender ID, which is separate from urlCallsmsSender. Setting one does not change
     * the other.
     */
    public void setUrlCallsmsSenderId(String urlCallsmsSenderId) {
        this.urlCallsmsSenderId = urlCallsmsSenderId;
    }

    /**
     * The output lists the three per-message fields first, then the configuration fields group by
     * group, ending with urlCallsmsSenderId. This order differs from the order the fields are
     * declared in.
     */
    @Override
    public String toString() {
        // Uses string concatenation, so a null field appears as the text null inside quotes, e.g.
        // phoneNo='null', while an empty field appears as ''.
        return "SmsInformation{" +
                "termNo='" + termNo + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", smsContents='" + smsContents + '\'' +
                ", urlCallsms='" + urlCallsms + '\'' +
                ", smsStartAheadTime='" + smsStartAheadTime + '\'' +
                ", smsCustomer='" + smsCustomer + '\'' +
                ", urlCallsmsId='" + urlCallsmsId + '\'' +
                ", urlCallsmsPwd='" + urlCallsmsPwd + '\'' +
                ", urlCallsmsSender='" + urlCallsmsSender + '\'' +
                ", urlCallsmsOther='" + urlCallsmsOther + '\'' +
                ", urlCallsms2='" + urlCallsms2 + '\'' +
                ", urlType2Username='" + urlType2Username + '\'' +
                ", urlType2Password='" + urlType2Password + '\'' +
                ", urlType2Proxy='" + urlType2Proxy + '\'' +
                ", urlType2Ip='" + urlType2Ip + '\'' +
                ", urlType2Port='" + urlType2Port + '\'' +
                ", urlType2Send='" + urlType2Send + '\'' +
                ", urlType2Report='" + urlType2Report + '\'' +
                ", urlType3Userid='" + urlType3Userid + '\'' +
                ", urlType3Password='" + urlType3Password + '\'' +
                ", urlType3Sender='" + urlType3Sender + '\'' +
                ", urlType3Division='" + urlType3Division + '\'' +
                ", urlType3Batchname='" + urlType3Batchname + '\'' +
                ", urlType3Uploadby='" + urlType3Uploadby + '\'' +
                ", urlType3Channel='" + urlType3Channel + '\'' +
                ", urlType4Userid='" + urlType4Userid + '\'' +
                ", urlType4Password='" + urlType4Password + '\'' +
                ", urlType4Sender='" + urlType4Sender + '\'' +
                ", urlType5Appid='" + urlType5Appid + '\'' +
                ", urlType5Branchcode='" + urlType5Branchcode + '\'' +
                ", urlType6Userid='" + urlType6Userid + '\'' +
                ", urlType6Password='" + urlType6Password + '\'' +
                ", urlType6Sender='" + urlType6Sender + '\'' +
                ", urlType7Userid='" + urlType7Userid + '\'' +
                ", urlType7Password='" + urlType7Password + '\'' +
                ", urlType7Sender='" + urlType7Sender + '\'' +
                ", urlType7Callsms='" + urlType7Callsms + '\'' +
                ", urlType8Sender='" + urlType8Sender + '\'' +
                ", urlType8Callsms='" + urlType8Callsms + '\'' +
                ", urlType8MessageType='" + urlType8MessageType + '\'' +
                ", urlCallsmsSenderId='" + urlCallsmsSenderId + '\'' +
                '}';
    }
}
