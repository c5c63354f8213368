/*
 * Shared JUnit 4 fixture that starts one gateway per test class before its tests and stops it
 * after, on ports the system picks because 0 is passed for both. Its helpers build an
 * SmsInformation for the fixed number, send it through MoniSms and check the gateway's newest
 * accepted message. The static gateway's received list keeps growing across tests, so tests
 * compare counts taken before and after a send rather than absolute sizes.
 */
package com.nornevan.sender;

import static org.junit.Assert.assertEquals;

import com.nornevan.sender.vo.MsgResult;
import com.nornevan.sender.vo.SmsInformation;

import gateway.SmsGateway;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Starts the stand-in gateway of stubs/ on free ports for the tests of a class.
 */
public abstract class GatewayTestBase {
    protected static final String PHONE = "01012345678";
    protected static SmsGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        // The keystore path is relative, so the tests must run with the project root as the
        // working directory.
        gateway = SmsGateway.start(0, 0, "stubs/gateway/gateway.p12");
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    protected static String http(String path) {
        return "http://127.0.0.1:" + gateway.httpPort() + path;
    }

    protected static SmsInformation info(String customer, String text) {
        SmsInformation info = new SmsInformation();
        info.setSmsCustomer(customer);
        info.setPhoneNo(PHONE);
        info.setSmsContents(text);
        return info;
    }

    protected static MsgResult send(SmsInformation info) throws Exception {
        return new MoniSms().send(info);
    }

    /** Sent, and the gateway's last accepted message is this one. */
    protected static void assertSent(MsgResult result, String vendor, String text) {
        assertEquals("01", result.getResultCode());
        // Takes the last entry, which assumes no other send reached the gateway after this one; an
        // empty list throws IndexOutOfBoundsException.
        SmsGateway.Sms last = gateway.received.get(gateway.received.size() - 1);
        assertEquals(vendor, last.vendor());
        assertEquals(PHONE, last.number());
        assertEquals(text, last.text());
    }
}
