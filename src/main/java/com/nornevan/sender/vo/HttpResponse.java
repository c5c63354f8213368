package com.nornevan.sender.vo;

/**
 * HTTP 응답 코드와 응답 본문
 */
public class HttpResponse {
    /**
     * A primitive int, so the senders' == against the Integer constants of SenderGlobals compares
     * values.
     */
    private int     code;
    private String  value;

    public void setCodeValue(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
