/*
 * Describes one subscribed account, with its id, name, source address, mark and image, together
 * with its newest article in the nested ContentBean. The article's read flag is the only field not
 * taken from the server. It starts false, so a fresh reply shows every article as unread until the
 * read cache is checked and setIsRead is called.
 */
package com.torvivex.client.bean;

/**
 * 一个订阅号及其最新的一篇文章
 */
public class WeiXinDyItem {
	private String id;
	private String name;
	private String sourceurl;
	private String mark;
	private String imageUrl;
	private ContentBean content;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSourceurl() {
		return sourceurl;
	}

	public String getMark() {
		return mark;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public ContentBean getContent() {
		return content;
	}

	/**
	 * 订阅号的文章
	 *
	 * Like RSSListBean.
	 */
	public static class ContentBean {
		private String id;
		private String title;
		private String publishtime;
		private String imgUrl;
		private String sourceurl;
		/**
		 * Not sent by the server: set when the article is found in the read cache.
		 */
		private boolean read;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getPublishtime() {
			return publishtime;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getSourceurl() {
			return sourceurl;
		}

		public boolean getIsRead() {
			return read;
		}

		public void setIsRead(boolean read) {
			this.read = read;
		}
	}
}
