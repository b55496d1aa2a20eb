/*
 * Gathers what a new post or reply needs: forum id, subject, message, type id, reply URL, an
 * optional picture path with a flag for whether it must be uploaded, the upload response and a
 * success flag. It has no toString and no validation, so any object field may be null.
 */
package com.torvivex.client.bean;

/**
 * 发贴需要用的内容信息
 */

public class PostThreadBean {

    // 是否成功标志
    private boolean success;
    // 回应提示信息
    private String message;
    // 帖子版块ID
    private String fid;
    // 帖子标题
    private String subject;
    private String picPath, replyUrl, typeid;
    /**
     * Starts false like success, so a new instance reports neither an upload need nor a success
     * until the setters run.
     */
    private boolean needUpload;
    /**
     * Kept on the same object as the post fields, so the result of a picture upload stays together
     * with the post it belongs to.
     */
    private UploadPicResponseBean uploadPicResponse;

    public String getFid() {
        return fid;
    }

    public String getMessage() {
        return message;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getReplyUrl() {
        return replyUrl;
    }

    public String getSubject() {
        return subject;
    }

    public String getTypeid() {
        return typeid;
    }

    public UploadPicResponseBean getUploadPicResponse() {
        return uploadPicResponse;
    }

    public boolean isNeedUpload() {
        return needUpload;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setReplyUrl(String replyUrl) {
        this.replyUrl = replyUrl;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public void setUploadPicResponse(UploadPicResponseBean uploadPicResponse) {
        this.uploadPicResponse = uploadPicResponse;
    }

}
