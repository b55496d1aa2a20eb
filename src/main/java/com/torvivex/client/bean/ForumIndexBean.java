/*
 * Holds the forum index as a list of categories and a separate list of forums.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 论坛在线menu  Bean
 * 
 */
public class ForumIndexBean {
	private List<CatlistBean> catlist;
	private List<ForumlistBean> forumlist;
	public List<CatlistBean> getCatlist() {
		return catlist;
	}
	public List<ForumlistBean> getForumlist() {
		return forumlist;
	}
	public void setCatlist(List<CatlistBean> catlist) {
		this.catlist = catlist;
	}
	public void setForumlist(List<ForumlistBean> forumlist) {
		this.forumlist = forumlist;
	}
	@Override
	public String toString() {
		// Both lists print through List.toString, which calls each element's toString. A null list
		// prints as bare null.
		return "{\"catlist\":" + catlist + ",\"forumlist\":" + forumlist + "}";
	}
	
	
}
