/*
 * Carries the chosen pictures as one Serializable object, so the whole selection can be put in a
 * Bundle.
 */
package com.torvivex.client.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 发图列表Bean，在选图、编辑界面之间通过Bundle传递
 *
 * Keyed by the picture's local path, as ImagePicker and PicSelectActivity keep it.
 */
public class AddPicItemListBean implements Serializable {
	private static final long serialVersionUID = 3620945174268301759L;
	/**
	 * The map's values must also be Serializable, or serializing this bean fails.
	 */
	private HashMap<String, AddPicItemBean> picsHashMap;

	/**
	 * Returns the live map, not a copy, so a caller's edits change this bean.
	 */
	public HashMap<String, AddPicItemBean> getPicsHashMap() {
		return picsHashMap;
	}

	public void setPicsHashMap(HashMap<String, AddPicItemBean> picsHashMap) {
		this.picsHashMap = picsHashMap;
	}
}
