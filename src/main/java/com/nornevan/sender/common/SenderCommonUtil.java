package com.nornevan.sender.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Static helpers shared by the senders.
 */
public class SenderCommonUtil {

    /**
     * 현재 시간을 주어진 형식으로 반환
     * @param format SimpleDateFormat 형식 (예: yyyyMMddHHmmss)
     */
    public static String getNowTime(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /**
     * SOAP 메시지를 XML 문자열로 변환
     */
    public static String soapMsg2String(SOAPMessage soapMessage) throws SOAPException, IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        soapMessage.writeTo(out);
        return out.toString(SenderGlobals.CHAR_SET_DEFAULT);
    }

    /**
     * scheme://ip:port, without ":port" when port is empty. Null when ip is null or empty.
     */
    public static String makeUrl(String scheme, String ip, String port) {
        if (ip == null || ip.equals("")) {
            return null;
        }
        if (port == null || port.equals("")) {
            return String.format("%s://%s", scheme, ip);
        }
        return String.format("%s://%s:%s", scheme, ip, port);
    }

    /**
     * XML 문자열을 Document 로 변환. A string that does not parse throws an unchecked exception.
     */
    public static Document str2Doc(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            throw new IllegalArgumentException(String.format("invalid XML:[%s]", xml), e);
        }
    }

    public static String getNullConv(String str) {
        return str == null ? "" : str;
    }

    public static String trimStr(String str) {
        return getNullConv(str).trim();
    }

    /**
     * True only for one or more digits.
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    /**
     * True when str has exactly length characters.
     */
    public static boolean lengthCheck(String str, int length) {
        return str != null && str.length() == length;
    }

    public static String replaceAll(String src, String regex, String replacement) {
        return src.replaceAll(regex, replacement);
    }
}
