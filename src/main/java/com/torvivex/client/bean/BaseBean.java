/*
 * Holds the status, message, site name, cookie and form-hash strings. The fields are protected, so
 * subclasses and classes in the same package can use them directly. This class defines no
 * toString.
 */
package com.torvivex.client.bean;

/**
 * 基础元素Bean
 * 
 */
public class BaseBean {
	protected String status;
	protected String msg;
	protected String webName;
	protected String cookie;
	protected String formhash;
	
	public String getCookie() {
		return cookie;
	}
	public String getMsg() {
		return msg;
	}
	public String getStatus() {
		return status;
	}
	public String getWebName() {
		return webName;
	}
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setWebName(String webName) {
		this.webName = webName;
	}

}
