/*
 * Holds one piece of a sheet cell's content with the same three fields as PostDetailTypeBean (an
 * image type, a message type and the message text), but without Serializable or toString.
 */
package com.torvivex.client.bean;

/**
 * sheet版块每单元格中的内容
 */
public class SheetCellContentBean {
    private int imgType;
//    假设文本 msgType = 0; 图片 msgType = 1;表情 msgType = 2
    private int msgType;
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

}
