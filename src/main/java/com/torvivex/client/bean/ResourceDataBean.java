/*
 * One resource list row, which is either an item parsed from JSON or a category header built
 * locally; isCategory tells them apart, and groupId is set locally.
 */
package com.torvivex.client.bean;

/**
 * 资源（应用、网址、下载）
 *
 * type "1" is an app, "2" a web page, "3" a direct download. A category row is
 * made locally with isCategory set and only category and groupId filled.
 */
public class ResourceDataBean {
	private String id;
	private String name;
	private String introduction;
	private String icon;
	private String type;
	/**
	 * apkSize and size are both text as sent, and neither is converted to bytes here.
	 */
	private String apkSize;
	private String apkUrl;
	private String packageName;
	/**
	 * apkVersionCode is text, unlike the int versionCode of AppInfo, so compare it only after
	 * parsing it.
	 */
	private String apkVersionCode;
	private String apkVersionNumber;
	/**
	 * downloads also has a setter, so it can change after parsing while the other item fields stay
	 * as parsed.
	 */
	private String downloads;
	private String size;
	private String url;
	private String category;
	private int groupId;
	/**
	 * A boolean that defaults to false, so every parsed row counts as an item unless the JSON sets
	 * isCategory.
	 */
	private boolean isCategory;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getIcon() {
		return icon;
	}

	public String getType() {
		return type;
	}

	public String getApkSize() {
		return apkSize;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getApkVersionCode() {
		return apkVersionCode;
	}

	public String getApkVersionNumber() {
		return apkVersionNumber;
	}

	public String getDownloads() {
		return downloads;
	}

	public String getSize() {
		return size;
	}

	public String getUrl() {
		return url;
	}

	public String getCategory() {
		return category;
	}

	public int getGroupId() {
		return groupId;
	}

	public boolean getIsCategory() {
		return isCategory;
	}

	public void setDownloads(String downloads) {
		this.downloads = downloads;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setIsCategory(boolean isCategory) {
		this.isCategory = isCategory;
	}
}
