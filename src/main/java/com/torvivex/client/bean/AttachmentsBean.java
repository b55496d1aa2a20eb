/*
 * Pairs an image URL with its attachment string for content pictures.
 */
package com.torvivex.client.bean;

/**
 * 内容图片Bean
 *
 */
public class AttachmentsBean {
	private String url;
	private String attachment;
	public String getAttachment() {
		return attachment;
	}
	public String getUrl() {
		return url;
	}
	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	@Override
	public String toString() {
		// attachment prints before url, which is the reverse of the declaration order.
		return "{\"attachment\":\"" + attachment + "\",\"url\":\"" + url
				+ "\"}";
	}
	
	

}
