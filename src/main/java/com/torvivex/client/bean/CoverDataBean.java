/*
 * Parses the cover reply and, through toString, turns it back into the same JSON for the cover
 * cache.
 */
package com.torvivex.client.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 封面数据：{"status":"0", "data":[CoverBean...]}
 *
 * status "0" means a cover is to be shown, "1" that there is none.
 */
public class CoverDataBean {
	/**
	 * Kept as text, so compare it with the string "0", not a number.
	 */
	private String status;
	private List<CoverBean> data;

	public String getStatus() {
		return status;
	}

	public List<CoverBean> getData() {
		return data;
	}

	@Override
	public String toString() {
		// The cover cache stores this text and reads it back with Gson, so it must be the same JSON.
		return new Gson().toJson(this);
	}
}
