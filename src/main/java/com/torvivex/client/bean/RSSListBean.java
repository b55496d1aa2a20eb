/*
 * Represents one RSS item: its id, source id and URL, title, image URL, grab and publish times,
 * and a read flag.
 */
package com.torvivex.client.bean;

/**
 * RSS 内容详情
 */

public class RSSListBean {
    //  grabtime 获取时间
    private String grabtime, id;
    private String imgurl;
    /**
     * Starts false, so every item is unread until setIsRead(true) is called; the accessors are
     * named getIsRead and setIsRead rather than isRead.
     */
    private boolean read = false;
    //  发布时间
    private String publishtime;
    private String sourceid;
    //  sourceurl 源头  
    private String sourceurl;
    //  Title 标题
    private String title;

    public String getGrabtime() {
        return grabtime;
    }

    public String getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }

    /**
     * Returns the plain boolean; there is no null state because the field is primitive.
     */
    public boolean getIsRead() {
        return read;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getSourceid() {
        return sourceid;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    public String getTitle() {
        return title;
    }

    public void setGrabtime(String grabtime) {
        this.grabtime = grabtime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setIsRead(boolean read) {
        this.read = read;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Quotes every string and leaves the read flag out, so two items that differ only in read
     * status print the same text.
     */
    @Override
    public String toString() {
        return "{\"id\":\"" + id + "\",\"sourceid\":\"" + sourceid + "\"," + "\"title\":\"" + title + "\"" + "\"imgurl\":\""
        + imgurl + "\"," + "\"sourceurl\":\"" + sourceurl + "\"," + "\"grabtime\":\"" + grabtime + "\","
        + "\"publishtime\":\"" + publishtime + "\"}";
    }

}
