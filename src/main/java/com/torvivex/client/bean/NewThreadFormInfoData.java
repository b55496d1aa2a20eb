/*
 * Wraps a login sign, a message string and a nested PostDetailDataInfo, and can print all three as
 * JSON-like text.
 */
package com.torvivex.client.bean;

public class NewThreadFormInfoData {

	private String loginsign;
	private String message;
	private PostDetailDataInfo postdatainfo;

	public String getLoginsign() {
		return loginsign;
	}

	public String getMessage() {
		return message;
	}

	public PostDetailDataInfo getPostdatainfo() {
		return postdatainfo;
	}

	public void setLoginsign(String loginsign) {
		this.loginsign = loginsign;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPostdatainfo(PostDetailDataInfo postdatainfo) {
		this.postdatainfo = postdatainfo;
	}

	/**
	 * The nested info is appended without quotes, so its own toString forms an embedded object;
	 * with loginsign "1", message "ok" and no info, the result is
	 * {"loginsign":"1","message":"ok","postdatainfo":null}.
	 */
	public String toString() {
		return new StringBuilder().append("{\"loginsign\":\"").append(this.loginsign).append("\",\"message\":\"")
				.append(this.message).append("\",\"postdatainfo\":").append(this.postdatainfo).append("}").toString();
	}
}
