/*
 * One sign-in record built through setters; it has no getters, so nothing in it is read through
 * accessors.
 */
package com.torvivex.client.bean;

/**
 * 签到记录
 */
public class MrcsBean {
	/**
	 * All counts and times are kept as the text they come in, for example days "12", so parse them
	 * before doing arithmetic.
	 */
	private String days;
	private String mdays;
	private String time;
	private String qdxq;
	private String uid;
	private String todaysay;
	private String lastreward;
	private String username;
	/**
	 * todaysignin is text, like the todaySignin of SignPostParamBean.
	 */
	private String todaysignin;
	private String level;
	private String id;
	private String allday;
	private String money;
	/**
	 * Both timestamp and time are kept, and nothing here ties them together or checks that they
	 * agree.
	 */
	private String timestamp;
	private String day;
	private String fen;

	public void setDays(String days) {
		this.days = days;
	}

	public void setMdays(String mdays) {
		this.mdays = mdays;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setQdxq(String qdxq) {
		this.qdxq = qdxq;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setTodaysay(String todaysay) {
		this.todaysay = todaysay;
	}

	public void setLastreward(String lastreward) {
		this.lastreward = lastreward;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setTodaysignin(String todaysignin) {
		this.todaysignin = todaysignin;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setAllday(String allday) {
		this.allday = allday;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setFen(String fen) {
		this.fen = fen;
	}
}
