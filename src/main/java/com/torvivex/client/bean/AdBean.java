/*
 * Holds one advertisement record: id, begin and end time, type, web and image URLs, title, and the
 * tid and fid strings, all as plain strings. toString renders the fields as JSON-style text.
 */
package com.torvivex.client.bean;

/**
 * 广告数据Bean
 *
 */
public class AdBean {
	private String adID;
	private String beginTime;
	private String endTime;
	private String adType;
	private String webUrl;
	private String imgUrl;
	private String adTitle;
	private String tid;
	private String fid;
	
	public String getAdID() {
		return adID;
	}
	public String getAdTitle() {
		return adTitle;
	}
	public String getAdType() {
		return adType;
	}
	public String getBeginTime() {
		return beginTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public String getFid() {
		return fid;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getTid() {
		return tid;
	}
	public String getWebUrl() {
		return webUrl;
	}
	public void setAdID(String adID) {
		this.adID = adID;
	}
	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}
	public void setAdType(String adType) {
		this.adType = adType;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
	@Override
	public String toString() {
		// Each value is inserted verbatim between quotes with no escaping. For example, adID "7"
		// with every other field null gives {"adID":"7","beginTime":"null",...,"fid":"null"}.
		return "{\"adID\":\"" + adID + "\",\"beginTime\":\"" + beginTime
				+ "\",\"endTime\":\"" + endTime + "\",\"adType\":\"" + adType
				+ "\",\"webUrl\":\"" + webUrl + "\",\"imgUrl\":\"" + imgUrl
				+ "\",\"adTitle\":\"" + adTitle + "\",\"tid\":\"" + tid
				+ "\",\"fid\":\"" + fid + "\"}";
	}
	
	
}
