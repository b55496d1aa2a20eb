/*
 * Holds one top-level category: its fid, name and a list of forum id strings.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 大分类Bean
 * 
 */
public class CatlistBean {
	private String fid;
	private String name;
	private List<String> forums;
	public String getFid() {
		return fid;
	}
	public List<String> getForums() {
		return forums;
	}
	public String getName() {
		return name;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public void setForums(List<String> forums) {
		this.forums = forums;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public String toString() {
		// forums prints through List.toString without quotes around its items. For example, a list
		// of "2" and "5" gives "forums":[2, 5].
		return "{\"fid\":\"" + fid + "\",\"name\":\"" + name + "\",\"forums\":"
				+ forums + "}";
	}
	
	

}
