/*
 * Full detail of one life-square deal, parsed by Gson and only read afterwards.
 */
package com.torvivex.client.bean;

/**
 * 生活广场详情（优惠信息）
 */
public class PlazaContentBean {
	private String id;
	private String title;
	private String dateline;
	private String deputytitle;
	private String content;
	/**
	 * The start and end times stay text, and nothing here checks that the end comes after the
	 * start.
	 */
	private String starttime;
	private String endtime;
	private String addr;
	private String author;
	private String phone;
	/**
	 * lat and lng are text too, so a map caller must parse them to numbers and handle blanks.
	 */
	private String lat;
	private String lng;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDateline() {
		return dateline;
	}

	public String getDeputytitle() {
		return deputytitle;
	}

	public String getContent() {
		return content;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getAddr() {
		return addr;
	}

	public String getAuthor() {
		return author;
	}

	public String getPhone() {
		return phone;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}
}
