/*
 * Holds the form data used to refill the posting screen: form and security hashes, subject, post
 * time, link, image URL, permission fields, signature and editor flags, the page charset and the
 * list of selectable theme types. It is Serializable with a fixed version id, and
 * NewThreadFormInfoData embeds it and prints it through this toString.
 */
package com.torvivex.client.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 从新帖界面获取到跳转回到发帖界面时，需要填入的数据详情
 */
public class PostDetailDataInfo implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -5600097088711203533L;
    private String formhash;
    private String imgurl;
    // 链接
    private String postUrl;
    // 发帖时间
    private String posttime;
    private String right;
    private String rightmsg;
    private String sechash;
    // 标题
    private String subject;
    // 主题类型
    private List<PostThemeType> themetype;
    private String usesig;
    private String webcharset;
    private String wysiwyg;

    public String getFormhash() {
        return formhash;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public String getPosttime() {
        return posttime;
    }

    public String getRight() {
        return right;
    }

    public String getRightmsg() {
        return rightmsg;
    }

    public String getSechash() {
        return sechash;
    }

    public String getSubject() {
        return subject;
    }

    public List<PostThemeType> getThemetype() {
        return themetype;
    }

    public String getUsesig() {
        return usesig;
    }

    public String getWebcharset() {
        return webcharset;
    }

    public String getWysiwyg() {
        return wysiwyg;
    }

    public void setFormhash(String formhash) {
        this.formhash = formhash;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setRightmsg(String rightmsg) {
        this.rightmsg = rightmsg;
    }

    public void setSechash(String sechash) {
        this.sechash = sechash;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setThemetype(List<PostThemeType> themetype) {
        this.themetype = themetype;
    }

    public void setUsesig(String usesig) {
        this.usesig = usesig;
    }

    public void setWebcharset(String webcharset) {
        this.webcharset = webcharset;
    }

    public void setWysiwyg(String wysiwyg) {
        this.wysiwyg = wysiwyg;
    }

    /**
     * Concatenates the fields in an order different from their declaration, ending with themetype.
     * That list is not quoted, so its text comes from List.toString: square brackets around each
     * element's own toString, joined by a comma and a space.
     */
    @Override
    public String toString() {
        return "{\"formhash\":\"" + formhash + "\"," + "\"imgurl\":\"" + imgurl + "\"," + "\"postUrl\":\"" + postUrl
                + "\"," + "\"posttime\":\"" + posttime + "\"," + "\"right\":\"" + right + "\"," + "\"rightmsg\":\""
                + rightmsg + "\"," + "\"sechash\":\"" + sechash + "\",\"subject\":\"" + subject + "\","
                + "\"usesig\":\"" + usesig + "\"," + "\"wysiwyg\":\"" + wysiwyg + "\"," + "\"webcharset\":\""
                + webcharset + "\"," + "\"themetype\":" + themetype + "}";
    }

}
