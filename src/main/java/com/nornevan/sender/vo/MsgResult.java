/*
 * Plain holder for the outcome of one SMS send, filled through its setters and read by callers and
 * the tests. No field has a default, so each getter returns null until its setter has run.
 */
package com.nornevan.sender.vo;

/**
 * SMS 송신 결과
 */
public class MsgResult {
    //  요청 시간 (yyyyMMddHHmmss)
    private String  requestDateTime;
    //  응답 시간 (yyyyMMddHHmmss)
    private String  responseDateTime;
    //  전송 결과 ("01" 성공, "02" 실패)
    private String  resultCode;
    //  HTTP 응답 코드 (응답이 없으면 -1)
    private Integer responseCode;
    //  응답 메시지
    private String  responseMsg;

    public String getRequestDateTime() {
        return requestDateTime;
    }

    public void setRequestDateTime(String requestDateTime) {
        this.requestDateTime = requestDateTime;
    }

    public String getResponseDateTime() {
        return responseDateTime;
    }

    public void setResponseDateTime(String responseDateTime) {
        this.responseDateTime = responseDateTime;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Boxed, so this can be null, and == compares identity for values outside -128 to 127, such as
     * 200; the tests compare through Integer.valueOf and equals for that reason.
     */
    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }
}
