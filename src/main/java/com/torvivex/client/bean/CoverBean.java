/*
 * Serializable record for a cover, holding a cover text, an image URL and an image length, all as
 * strings. The fixed serialVersionUID keeps serialized instances compatible as long as the fields
 * are unchanged.
 */
package com.torvivex.client.bean;

import java.io.Serializable;

/**
 * 封面Bean
 *
 */
public class CoverBean implements Serializable {
	private static final long serialVersionUID = 5587781085179559815L;
	private String coverTv;
	private String imgUrl;
	/**
	 * Kept as a string, so any numeric use needs parsing.
	 */
	private String imgLength;
	public String getCoverTv() {
		return coverTv;
	}
	public String getImgLength() {
		return imgLength;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setCoverTv(String coverTv) {
		this.coverTv = coverTv;
	}
	public void setImgLength(String imgLength) {
		this.imgLength = imgLength;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	@Override
	public String toString() {
		// Renders the three fields quoted and unescaped.
		return "{\"coverTv\":\"" + coverTv + "\",\"imgUrl\":\"" + imgUrl
				+ "\",\"imgLength\":\"" + imgLength + "\"}";
	}
	
	

}
