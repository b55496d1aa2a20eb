/*
 * Holds one favourite-list record as seventeen string fields: thread and forum ids, subject,
 * author, dates, counts, flags, favourite id and type. Counts such as views and replies are
 * strings, so callers parse them before doing arithmetic.
 */
package com.torvivex.client.bean;

/**
 * 收藏列表单条记录 Bean
 * 
 */
public class FavsBean {
	private String tid;
	private String fid;
	private String subject;
	private String author;
	private String authorid;
	private String dateline;
	private String lastpost;
	private String lastposter;
	private String views;
	private String replies;
	private String forumname;
	private String displayorder;
	private String typeid;
	private String digest;
	private String attachment;
	private String favid;
	/**
	 * type has a getter and setter but is the one field that toString leaves out.
	 */
	private String type;
	
	public String getAttachment() {
		return attachment;
	}
	public String getAuthor() {
		return author;
	}
	/**
	 * The accessors for authorid, displayorder and forumname are camel-cased, so their property
	 * names differ from the field names. This matters to any code that maps fields by property
	 * name.
	 */
	public String getAuthorId() {
		return authorid;
	}
	public String getDateline() {
		return dateline;
	}
	public String getDigest() {
		return digest;
	}
	public String getDisplayOrder() {
		return displayorder;
	}
	public String getFavid() {
		return favid;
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
	public void setAuthor(String author) {
		this.author = author;
	}
	/**
	 * Stores into the lower-case field authorid even though the method name is camel-cased.
	 */
	public void setAuthorId(String authorid) {
		this.authorid = authorid;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public void setDigest(String digest) {
		this.digest = digest;
	}
	/**
	 * Stores into the lower-case field displayorder.
	 */
	public void setDisplayOrder(String displayorder) {
		this.displayorder = displayorder;
	}
	public void setFavid(String favid) {
		this.favid = favid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	/**
	 * Stores into the lower-case field forumname.
	 */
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
	@Override
	public String toString() {
		// Prints sixteen of the seventeen fields, from tid through favid, using the lower-case
		// field names as keys. type is not included. Each value is quoted without escaping, so a
		// record with only tid "9" set gives {"tid":"9","fid":"null",...,"favid":"null"}.
		return "{\"tid\":\"" + tid + "\",\"fid\":\"" + fid + "\",\"subject\":\""
				+ subject + "\",\"author\":\"" + author + "\",\"authorid\":\""
				+ authorid + "\",\"dateline\":\"" + dateline
				+ "\",\"lastpost\":\"" + lastpost + "\",\"lastposter\":\""
				+ lastposter + "\",\"views\":\"" + views + "\",\"replies\":\""
				+ replies + "\",\"forumname\":\"" + forumname
				+ "\",\"displayorder\":\"" + displayorder + "\",\"typeid\":\""
				+ typeid + "\",\"digest\":\"" + digest + "\",\"attachment\":\""
				+ attachment + "\",\"favid\":\"" + favid + "\"}";
	}

	
	
}
