/*
 * Carries the result of a version check: whether an update is offered, where the file is fetched
 * from, its version code and shown version, its size and name, and the text to show. Every field
 * is text, so callers convert or compare the values themselves. The setters let the object be
 * filled from stored values as well as from the server reply, and every field stays null until
 * something sets it.
 */
package com.torvivex.client.bean;

/**
 * 版本更新信息
 *
 * Also kept in the "update" preferences under the field names (PrefsUtils).
 */
public class UpdateBean {
	/**
	 * "true" when an update is offered (the key is spelled neekUpdate).
	 */
	private String neekUpdate;
	private String updateUrl;
	private String versionCode;
	private String versionShow;
	/**
	 * Size of the file in bytes, as decimal text.
	 */
	private String fileSize;
	private String fileName;
	private String content;

	public String getNeekUpdate() {
		return neekUpdate;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionShow() {
		return versionShow;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getFileName() {
		return fileName;
	}

	public String getContent() {
		return content;
	}

	public void setNeekUpdate(String neekUpdate) {
		this.neekUpdate = neekUpdate;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionShow(String versionShow) {
		this.versionShow = versionShow;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
