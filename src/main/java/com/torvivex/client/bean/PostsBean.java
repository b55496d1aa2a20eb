/*
 * Represents one row of a thread list: ids for the thread, forum and type, subject, author and
 * author id, posting and last-reply details, view and reply counts, display order, digest and
 * attachment markers and an attachment URL. Every value, counts included, is a String, so numeric
 * fields must be parsed before comparing or summing. Some accessor names differ in case from their
 * fields, such as getAuthorId for authorid, getDisplayOrder for displayorder and getForumName for
 * forumname.
 */
package com.torvivex.client.bean;

/**
 * 获取帖子列表的详情
 */
public class PostsBean {
    // 是精华还是附件
    private String attachment, digest;
    private String attachmenturl;
    private String author, authorid, lastpost;
    // 发贴时间
    private String dateline;
    private String displayorder;
    // tid 帖子的ID
    private String fid, forumname, tid;
    private String lastposter;
    // 被回复次数
    private String replies;
    private String subject;
    /**
     * type is the one field that toString leaves out.
     */
    private String type;
    // views 帖子被浏览次数
    private String typeid, views;

    public String getAttachment() {
        return attachment;
    }

    public String getAttachmenturl() {
        return attachmenturl;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Reads the authorid field despite the capitalised name; setAuthorId writes the same field.
     */
    public String getAuthorId() {
        return authorid;
    }

    public String getDateline() {
        return dateline;
    }

    /**
     * digest and attachment are stored as text markers, not booleans, so callers compare their
     * string values.
     */
    public String getDigest() {
        return digest;
    }

    /**
     * Returns displayorder as raw text; no ordering is applied here.
     */
    public String getDisplayOrder() {
        return displayorder;
    }

    public String getFid() {
        return fid;
    }

    public String getForumName() {
        return forumname;
    }

    public String getLastpost() {
        return lastpost;
    }

    public String getLastposter() {
        return lastposter;
    }

    public String getReplies() {
        return replies;
    }

    public String getSubject() {
        return subject;
    }

    public String getTid() {
        return tid;
    }

    public String getType() {
        return type;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getViews() {
        return views;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setAttachmenturl(String attachmenturl) {
        this.attachmenturl = attachmenturl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorId(String authorid) {
        this.authorid = authorid;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setDisplayOrder(String displayorder) {
        this.displayorder = displayorder;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setForumName(String forumname) {
        this.forumname = forumname;
    }

    public void setLastpost(String lastpost) {
        this.lastpost = lastpost;
    }

    public void setLastposter(String lastposter) {
        this.lastposter = lastposter;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public void setViews(String views) {
        this.views = views;
    }

    /**
     * Concatenates sixteen of the seventeen fields in a fixed order starting with tid and fid,
     * each quoted; views "120" and replies "8" print as "views":"120","replies":"8" even though
     * they are counts.
     */
    @Override
    public String toString() {
        return "{\"tid\":\"" + tid + "\"," + "\"fid\":\"" + fid + "\"," + "\"subject\":\"" + subject + "\","
                + "\"author\":\"" + author + "\"," + "\"authorid\":\"" + authorid + "\"," + "\"dateline\":\"" + dateline
                + "\"," + "\"lastpost\":\"" + lastpost + "\"," + "\"lastposter\":\"" + lastposter + "\"," + "\"views\":\""
                + views + "\"," + "\"replies\":\"" + replies + "\"," + "\"forumname\":\"" + forumname + "\","
                + "\"displayorder\":\"" + displayorder + "\"," + "\"typeid\":\"" + typeid + "\"," + "\"digest\":\""
                + digest + "\"," + "\"attachment\":\"" + attachment + "\"," + "\"attachmenturl\":\"" + attachmenturl
                + "\"}";
    }

}
