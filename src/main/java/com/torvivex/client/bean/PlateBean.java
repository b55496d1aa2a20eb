/*
 * A life-square category with its subcategories; parentid links it to its parent.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 生活广场的分类
 */
public class PlateBean {
	private String id;
	private String parentid;
	private String name;
	/**
	 * Null if the JSON has no childs key.
	 */
	private List<PlateChildBean> childs;

	public String getId() {
		return id;
	}

	public String getParentid() {
		return parentid;
	}

	public String getName() {
		return name;
	}

	public List<PlateChildBean> getChilds() {
		return childs;
	}
}
