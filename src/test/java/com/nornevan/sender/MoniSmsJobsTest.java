/*
 * Each test builds a job for one smsCustomer value, sets that vendor's URL and credential
 * properties, sends it through MoniSms and checks that the gateway recorded the exact number and
 * text. The static builders type2, type3, type8 and type12 give a valid job that SenderRulesTest
 * reuses, breaking one field at a time. Texts holding non-ASCII, '&', '=', '<', quotes, '%', '?'
 * and '#' pass only when each sender's encoding delivers them unchanged to the gateway's UTF-8
 * decoding.
 */
package com.nornevan.sender;

import static org.junit.Assert.assertEquals;

import com.nornevan.sender.sms.vendor.MakeMsgSmsType12;
import com.nornevan.sender.vo.MsgResult;
import com.nornevan.sender.vo.SmsInformation;

import org.junit.Test;

/**
 * One send a job, through MoniSms as a caller builds it, against the stand-in gateway.
 */
public class MoniSmsJobsTest extends GatewayTestBase {

    @Test
    public void defaultSoapSendKeepsNonAsciiText() throws Exception {
        SmsInformation info = info("CUSTOMER", "Café 안녕");
        info.setTermNo("T001");
        info.setUrlCallsms(http("/SmsWs/SmsWS.asmx"));
        MsgResult result = send(info);
        assertSent(result, "DEFAULT", "Café 안녕");
        // This is the HTTP status of the SOAP reply; the gateway answers 200 for an accepted send.
        assertEquals(Integer.valueOf(200), result.getResponseCode());
    }

    @Test
    public void type1ChecksLocally() throws Exception {
        // The count must not change, so TYPE1's success comes from local checks alone, with no
        // request made.
        int before = gateway.received.size();
        assertEquals("01", send(info("TYPE1", "hi")).getResultCode());
        assertEquals(before, gateway.received.size());
    }

    @Test
    public void type2SendsThenReports() throws Exception {
        SmsInformation info = type2("hello two");
        MsgResult result = send(info);
        assertSent(result, "TYPE2", "hello two");
        // TYPE2 takes two requests: the send step returns a numeric id, and the report step is
        // queried with that id. The message therefore ends with the issued id; for example, id
        // 1001 gives "Success Send rtp=1001".
        assertEquals("Success Send rtp=" + gateway.received.get(gateway.received.size() - 1).id(), result.getResponseMsg());
    }

    /**
     * Host and port are separate properties here, not one URL, so SenderRulesTest can blank the IP
     * or add a proxy on their own.
     */
    static SmsInformation type2(String text) {
        SmsInformation info = info("TYPE2", text);
        info.setUrlType2Username("user");
        info.setUrlType2Password("secret");
        info.setUrlType2Ip("127.0.0.1");
        info.setUrlType2Port(String.valueOf(gateway.httpPort()));
        info.setUrlType2Send("/type2/send");
        info.setUrlType2Report("/type2/report");
        return info;
    }

    @Test
    public void type3FormPost() throws Exception {
        assertSent(send(type3("hello three", "secret")), "TYPE3", "hello three");
    }

    /**
     * The password is a parameter so that SenderRulesTest can pass an empty one and see the
     * gateway refuse it.
     */
    static SmsInformation type3(String text, String password) {
        SmsInformation info = info("TYPE3", text);
        info.setUrlType3Userid("user");
        info.setUrlType3Password(password);
        info.setUrlType3Sender("BANK");
        info.setUrlCallsms(http("/type3"));
        return info;
    }

    @Test
    public void type4Soap() throws Exception {
        SmsInformation info = info("TYPE4", "Café 안녕 4");
        info.setUrlType4Userid("user");
        info.setUrlType4Password("secret");
        info.setUrlCallsms(http("/type4"));
        assertSent(send(info), "TYPE4", "Café 안녕 4");
    }

    @Test
    public void type5Soap() throws Exception {
        SmsInformation info = info("TYPE5", "Café 안녕 5");
        info.setUrlType5Appid("app");
        info.setUrlType5Branchcode("001");
        info.setUrlCallsms(http("/type5"));
        assertSent(send(info), "TYPE5", "Café 안녕 5");
    }

    @Test
    public void type6GetWithJsonReply() throws Exception {
        // '=', ' ' and '&' would cut or split a query value unless percent-encoded, since the
        // check compares the decoded Content field.
        SmsInformation info = info("TYPE6", "a=1 & b");
        info.setUrlType6Userid("client");
        info.setUrlType6Password("secret");
        info.setUrlType6Sender("BANK");
        info.setUrlCallsms(http("/type6"));
        assertSent(send(info), "TYPE6", "a=1 & b");
    }

    @Test
    public void type7GetWithEscapedXml() throws Exception {
        // The text travels as an XML document inside the data query parameter, so it must be
        // escaped for XML and then encoded for the URL to arrive intact.
        SmsInformation info = info("TYPE7", "<b> & 'c'");
        info.setUrlType7Userid("user");
        info.setUrlType7Password("secret");
        info.setUrlType7Sender("BANK");
        // The URL already ends with the data parameter name, which is where the gateway reads the
        // XML document from.
        info.setUrlType7Callsms(http("/type7?data="));
        assertSent(send(info), "TYPE7", "<b> & 'c'");
    }

    @Test
    public void type8Soap() throws Exception {
        assertSent(send(type8("Café 안녕 8", http("/type8"))), "TYPE8", "Café 안녕 8");
    }

    /**
     * The URL is a parameter so that SenderRulesTest can aim TYPE8 at its own server.
     */
    static SmsInformation type8(String text, String url) {
        SmsInformation info = info("TYPE8", text);
        info.setUrlType8Sender("BANK");
        info.setUrlType8MessageType("TEXT");
        info.setUrlType8Callsms(url);
        return info;
    }

    @Test
    public void type9GetPath() throws Exception {
        SmsInformation info = info("TYPE9", "hello nine");
        info.setUrlCallsms(http("/type9"));
        assertSent(send(info), "TYPE9", "hello nine");
        // Reserved and non-ASCII characters arrive whole; the number is checked trimmed.
        info.setSmsContents("50% off? #1 안녕");
        info.setPhoneNo(" " + PHONE + " ");
        assertSent(send(info), "TYPE9", "50% off? #1 안녕");
    }

    @Test
    public void type12HttpsPost() throws Exception {
        assertSent(send(type12("hello twelve", "secret")), "TYPE12", "hello twelve");
    }

    static SmsInformation type12(String text, String password) {
        SmsInformation info = info("TYPE12", text);
        info.setUrlCallsmsPwd(password);
        // The second, HTTPS port is used here; with certificates checked against the JDK's default
        // trust store, this passes only where the JVM trusts the gateway's self-signed key.
        info.setUrlCallsms("https://localhost:" + gateway.httpsPort() + "/type12");
        return info;
    }

    @Test
    public void type12HttpsGet() throws Exception {
        SmsInformation info = type12("hello get", "secret");
        // Calls call2 directly with the same eight properties SendSms passes, bypassing MoniSms.
        // This covers the GET branch, in which the gateway reads the credentials from the query
        // instead of from Basic auth.
        MsgResult result = new MakeMsgSmsType12(info.getPhoneNo(), info.getSmsContents(), info.getUrlCallsmsId(), info.getUrlCallsmsPwd(),
                info.getUrlCallsmsSender(), info.getUrlCallsmsOther(), info.getUrlCallsms(), info.getUrlCallsmsSenderId()).call2();
        assertSent(result, "TYPE12", "hello get");
    }
}
