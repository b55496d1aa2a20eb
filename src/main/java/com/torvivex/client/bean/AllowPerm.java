/*
 * Holds the post, reply and upload permissions together with the upload hash string. Upload
 * permission is a nested AllowUpload object rather than a single flag.
 */
package com.torvivex.client.bean;

/**
 * 权限Bean
 * 
 */
public class AllowPerm {
	private String allowpost;
	private String allowreply;
	private AllowUpload allowupload;
	private String uploadhash;
	
	public String getAllowpost() {
		return allowpost;
	}
	public String getAllowreply() {
		return allowreply;
	}
	public AllowUpload getAllowupload() {
		return allowupload;
	}
	public String getUploadhash() {
		return uploadhash;
	}
	public void setAllowpost(String allowpost) {
		this.allowpost = allowpost;
	}
	public void setAllowreply(String allowreply) {
		this.allowreply = allowreply;
	}
	public void setAllowupload(AllowUpload allowupload) {
		this.allowupload = allowupload;
	}
	public void setUploadhash(String uploadhash) {
		this.uploadhash = uploadhash;
	}
	@Override
	public String toString() {
		// allowupload is appended through its own toString without quotes, so it nests as an
		// object. When it is null, the output is "allowupload":null.
		return "{\"allowpost\":\"" + allowpost + "\",\"allowreply\":\""
				+ allowreply + "\",\"uploadhash\":\"" + uploadhash
				+ "\",\"allowupload\":" + allowupload + "}";
	}
	

}
