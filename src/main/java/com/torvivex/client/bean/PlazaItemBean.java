/*
 * One life-square row parsed by Gson; which id field applies depends on type, and read lives only
 * on the client.
 */
package com.torvivex.client.bean;

/**
 * 生活广场列表项
 *
 * type "1" is a deal, "2" a thread (tid), "3" a forum (fid).
 */
public class PlazaItemBean {
	private String id;
	private String type;
	private String title;
	private String addr;
	private String views;
	/**
	 * "1" when imageUrl is to be shown.
	 */
	private String image;
	private String imageUrl;
	private String tid;
	private String fid;
	/**
	 * The coordinates stay text, so parse them before use.
	 */
	private String lat;
	private String lng;
	/**
	 * Not sent by the server: set from the local read list.
	 */
	private boolean read;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getAddr() {
		return addr;
	}

	public String getViews() {
		return views;
	}

	public String getImage() {
		return image;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTid() {
		return tid;
	}

	public String getFid() {
		return fid;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	/**
	 * The accessors are named IsRead, but Gson maps by field name, so a JSON key "read" would fill
	 * this field too.
	 */
	public boolean getIsRead() {
		return read;
	}

	public void setIsRead(boolean read) {
		this.read = read;
	}
}
