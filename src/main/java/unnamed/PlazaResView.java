/*
 * Shows the plaza's community resource list inside a host layout supplied by the caller. init must
 * run first to find the loading widgets and the list inside that layout. loadData then asks a
 * ResourceManager to load, and PlazaResHandler writes the result back into this object's adapter
 * and list fields. Tapping the loading area retries the load.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.view.ResListView;

public class PlazaResView extends BasePage {

	/**
	 * 变量：适配器
	 */
	CommunityResAdapter adapter = null;

	/**
	 * Created lazily on the first loadData call and reused by every later retry.
	 */
	ResourceManager resourceLoader = null;

	/**
	 * 控件：社区资源控件
	 */
	ResListView listView = null;
	
	ViewGroup parentView = null;

	Handler handler = new PlazaResHandler(this);

	public void init(Context context, ViewGroup plazaView) {
		super.init(context);
		parentView = plazaView;
		loadLayout = (LinearLayout) plazaView.findViewById(R.id.plaza_load_data_view);
		loadProgress = (ProgressBar) plazaView.findViewById(R.id.plaza_load_data_progressBar);
		loadText = (TextView) plazaView.findViewById(R.id.plaza_load_data_textView);
		loadLayout.setOnClickListener(this);
		listView = (ResListView) plazaView.findViewById(R.id.community_res_reslistview);
	}

	public void loadData() {
		if (resourceLoader == null) {
			resourceLoader = new ResourceManager(context);
		}
		resourceLoader.loadResource(handler, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.plaza_load_data_view:
			loadData();
			showLoading();
			break;
		}
		super.onClick(v);
	}
}
