/*
 * Opens a sub-forum screen from two JSON arrays in the intent: "themelist" becomes ThreadType
 * items and "plateSub" becomes HomeChildren with fid, title and today's post count. Both lists go
 * to a PlateSubPage, which also receives this activity's results.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;

import com.torvivex.client.bean.HomeChildren;
import com.torvivex.client.bean.ThreadType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonUtils;
import unnamed.PlateSubPage;

/**
 * 分论坛
 */
public class PlateSubActivity extends BaseActivity {
	private PlateSubPage subPlateHelper = null;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The page handles the result before the base class does.
		subPlateHelper.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bun = getIntent().getExtras();
		String plateSub = bun.getString("plateSub");
		String themelist = bun.getString("themelist");
		String title = getIntent().getStringExtra("title");
		
		List<HomeChildren> subList = new ArrayList<HomeChildren>();
		List<ThreadType> themes = new ArrayList<ThreadType>();
		// The theme array is parsed first; a JSONException in it stops before the sub-forum array
		// is read, leaving that list empty.
		try {
			JSONArray jsonListTp = new JSONArray(themelist);
			for (int i = 0; i < jsonListTp.length(); i++) {
				String typeJson = jsonListTp.get(i).toString();
				ThreadType type = JsonUtils.fromJson3(typeJson, ThreadType.class);
				themes.add(type);
			}
			
			JSONArray json = new JSONArray(plateSub);
			for (int i = 0; i < json.length(); i++) { 
				JSONObject jo = json.getJSONObject(i); 
				HomeChildren children=new HomeChildren();
				// A child missing any of the three keys throws and ends the loop, keeping only the
				// children read before it.
				children.setFid(jo.getString("fid")); 
				children.setTitle(jo.getString("title")); 
				children.setTodayposts(jo.getString("todayposts")); 
				subList.add(children); 
			} 
		} catch (JSONException e) { 
			e.printStackTrace(); 
		} 
		subPlateHelper = new PlateSubPage();
		subPlateHelper.init(this, title, subList, themes);
	}
}
