/*
 * One row of a thread's detail list, built through setters: a floor header with author data, a
 * content piece in pdTypeBean, or a table in sheet.
 */
package com.torvivex.client.bean;

/**
 * 帖子详情中的一行：楼层头、内容块或表格
 *
 * itemType tells PostDetailAdapter which kind of row this is; only the header row
 * carries the author fields.
 */
public class ThreadDetailBean {
	private int itemType;
	/**
	 * tid, pid and nofollowUrl can be set but have no getters, so readers of a row get only the
	 * other fields.
	 */
	private String tid;
	private String pid;
	private String author;
	private String authorid;
	private String avatarUrl;
	private String title;
	/**
	 * Share url of the thread.
	 */
	private String urls;
	private String dateline;
	private String nofollowUrl;
	/**
	 * A primitive int, so a row whose floor was never set reads 0.
	 */
	private int floor;
	/**
	 * Text of this floor when it is quoted in a reply.
	 */
	private String quote;
	/**
	 * Content rows hold their piece here, while table rows use sheet instead; the other field
	 * stays null unless it is set.
	 */
	private PostDetailTypeBean pdTypeBean;
	private SheetBean sheet;

	/**
	 * Adapters switch on this value, which defaults to 0 when it is never set.
	 */
	public int getItemType() {
		return itemType;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getUrls() {
		return urls;
	}

	public String getDateline() {
		return dateline;
	}

	public int getFloor() {
		return floor;
	}

	public String getQuote() {
		return quote;
	}

	public PostDetailTypeBean getPdTypeBean() {
		return pdTypeBean;
	}

	public SheetBean getSheet() {
		return sheet;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrls(String urls) {
		this.urls = urls;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setNofollowUrl(String nofollowUrl) {
		this.nofollowUrl = nofollowUrl;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public void setQuote(String quote) {
		this.quote = quote;
	}

	public void setPdTypeBean(PostDetailTypeBean pdTypeBean) {
		this.pdTypeBean = pdTypeBean;
	}

	public void setSheet(SheetBean sheet) {
		this.sheet = sheet;
	}
}
