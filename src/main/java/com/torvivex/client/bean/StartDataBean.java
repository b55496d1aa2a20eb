/*
 * Daily horoscope for all twelve signs; a sign's position in data tells which sign it is, so index
 * 0 is the first sign in the stated order.
 */
package com.torvivex.client.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 星座运势：十二星座，按白羊座到双鱼座的顺序
 */
public class StartDataBean {
	private List<StartDetailBean> data;

	public List<StartDetailBean> getData() {
		return data;
	}

	@Override
	public String toString() {
		// The bean as JSON, in the same shape it is read from.
		return new Gson().toJson(this);
	}
}
