/*
 * Wraps the list of image folders shown by the picture picker; toString embeds the list's own text
 * without quotes.
 */
package com.torvivex.client.bean;

import java.util.List;

public class PicFileBean {
	private List<PicFileDetailBean> picfilelist;

	public List<PicFileDetailBean> getPicFileList() {
		return picfilelist;
	}

	public void setPicFileList(List<PicFileDetailBean> picfilelist) {
		this.picfilelist = picfilelist;
	}

	public String toString() {
		return new StringBuilder().append("{\"picfilelist\":").append(this.picfilelist).append("}").toString();
	}
}
