/*
 * Holds the sign-in form state; SignHelper fills it through setters, and the screen reads back
 * only the prompt, today's state, plugin id, moods and quick replies.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 签到插件数据
 *
 * Built by SignHelper from the sign plugin answer.
 */
public class SignPostParamBean {
	/**
	 * HTML text shown above the form.
	 */
	private String message;
	/**
	 * "0" when the user has not signed in today.
	 */
	private String todaySignin;
	/**
	 * pluginid has no setter, unlike the other fields.
	 */
	private String pluginid;
	private List<EmotBean> emots;
	private List<String> fastReply;
	/**
	 * mrcs, emottops and info can be set but have no getters, so the screen cannot read them
	 * through this class.
	 */
	private List<MrcsBean> mrcs;
	private List<Emottop> emottops;
	private InfoBean info;

	public String getMessage() {
		return message;
	}

	public String getTodaySignin() {
		return todaySignin;
	}

	public String getPluginid() {
		return pluginid;
	}

	public List<EmotBean> getEmots() {
		return emots;
	}

	public List<String> getFastReply() {
		return fastReply;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTodaySignin(String todaySignin) {
		this.todaySignin = todaySignin;
	}

	public void setEmots(List<EmotBean> emots) {
		this.emots = emots;
	}

	public void setFastReply(List<String> fastReply) {
		this.fastReply = fastReply;
	}

	public void setMrcs(List<MrcsBean> mrcs) {
		this.mrcs = mrcs;
	}

	public void setEmottops(List<Emottop> emottops) {
		this.emottops = emottops;
	}

	public void setInfo(InfoBean info) {
		this.info = info;
	}
}
