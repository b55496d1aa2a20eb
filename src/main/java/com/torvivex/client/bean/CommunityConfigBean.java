/*
 * Parses the community menu config, where each ItemBean is one menu entry with its visibility and
 * order.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 社区主页菜单配置：{"data":[ItemBean...]}
 */
public class CommunityConfigBean {
	private List<ItemBean> data;

	public List<ItemBean> getData() {
		return data;
	}

	/**
	 * 一个菜单项：id 1阅读 2生活 3资源，status 1显示，index 0为默认页
	 */
	public static class ItemBean {
		private int id;
		/**
		 * A missing status key leaves 0 rather than null.
		 */
		private int status;
		private String name;
		/**
		 * A missing index key also leaves 0, which the note above names as the default page.
		 */
		private int index;

		public int getId() {
			return id;
		}

		public int getStatus() {
			return status;
		}

		public String getName() {
			return name;
		}

		public int getIndex() {
			return index;
		}
	}
}
