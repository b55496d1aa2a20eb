/*
 * Holds one forum within a category: its id, name, thread, post and today's-post counts, and a
 * description. Every value is a string, so the counts must be parsed before they are compared or
 * added.
 */
package com.torvivex.client.bean;

/**
 * 大分类中的小分类Bean
 * 
 */
public class ForumlistBean {
	private String fid;
	private String name;
	/**
	 * Counts are stored as strings, so "10" sorts before "9" in a text comparison.
	 */
	private String threads;
	private String posts;
	private String todayposts;
	private String description;
	
	public String getDescription() {
		return description;
	}
	public String getFid() {
		return fid;
	}
	public String getName() {
		return name;
	}
	public String getPosts() {
		return posts;
	}
	public String getThreads() {
		return threads;
	}
	public String getTodayposts() {
		return todayposts;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPosts(String posts) {
		this.posts = posts;
	}
	public void setThreads(String threads) {
		this.threads = threads;
	}
	public void setTodayposts(String todayposts) {
		this.todayposts = todayposts;
	}
	@Override
	public String toString() {
		// Prints the fields in declaration order, quoted and unescaped. With only fid "3" set, the
		// output is {"fid":"3","name":"null",...,"description":"null"}.
		return "{\"fid\":\"" + fid + "\",\"name\":\"" + name
				+ "\",\"threads\":\"" + threads + "\",\"posts\":\"" + posts
				+ "\",\"todayposts\":\"" + todayposts + "\",\"description\":\""
				+ description + "\"}";
	}
	
	
	
	
}
