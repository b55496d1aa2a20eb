/*
 * Collects device and app details through setters and is then sent as form data; only five fields
 * have getters, for code that reads the device identity back.
 */
package com.torvivex.client.bean;

/**
 * 手机信息
 *
 * Posted as a form whose keys are the field names (DisplayUtil.toNameValuePairs).
 */
public class MDBYMobileInfoBean {
	/**
	 * Every field name is a form key on the wire, so renaming or adding a field changes what the
	 * server receives.
	 */
	private String uid;
	private String url;
	private String mac;
	/**
	 * deviceCode, imsi and mobile identify the device and can be read back through getters.
	 */
	private String deviceCode;
	private String imsi;
	private String mobile;
	private String model;
	private String plat;
	/**
	 * Version values are strings here even where the platform gives numbers, so callers convert
	 * them before setting.
	 */
	private String versionCode;
	private String versionName;
	/**
	 * density and the screen sizes are plain text, so the caller picks their format.
	 */
	private String density;
	private String screenWidth;
	private String screenHeight;
	private String brand;
	private String sdkVersionId;
	private String userAgent;
	private String language;

	public String getDeviceCode() {
		return deviceCode;
	}

	public String getImsi() {
		return imsi;
	}

	public String getMobile() {
		return mobile;
	}

	public String getModel() {
		return model;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setPlat(String plat) {
		this.plat = plat;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setDensity(String density) {
		this.density = density;
	}

	public void setScreenWidth(String screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setScreenHeight(String screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setSdkVersionId(String sdkVersionId) {
		this.sdkVersionId = sdkVersionId;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
