/*
 * Describes one piece of a post's body: a message type code, an image type code and the message
 * text. It is Serializable with a fixed version id.
 */
package com.torvivex.client.bean;

import java.io.Serializable;

/**
 * 版块中帖子详情包含的内容信息
 */

public class PostDetailTypeBean implements Serializable {

    private static final long serialVersionUID = -5548917309819335734L;
    // msgType 是标识 信息是 文字 0 ， 还是网络图片 1 ，还是自带的表情 2 ......
    // msg 是 详情信息
    private int msgType, imgType;
    private String msg;

    public int getImgType() {
        return imgType;
    }

    public String getMsg() {
        return msg;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * Quotes both integer codes, so msgType 1 prints as "msgType":"1" and imgType 0 prints as
     * "imgType":"0".
     */
    @Override
    public String toString() {
        return "{\"msgType\":\"" + msgType + "\",\"msg\":\"" + msg + "\",\"imgType\":\"" + imgType + "\"}";
    }
}
