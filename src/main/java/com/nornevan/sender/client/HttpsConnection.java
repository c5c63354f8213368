package com.nornevan.sender.client;

/**
 * Https 연동용 전송 및 응답 전용. HttpURLConnection opens https: URLs itself, so this adds nothing
 * to HttpConnection; certificates are checked by the JDK's default trust store.
 */
public class HttpsConnection extends HttpConnection {
}
