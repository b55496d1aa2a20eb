/*
 * Nearby places from a location lookup; Gson maps the list from the key p, which matches the field
 * name.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 定位返回的附近地点：{"p":[LocPoiBean...]}
 */
public class LocPoiListBean {
	private List<LocPoiBean> p;

	public List<LocPoiBean> getP() {
		return p;
	}
}
