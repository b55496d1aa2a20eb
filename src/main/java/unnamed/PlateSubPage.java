/*
 * Shows a board's sub-forums in a list and returns the one the user picks as the activity result.
 * Tapping the title opens a popup with two choices. One returns a "tolist" flag. The other opens
 * the theme list activity with request code 204, and that activity's OK result is passed back
 * unchanged through onActivityResult. The init method must run first, because it sets the
 * inflater, the views and the data lists that the other methods use.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvivex.client.activity.PlateThemeActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.HomeChildren;
import com.torvivex.client.bean.ThreadType;

import java.util.List;

/**
 * 子版块页面
 */
public class PlateSubPage extends BasePage implements AdapterView.OnItemClickListener{



	private ListView listView = null; // listview对象
	private	List<HomeChildren> children = null; // 板块子版块数据
	private	List<ThreadType> themes = null; // 板块主题（包含子主题）数据
	private TextView titleView; // 板块名称
	private String title; // 板块名称
	private PopupWindow popup=null;
	private LayoutInflater inflater; 

	/**
	 * Builds a new popup on each call; the popup field keeps only the latest one, which the two
	 * option clicks dismiss.
	 */
	private void showPopupMenu(){

		View v = inflater.inflate(R.layout.plate_sub_inside_pop_window, null);
		View switchViews[] = {
				v.findViewById(R.id.plate_sub_forum_list),
				v.findViewById(R.id.plate_sub_theme_list)
		};
		
		for(int i=0; i<switchViews.length; i++){
			View sw = switchViews[i];
			// Both options are routed to this page's onClick by their view ids.
			sw.setOnClickListener(this);
		}
		
		// 第一个参数：显示的View，第二个参数：宽度，第三个：高度，第四个：是否获取焦点
		popup=new PopupWindow(v, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		
		// 如果想让popupwindow不要背景，需要将popupwindow设置背景为new BitmapDrawable()
		Drawable drawable = new BitmapDrawable();
		popup.setBackgroundDrawable(drawable);
		
		// Shown from the top of the title bar and pushed down by popup_padding_top, so it drops
		// below the bar.
		popup.showAtLocation((View) activity.findViewById(R.id.title_bar), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int)context.getResources()
				.getDimension(R.dimen.popup_padding_top));
		
		popup.update();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(Activity.RESULT_OK == resultCode  && requestCode == 204){
			// 从主题列表中选择了一个主题后直接返回
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
			exitPage();
		}
	}
	
	public void init(Context context, String title, List<HomeChildren> children, List<ThreadType> types) {
		super.init(context);
		activity.setContentView(R.layout.plate_sub_activity);
		this.children = children;
		themes = types;
		this.title = title;
		inflater = LayoutInflater.from(context);
		// 页面标题
		titleBar = activity.findViewById(R.id.title_bar);
		leftButton = (ImageView)activity.findViewById(R.id.btn_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.barbut_selector);
		leftButton.setOnClickListener(this);
		titleView=(TextView)activity.findViewById(R.id.title_image);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
		titleView.setOnClickListener(this);
		listView=(ListView)activity.findViewById(R.id.plate_sub_list);
		listView.setOnItemClickListener(this);
		onViewReady();
		bindList(children);
	}

	public void bindList(List<HomeChildren> list) {
		// Skips binding when the list is null or its string form is empty or "null", so the list
		// view then has no adapter.
		if(list == null || "".equals(list.toString()) || "null".equals(list.toString()))
			return;
		PlateSublistAdapter adapter = new PlateSublistAdapter(context, list);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		// Base-page handling runs first for every click, before the ids below are checked.
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()){
		// 版内弹出窗口按钮
		case R.id.plate_sub_forum_list:
			// 子版块列表按钮
			popup.dismiss();
			intent = new Intent();
			intent.putExtra("tolist", true);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			exitPage();
			break;
		case R.id.plate_sub_theme_list:
			// 主题列表按钮
			// 跳转到主题列表
			popup.dismiss();
			intent = new Intent(context, PlateThemeActivity.class); 
			Bundle bund = new Bundle();
			// More than one entry is required, so a single-entry list is treated as having no
			// themes and shows a toast instead.
			if(themes.size() > 1){
				// The themes travel as their toString text under "plateTheme", not as objects.
				String themeList = themes.toString();
				intent.putExtra("title", title);
				bund.putString("plateTheme", themeList);
				intent.putExtras(bund);
				activity.startActivityForResult(intent
						,204);
				enterPageAnimated();
			} else {
				showToast(R.string.no_plate_theme);
			}
			
			break;
		// 主按钮
		case R.id.title_image:
			showPopupMenu();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 子版块列表
		Intent intent = new Intent();
		// The position indexes children, the same list that init passed to bindList.
		intent.putExtra("title", children.get(position).getTitle());
		intent.putExtra("fid", children.get(position).getFid());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		exitPageAnimated();
	}
}
