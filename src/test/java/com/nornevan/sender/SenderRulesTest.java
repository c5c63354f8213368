/*
 * Each test breaks one rule of an otherwise valid job, or points it at a failing address or
 * server, and checks for result "02" and the recorded HTTP status. A status of -1 means no HTTP
 * reply was read: the job was refused before sending, had no address, or met a closed port. A
 * status of 200 means the gateway answered but its body reported a refusal, so the sender must
 * read the body and not just the status. Where the received count is compared, an equal count
 * proves that no request reached the gateway.
 */
package com.nornevan.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nornevan.sender.vo.MsgResult;
import com.nornevan.sender.vo.SmsInformation;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * The rules and error paths that the jobs rest on.
 */
public class SenderRulesTest extends GatewayTestBase {

    private static void assertFailed(MsgResult result, int responseCode) {
        assertEquals("02", result.getResultCode());
        assertEquals(Integer.valueOf(responseCode), result.getResponseCode());
    }

    @Test
    public void type1RefusesNullAnd011Numbers() throws Exception {
        SmsInformation info = info("TYPE1", "hi");
        // This number has 11 digits, the same length as the accepted 010 number, so only the 011
        // prefix causes the refusal.
        info.setPhoneNo("01112345678");
        assertEquals("02", send(info).getResultCode());
        // A null number must give "02" rather than throw.
        info.setPhoneNo(null);
        assertEquals("02", send(info).getResultCode());
    }

    @Test
    public void type9RefusesShortOrNonNumericNumberBeforeAnyRequest() throws Exception {
        int before = gateway.received.size();
        SmsInformation info = info("TYPE9", "hi");
        info.setUrlCallsms(http("/type9"));
        // Ten digits, one short; the next value has 11 characters but ends in a letter, so the
        // length check and the digit check are each tested alone.
        info.setPhoneNo("0101234567");
        assertFailed(send(info), -1);
        info.setPhoneNo("0101234567a");
        assertFailed(send(info), -1);
        assertEquals(before, gateway.received.size());
    }

    @Test
    public void type12SendsOneRequestPer160Chars() throws Exception {
        int before = gateway.received.size();
        // 350 characters must go as 160 + 160 + 30, one request each, and the list order shows the
        // parts arrive in sequence.
        String text = "x".repeat(350);
        assertEquals("01", send(MoniSmsJobsTest.type12(text, "secret")).getResultCode());
        List<Integer> parts = gateway.received.subList(before, gateway.received.size()).stream()
                .map(sms -> sms.text().length()).collect(Collectors.toList());
        assertEquals(List.of(160, 160, 30), parts);
    }

    @Test
    public void type12ReadsErrorCodeOfTheReply() throws Exception {
        // With an empty password the gateway still answers HTTP 200, but the body carries
        // error_code=10, so the failure can only come from parsing the body.
        MsgResult result = send(MoniSmsJobsTest.type12("hi", ""));
        assertFailed(result, 200);
        assertTrue(result.getResponseMsg().contains("error_code=10"));
    }

    @Test
    public void type2StopsAfterRefusedSendStep() throws Exception {
        SmsInformation info = MoniSmsJobsTest.type2("hi");
        // An empty password makes the send step reply "-1" instead of an id; that "-1" must become
        // the message, with no report step run.
        info.setUrlType2Password("");
        MsgResult result = send(info);
        assertFailed(result, 200);
        assertEquals("-1", result.getResponseMsg());
    }

    @Test
    public void type2RefusesNonNumericSendReply() throws Exception {
        SmsInformation info = MoniSmsJobsTest.type2("hi");
        // The report path, queried without rpt, answers "Unknown Report", a non-numeric send reply
        // that must be rejected with a message containing "invalid".
        info.setUrlType2Send("/type2/report");
        MsgResult result = send(info);
        assertEquals("02", result.getResultCode());
        assertTrue(result.getResponseMsg().contains("invalid"));
    }

    @Test
    public void type2WithEmptyIpSendsNothing() throws Exception {
        SmsInformation info = MoniSmsJobsTest.type2("hi");
        // An empty IP leaves no address, so no request is made and no status is recorded.
        info.setUrlType2Ip("");
        assertFailed(send(info), -1);
    }

    @Test
    public void type2GoesThroughProxy() throws Exception {
        SmsInformation info = MoniSmsJobsTest.type2("via proxy");
        // Only the proxy can reach this host.
        info.setUrlType2Ip("type2.gateway.invalid");
        info.setUrlType2Port("80");
        // The proxy is the gateway itself, given as host:port; a .invalid name never resolves, so
        // success proves the request went through the proxy.
        info.setUrlType2Proxy("127.0.0.1:" + gateway.httpPort());
        assertSent(send(info), "TYPE2", "via proxy");
    }

    @Test
    public void proxyHostWithoutPortFails() throws Exception {
        SmsInformation info = MoniSmsJobsTest.type2("hi");
        // A proxy given as a host without ":port" must fail before any reply.
        info.setUrlType2Proxy("127.0.0.1");
        assertFailed(send(info), -1);
    }

    @Test
    public void unknownOrNullCustomerGoesToDefaultSoap() throws Exception {
        // Lower-case "type2" and null both fall through to the default SOAP path, so customer
        // matching is case-sensitive and tolerates null.
        for (String customer : new String[] {"type2", null}) {
            SmsInformation info = info(customer, "default " + customer);
            info.setTermNo("T001");
            info.setUrlCallsms(http("/SmsWs/SmsWS.asmx"));
            assertSent(send(info), "DEFAULT", "default " + customer);
        }
    }

    @Test
    public void missingOrUnreachableGatewayFails() throws Exception {
        SmsInformation info = info("CUSTOMER", "hi");
        info.setUrlCallsms(null);
        assertEquals("02", send(info).getResultCode());
        int closedPort;
        // Binds a free port and closes it at once, so the connection is most likely refused,
        // giving -1.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        info.setUrlCallsms("http://127.0.0.1:" + closedPort + "/SmsWs/SmsWS.asmx");
        assertFailed(send(info), -1);
    }

    @Test
    public void gatewayRefusingCredentialsFails() throws Exception {
        // TYPE3 refusals come back as status 1 inside an HTTP 200 XML body.
        assertFailed(send(MoniSmsJobsTest.type3("hi", "")), 200);
    }

    @Test
    public void type8AcceptsReplyStartingWithSuccessTag() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The bare "<return>00</return>" has no SOAP envelope; the test passes only if TYPE8's
            // check accepts a body that begins with the success tag.
            byte[] reply = "<return>00</return>".getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            assertEquals("01", send(MoniSmsJobsTest.type8("hi", "http://127.0.0.1:" + server.getAddress().getPort() + "/")).getResultCode());
        } finally {
            // Stopping the server in finally keeps a failed assertion from leaving it bound.
            server.stop(0);
        }
    }
}
