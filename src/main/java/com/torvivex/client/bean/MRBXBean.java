/*
 * Daily joke reply: an id plus a nested object whose content is the joke body.
 */
package com.torvivex.client.bean;

/**
 * 阅读广场：每日必嘻（冷笑话）
 */
public class MRBXBean {
	private String id;
	private ContentBean mrbx;

	public String getId() {
		return id;
	}

	/**
	 * Null when the JSON has no mrbx object.
	 */
	public ContentBean getMrbx() {
		return mrbx;
	}

	/**
	 * 笑话内容
	 */
	public static class ContentBean {
		/**
		 * HTML text.
		 */
		private String content;

		public String getContent() {
			return content;
		}
	}
}
