/*
 * A read-only subcategory parsed by Gson, with a name, an image url and a description for display.
 */
package com.torvivex.client.bean;

/**
 * 生活广场分类下的子分类
 */
public class PlateChildBean {
	private String id;
	private String parentid;
	private String name;
	private String image;
	/**
	 * Gson maps this field straight from the desc key.
	 */
	private String desc;

	public String getId() {
		return id;
	}

	public String getParentid() {
		return parentid;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getDesc() {
		return desc;
	}
}
