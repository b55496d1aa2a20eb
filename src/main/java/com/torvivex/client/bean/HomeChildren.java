/*
 * Describes one forum board: Gson fills it from the forum list, and the setters let code build or
 * annotate entries locally, such as their depth, path and child flag.
 */
package com.torvivex.client.bean;

/**
 * 版块（论坛首页分区下的子版块，也用于发帖时的版块/分类选择）
 */
public class HomeChildren {
	private String fid;
	private String title;
	/**
	 * Today's post count, kept as the server's text.
	 */
	private String todayposts;
	private String urls;
	private String imgurl;
	private String fup;
	private String type;
	private String typeid;
	/**
	 * Depth in the forum tree; 0 is a group, which cannot be picked.
	 */
	private int node;
	/**
	 * Titles from the root down to this node, joined with ">".
	 */
	private String path;
	/**
	 * Defaults to false for a parsed entry unless the JSON has the key or the setter is called.
	 */
	private boolean hasChild;

	public String getFid() {
		return fid;
	}

	public String getTitle() {
		return title;
	}

	public String getTodayposts() {
		return todayposts;
	}

	public String getUrls() {
		return urls;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getType() {
		return type;
	}

	public String getTypeid() {
		return typeid;
	}

	/**
	 * A primitive int, so a board whose depth was never set reads 0, the same as a group.
	 */
	public int getNode() {
		return node;
	}

	public String getPath() {
		return path;
	}

	public boolean isHasChild() {
		return hasChild;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTodayposts(String todayposts) {
		this.todayposts = todayposts;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setFup(String fup) {
		this.fup = fup;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public void setNode(int node) {
		this.node = node;
	}

	/**
	 * For example, a board "B" under group "A" gives "A>B".
	 */
	public void setPath(String path) {
		this.path = path;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}
}
