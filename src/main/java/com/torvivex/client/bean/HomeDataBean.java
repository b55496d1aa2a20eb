/*
 * Root of the forum tree: groups, each holding its boards.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 论坛首页版块树：{"forumlist":[HomeListBean...]}
 */
public class HomeDataBean {
	private List<HomeListBean> forumlist;

	public List<HomeListBean> getForumlist() {
		return forumlist;
	}
}
