/*
 * Daily picks in three lists: meng and jiong keep each kind apart, while childs mixes both and
 * tells them apart by mark.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 阅读广场：每日推荐（萌图、囧图）
 */
public class MJTJBean {
	private List<ItemBean> meng;
	private List<ItemBean> jiong;
	private List<ItemBean> childs;

	public List<ItemBean> getMeng() {
		return meng;
	}

	public List<ItemBean> getJiong() {
		return jiong;
	}

	public List<ItemBean> getChilds() {
		return childs;
	}

	/**
	 * 一个推荐项；childs中的项以mark区分萌图、囧图
	 */
	public static class ItemBean {
		private String id;
		/**
		 * Compare mark as text; the values that stand for each kind come from the server.
		 */
		private String mark;
		private String title;

		public String getId() {
			return id;
		}

		public String getMark() {
			return mark;
		}

		public String getTitle() {
			return title;
		}
	}
}
