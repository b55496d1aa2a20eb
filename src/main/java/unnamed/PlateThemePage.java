/*
 * Shows a board's themes as tappable views in a wrapping layout and returns the chosen theme's
 * title and typeid as the activity result. init stores the theme list before adding the views, so
 * a view's id always indexes into that same list when clicked.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.ThreadType;
import com.torvivex.client.view.AutoBrLayout;

import java.util.List;

/**
 * 板块主题页面
 */
public class PlateThemePage extends BasePage{


	private List<ThreadType> themes = null;
	private AutoBrLayout container = null;
	private LayoutInflater inflater = null;

	public void init(Context context, String title, List<ThreadType> types) {
		super.init(context);
		activity.setContentView(R.layout.plate_theme_activity);
		themes = types;
		inflater = LayoutInflater.from(context);
		// 页面标题
		titleBar = activity.findViewById(R.id.title_bar);
		leftButton = (ImageView)activity.findViewById(R.id.btn_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.barbut_selector);
		leftButton.setOnClickListener(this);
		titleText=(TextView)activity.findViewById(R.id.title_text);
		titleText.setText(title);
		container = (AutoBrLayout)activity.findViewById(R.id.autobr_linearlayout);
		onViewReady();
 		addThemeViews(types);
	}

	public void addThemeViews(List<ThreadType> types) {
		if(types == null || "".equals(types.toString()) || "null".equals(types.toString()))
			return;
        
		// 每个主题视图的id即其在列表中的索引
		for(int i=0; i<types.size(); i++){
			View view = inflater.inflate(R.layout.plate_theme_item, null);
			view.setId(i);
			TextView title = (TextView)view.findViewById(R.id.plate_theme_title);

			// The title is parsed as HTML and set as plain text, so markup in theme titles is not
			// displayed.
			title.setText(Html.fromHtml(types.get(i).getTitle()).toString());
			TextView pn = (TextView)view.findViewById(R.id.plate_theme_todaypost);
			pn.setText(types.get(i).getNums());
			view.setOnClickListener(this);
			container.addView(view);
		}

	}

	@Override
	public void onClick(View v) {
		// Only the back button goes to the base page; every other id is read as a theme index.
		if(v.getId() == R.id.btn_left){
			super.onClick(v);
		} else {
			int index = v.getId();
			Intent intent = new Intent();
			intent.putExtra("title", 
					themes.get(index).getTitle());
			intent.putExtra("typeid", 
					themes.get(index).getTypeid());
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			exitPage();
		}
	}
}
