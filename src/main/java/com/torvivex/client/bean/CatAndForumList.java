/*
 * Pairs a list of group maps with a list of child lists, where each child list holds maps of
 * string keys to string values. The constructor sets both lists at once, and the setters can
 * replace either one later.
 */
package com.torvivex.client.bean;

import java.util.List;
import java.util.Map;

/**
 *分类 列表Bean
 * 
 */
public class CatAndForumList {
	private List<Map<String,String>>  groups;
	private List<List<Map<String, String>>> childs;
	/**
	 * Stores the given lists by reference, so later changes to those lists are seen through the
	 * getters.
	 */
	public CatAndForumList(List<Map<String,String>> groups,List<List<Map<String,String>>> childs){
		this.groups=groups;
		this.childs=childs;
		
	}
	public List<List<Map<String, String>>> getChilds() {
		return childs;
	}
	/**
	 * Returns the same list as getGroups.
	 */
	public List<Map<String,String>> getGroup() {
		return groups;
	}

	public List<Map<String,String>>  getGroups() {
		return groups;
	}
	public void setChilds(List<List<Map<String, String>>> childs) {
		this.childs = childs;
	}
	public void setGroups(List<Map<String,String>> groups) {
		this.groups = groups;
	}

}
