/*
 * Holds the subscription part of the reading plaza as a list of WeiXinDyItem entries, one per
 * account.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 阅读广场：订阅
 */
public class WXDYBean {
	private List<WeiXinDyItem> childs;

	public List<WeiXinDyItem> getChilds() {
		return childs;
	}

	public void setChilds(List<WeiXinDyItem> childs) {
		this.childs = childs;
	}
}
