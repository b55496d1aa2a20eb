/*
 * Parses the "plateTheme" JSON array from the intent into ThreadType items and hands them, with
 * the title, to a PlateThemePage.
 */
package com.torvivex.client.activity;

import android.os.Bundle;

import com.torvivex.client.bean.ThreadType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.JsonUtils;
import unnamed.PlateThemePage;

/**
 * 板块主题分类
 */
public class PlateThemeActivity extends BaseActivity {
	private PlateThemePage themeHelper = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bun = getIntent().getExtras();
		String plateThemeJson = bun.getString("plateTheme");
		String title = getIntent().getStringExtra("title");
		
		List<ThreadType> themes = new ArrayList<ThreadType>();
		try {
			JSONArray jsonListTp = new JSONArray(plateThemeJson);
			for (int i = 0; i < jsonListTp.length(); i++) {
				String typeJson = jsonListTp.get(i).toString();
				ThreadType type = JsonUtils.fromJson3(typeJson, ThreadType.class);
				themes.add(type);
			}
		} catch (JSONException e) { 
			e.printStackTrace(); 
		} 
		themeHelper = new PlateThemePage();
		themeHelper.init(this, title, themes);
	}
}
