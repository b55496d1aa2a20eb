/*
 * Holds the saved login of one user as three strings; the setters fill it before saving, and the
 * getters read it back after loading.
 */
package com.torvivex.client.bean;

/**
 * 登录信息，保存在login_info中
 */
public class LoginData {
	private String username;
	private String password;
	private String uid;

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getUid() {
		return uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
