/*
 * Holds the values returned after a QQ login succeeds: a bind sign, its index and the user's space
 * URL.
 */
package com.torvivex.client.bean;

/**
 * QQ登陆成功时返回的结果
 */
public class QqLoginBean {
    private String bindsign, bindsignIndex, userSpaceUrl;

    /**
     * Named getBindSign with a capital S while the field is bindsign; setBindSign writes the same
     * field.
     */
    public String getBindSign() {
        return bindsign;
    }

    public String getBindsignIndex() {
        return bindsignIndex;
    }

    public String getUserSpaceUrl() {
        return userSpaceUrl;
    }

    public void setBindSign(String bindsign) {
        this.bindsign = bindsign;
    }

    public void setBindsignIndex(String bindsignIndex) {
        this.bindsignIndex = bindsignIndex;
    }

    public void setUserSpaceUrl(String userSpaceUrl) {
        this.userSpaceUrl = userSpaceUrl;
    }

    /**
     * Prints all three fields, each quoted.
     */
    @Override
    public String toString() {
        return "{\"bindsign\":\"" + bindsign + "\"" + "\"userSpaceUrl\":\"" + userSpaceUrl + "\"" + "\"bindsignIndex\":\""
                + bindsignIndex + "\"}";
    }

}
