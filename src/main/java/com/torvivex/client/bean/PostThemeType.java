/*
 * One selectable thread type, an id with its display name, kept Serializable with a fixed
 * serialVersionUID.
 */
package com.torvivex.client.bean;

import java.io.Serializable;

/**
 * 发帖时可选的主题类型
 */
public class PostThemeType implements Serializable {
	private static final long serialVersionUID = 6405180129744365377L;
	private String typeId;
	private String typeName;

	public String getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}
}
