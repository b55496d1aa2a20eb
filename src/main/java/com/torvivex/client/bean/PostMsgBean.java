/*
 * Holds the reply to a posting request: a success value and a failure message, both strings, plus
 * a login sign and message text.
 */
package com.torvivex.client.bean;

/**
 * 发贴时返回的回应内容
 */
public class PostMsgBean {
    private String failMsg;
    private String loginsign;
    private String message;
    /**
     * success is a string, not a boolean, so callers compare its text rather than test it
     * directly.
     */
    private String success;

    public String getFailMsg() {
        return failMsg;
    }

    public String getLoginsign() {
        return loginsign;
    }

    public String getMessage() {
        return message;
    }

    public String getSuccess() {
        return success;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public void setLoginsign(String loginsign) {
        this.loginsign = loginsign;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * All four fields are quoted, and unset ones print as "null".
     */
    @Override
    public String toString() {
        return "{\"failMsg\":\"" + failMsg + "\"," + "\"success\":\"" + success + "\"," + "\"loginsign\":\""
                + loginsign + "\",\"message\":\"" + message + "\"}";
    }
}
