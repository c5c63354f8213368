/*
 * STAND-IN, not a vendor's code: a small local replacement for the vendors' SMS gateways (the
 * default SOAP service, TYPE2 to TYPE9 and TYPE12), which can't be reached from here. JDK only.
 *
 *   java stubs/gateway/SmsGateway.java [httpPort=18080] [httpsPort=18443] [keystore=stubs/gateway/gateway.p12]
 *
 * It listens on 127.0.0.1 only: one HTTP port for the plain-HTTP vendors and one HTTPS port for
 * TYPE12, whose self-signed key (password changeit) lies beside this file. Each path reads the
 * request as its sender writes it, checks it (credentials present, number digits only, text not
 * empty) and answers in the form that sender's success check reads, with a fresh id from a counter.
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class SmsGateway {

    /** One accepted message. */
    public record Sms(String vendor, String number, String text, String id) {}

    interface Handler {
        String handle(HttpExchange exchange, String body) throws Exception;
    }

    private static final String ENVELOPE = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>%s</soap:Body></soap:Envelope>";

    public final List<Sms> received = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger ids = new AtomicInteger(1000);
    private HttpServer http;
    private HttpsServer https;

    public static void main(String[] args) throws Exception {
        SmsGateway gateway = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
                args.length > 1 ? Integer.parseInt(args[1]) : 18443,
                args.length > 2 ? args[2] : "stubs/gateway/gateway.p12");
        System.out.printf("SMS gateway stand-in on http://127.0.0.1:%d and https://localhost:%d%n", gateway.httpPort(), gateway.httpsPort());
    }

    /** Port 0 takes a free port. */
    public static SmsGateway start(int httpPort, int httpsPort, String keystore) throws Exception {
        SmsGateway gateway = new SmsGateway();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        gateway.http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        gateway.https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        gateway.https.setHttpsConfigurator(new HttpsConfigurator(ssl));

        gateway.context(gateway.http, "/SmsWs/SmsWS.asmx", gateway::soapDefault);
        gateway.context(gateway.http, "/type2/send", gateway::type2Send);
        gateway.context(gateway.http, "/type2/report", gateway::type2Report);
        gateway.context(gateway.http, "/type3", gateway::type3);
        gateway.context(gateway.http, "/type4", gateway::type4);
        gateway.context(gateway.http, "/type5", gateway::type5);
        gateway.context(gateway.http, "/type6", gateway::type6);
        gateway.context(gateway.http, "/type7", gateway::type7);
        gateway.context(gateway.http, "/type8", gateway::type8);
        gateway.context(gateway.http, "/type9/", gateway::type9);
        gateway.context(gateway.https, "/type12", gateway::type12);
        gateway.http.start();
        gateway.https.start();
        return gateway;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** A request that can't be read, or a refused default SOAP send, gets status 500. */
    private void context(HttpServer server, String path, Handler handler) {
        server.createContext(path, exchange -> {
            int status = 200;
            String reply;
            try {
                reply = handler.handle(exchange, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                status = 500;
                reply = "bad request: " + e.getMessage();
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply.startsWith("<") ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    /** Null when the message can be sent, else why not. */
    private static String refusal(String number, String text, String... credentials) {
        for (String credential : credentials) {
            if (credential == null || credential.isEmpty()) {
                return "missing credentials";
            }
        }
        if (number == null || !number.matches("[0-9]+")) {
            return "invalid number";
        }
        return text == null || text.isEmpty() ? "empty message" : null;
    }

    private String accept(String vendor, String number, String text) {
        String id = String.valueOf(ids.incrementAndGet());
        received.add(new Sms(vendor, number, text, id));
        System.out.printf("%s to [%s] text [%s] id %s%n", vendor, number, text, id);
        return id;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        return form(exchange.getRequestURI().getRawQuery());
    }

    /** Text of each element by its name without prefix; the innermost wins (TYPE4's message/message). */
    private static Map<String, String> xml(String body) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
        Map<String, String> fields = new HashMap<>();
        NodeList elements = doc.getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++) {
            String name = elements.item(i).getNodeName();
            fields.put(name.substring(name.indexOf(':') + 1), elements.item(i).getTextContent());
        }
        return fields;
    }

    private String soapDefault(HttpExchange exchange, String body) throws Exception {
        Map<String, String> send = xml(body);
        if (!send.containsKey("Send")) {
            throw new IllegalArgumentException("no Send element");
        }
        String refused = refusal(send.get("mobile"), send.get("msg_body"));
        if (refused != null) {
            throw new IllegalArgumentException(refused);
        }
        String id = accept("DEFAULT", send.get("mobile"), send.get("msg_body"));
        return String.format(ENVELOPE, "<SendResponse xmlns=\"http://smsgateway.example/\"><SendResult>" + id + "</SendResult></SendResponse>");
    }

    private String type2Send(HttpExchange exchange, String body) {
        Map<String, String> q = query(exchange);
        if (refusal(q.get("hp"), q.get("message"), q.get("username"), q.get("password")) != null) {
            return "-1";
        }
        return accept("TYPE2", q.get("hp"), q.get("message"));
    }

    /** Success Send only for an id that the send step issued. */
    private String type2Report(HttpExchange exchange, String body) {
        String rpt = query(exchange).get("rpt");
        synchronized (received) {
            return received.stream().anyMatch(sms -> sms.vendor().equals("TYPE2") && sms.id().equals(rpt)) ? "Success Send" : "Unknown Report";
        }
    }

    private String type3(HttpExchange exchange, String body) {
        Map<String, String> f = form(body);
        String refused = refusal(f.get("destination"), f.get("message"), f.get("username"), f.get("password"));
        if (refused != null) {
            return "<response><status>1</status><description>" + refused + "</description></response>";
        }
        return "<response><status>0</status><messageid>" + accept("TYPE3", f.get("destination"), f.get("message")) + "</messageid></response>";
    }

    private String type4(HttpExchange exchange, String body) throws Exception {
        Map<String, String> m = xml(body);
        String refused = refusal(m.get("reciever"), m.get("message"), m.get("webServiceUser"), m.get("webServicePassword"));
        String reply = refused != null ? "<return>false</return>" : "<return>true</return><messageId>" + accept("TYPE4", m.get("reciever"), m.get("message")) + "</messageId>";
        return String.format(ENVELOPE, "<ns2:sendTextMessageResponse xmlns:ns2=\"http://webservices.msggateway.example/\">" + reply + "</ns2:sendTextMessageResponse>");
    }

    private String type5(HttpExchange exchange, String body) throws Exception {
        Map<String, String> m = xml(body);
        String refused = refusal(m.get("phoneno"), m.get("msg"), m.get("appid"));
        String reply = refused != null ? "<return>" + refused + "</return>" : "<return>Sent</return><id>" + accept("TYPE5", m.get("phoneno"), m.get("msg")) + "</id>";
        return String.format(ENVELOPE, "<SendSMSResponse xmlns=\"http://skyeplusapi.org/\">" + reply + "</SendSMSResponse>");
    }

    private String type6(HttpExchange exchange, String body) {
        Map<String, String> q = query(exchange);
        String refused = refusal(q.get("To"), q.get("Content"), q.get("ClientId"), q.get("ClientSecret"));
        if (refused != null) {
            return "{\"ErrorCode\":1,\"ErrorDescription\":\"" + refused + "\"}";
        }
        return "{\"MessageId\":\"" + accept("TYPE6", q.get("To"), q.get("Content")) + "\",\"Status\":\"Sent\"}";
    }

    private String type7(HttpExchange exchange, String body) throws Exception {
        Map<String, String> m = xml(query(exchange).get("data"));
        String refused = refusal(m.get("to"), m.get("text"), m.get("user"), m.get("password"));
        return refused != null ? "1702:" + refused : "1701:" + accept("TYPE7", m.get("to"), m.get("text"));
    }

    private String type8(HttpExchange exchange, String body) throws Exception {
        Map<String, String> m = xml(body);
        String refused = refusal(m.get("recipient"), m.get("message"), m.get("sender"));
        String reply = refused != null ? "<return>01</return>" : "<return>00</return><messageId>" + accept("TYPE8", m.get("recipient"), m.get("message")) + "</messageId>";
        return String.format(ENVELOPE, "<ns2:sendSMSResponse xmlns:ns2=\"http://providus.com/\">" + reply + "</ns2:sendSMSResponse>");
    }

    /** /type9/{number}/{text} */
    private String type9(HttpExchange exchange, String body) {
        String[] parts = exchange.getRequestURI().getPath().substring("/type9/".length()).split("/", 2);
        String text = parts.length > 1 ? parts[1] : null;
        if (refusal(parts[0], text) != null) {
            return "[{\"smsStatus\":0}]";
        }
        return "[{\"smsStatus\":1,\"messageId\":" + accept("TYPE9", parts[0], text) + "}]";
    }

    /** POST: form body with Basic credentials; GET: credentials in the query. */
    private String type12(HttpExchange exchange, String body) {
        Map<String, String> f;
        String user = null;
        String password = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            f = form(body);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Basic ")) {
                String[] credentials = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":", 2);
                user = credentials[0];
                password = credentials.length > 1 ? credentials[1] : null;
            }
            f.put("pno", f.get("mobile"));
            f.put("msgtxt", f.get("message"));
        } else {
            f = query(exchange);
            user = f.get("subuid");
            password = f.get("pwd");
        }
        String refused = refusal(f.get("pno"), f.get("msgtxt"), user, password);
        if (refused != null) {
            return "error_code=10&error_msg=" + refused;
        }
        return "error_code=0&error_msg=success&msg_id=" + accept("TYPE12", f.get("pno"), f.get("msgtxt"));
    }
}
