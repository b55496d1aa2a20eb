/*
 * Holds one cached database row: a cache id, the raw JSON text, the cache time and a type, all
 * kept as strings. toString renders the row as JSON-style text.
 */
package com.torvivex.client.bean;

/**
 * 数据库缓存数据类型Bean
 * 
 */
public class CacheBean {

	private String cid;
	private String jsonData;
	private String cacheTime;
	private String type;
	
	public String getCacheTime() {
		return cacheTime;
	}
	public String getCid() {
		return cid;
	}
	public String getJsonData() {
		return jsonData;
	}
	public String getType() {
		return type;
	}
	public void setCacheTime(String cacheTime) {
		this.cacheTime = cacheTime;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}
	public void setType(String type) {
		this.type = type;
	}
	@Override
	public String toString() {
		// jsonData is inserted verbatim between quotes. For example, jsonData {"a":1} yields
		// "jsonData":"{"a":1}".
		return "{\"cid\":\"" + cid + "\",\"jsonData\":\"" + jsonData
				+ "\",\"cacheTime\":\"" + cacheTime + "\",\"type\":\"" + type
				+ "\"}";
	}
	
	
	
}
