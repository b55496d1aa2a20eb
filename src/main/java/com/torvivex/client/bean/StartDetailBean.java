/*
 * Today's reading for one sign, parsed by Gson and read through getters only.
 */
package com.torvivex.client.bean;

/**
 * 一个星座的今日运势
 *
 * zongHe, aiQing, gongZuo and liCai are ratings as number text.
 */
public class StartDetailBean {
	/**
	 * The ratings are text, for example "4", so parse them before comparing.
	 */
	private String zongHe;
	private String aiQing;
	private String gongZuo;
	private String liCai;
	private String jianKang;
	private String shangTan;
	private String shuZi;
	private String yanSe;
	private String suPei;
	private String lotConts;
	/**
	 * dayOfInfo is text too, and nothing here parses it as a date.
	 */
	private String dayOfInfo;

	public String getZongHe() {
		return zongHe;
	}

	public String getAiQing() {
		return aiQing;
	}

	public String getGongZuo() {
		return gongZuo;
	}

	public String getLiCai() {
		return liCai;
	}

	public String getJianKang() {
		return jianKang;
	}

	public String getShangTan() {
		return shangTan;
	}

	public String getShuZi() {
		return shuZi;
	}

	public String getYanSe() {
		return yanSe;
	}

	public String getSuPei() {
		return suPei;
	}

	public String getLotConts() {
		return lotConts;
	}

	public String getDayOfInfo() {
		return dayOfInfo;
	}
}
