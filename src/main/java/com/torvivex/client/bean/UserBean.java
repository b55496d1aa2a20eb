/*
 * Holds a member's profile as read from the server: id, name, avatar address, friend and thread
 * counts, group title, dates, online time and credits, all as text, plus a list of extra credit
 * entries. There are only getters, so the fields are filled by a reader that sets them directly,
 * and each one stays null when nothing sets it.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 用户资料
 */
public class UserBean {
	private String uId;
	private String userName;
	private String avtUrl;
	private String friends;
	private String threads;
	private String grouptitle;
	private String regDate;
	private String olTime;
	private String lastVisit;
	private String lastPost;
	private String credits;
	private List<ExtcreditsBean> extcreditsBeans;

	public String getuId() {
		return uId;
	}

	public String getUserName() {
		return userName;
	}

	public String getAvtUrl() {
		return avtUrl;
	}

	public String getFriends() {
		return friends;
	}

	public String getThreads() {
		return threads;
	}

	public String getGrouptitle() {
		return grouptitle;
	}

	public String getRegDate() {
		return regDate;
	}

	public String getOlTime() {
		return olTime;
	}

	public String getLastVisit() {
		return lastVisit;
	}

	public String getLastPost() {
		return lastPost;
	}

	public String getCredits() {
		return credits;
	}

	public List<ExtcreditsBean> getExtcreditsBeans() {
		return extcreditsBeans;
	}
}
