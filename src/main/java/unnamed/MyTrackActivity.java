/*
 * Shows the user's tracked posts in a pull-to-refresh list and opens a tapped one in the thread
 * detail screen. initView binds the views, registers with the theme manager and starts loading.
 * Posts come from CachedPostsLoader, which reports to loadHandler for the first load or a tapped
 * retry, and to refreshHandler when RefreshAction fires on a pull. Each handler puts a new
 * PostsAdapter in trackAdapter, which onItemClick later reads.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.view.MyInfoListView;

import java.util.ArrayList;

public class MyTrackActivity extends BasePage implements AdapterView.OnItemClickListener {
	/**
	 * Package-private so both handlers can bind new adapters and end the pull refresh.
	 */
	MyInfoListView trackList;
	PostsAdapter trackAdapter;
	private TextView refreshView;
	private TextView refreshText;
	public Handler loadHandler =new MyTrackLoadHandler(this);
	//控制下拉刷新
	private MyInfoListView.OnPullRefreshListener refreshListener = new RefreshAction(this);

	// 加载刷新
	public Handler refreshHandler = new MyTrackRefreshHandler(this);

	public void initView(Context context,RelativeLayout layout) {
		super.onCreate(context);
		trackList = (MyInfoListView) layout.findViewById(R.id.mytrack_list);
		loadProgress = (ProgressBar) layout.findViewById(R.id.load_pb);
		refreshView = (TextView)layout.findViewById(R.id.click_to_refresh);
		refreshText = (TextView)layout.findViewById(R.id.click_to_refresh_text);
		refreshView.setOnClickListener(this);
		trackList.setRefreshListener(refreshListener);
		trackList.removeFooter();
		trackList.setOnItemClickListener(this);
		ThemeResolver.getInstance(this.context).getManager().addListener(this);
		loadContent();
	}

	/**
	 * Does the same load as loadPosts but with the caller's handler; RefreshAction passes
	 * refreshHandler, so pull results are reported by toasts instead of the in-page hint.
	 */
	public void loadData(Handler handler){
		new CachedPostsLoader(context).loadCachedPosts(handler);
	}
	@Override
	public void loadContent() {
		super.loadContent();
	}

	public void loadPosts() {
		new CachedPostsLoader(context).loadCachedPosts(loadHandler);
	}
	
	void showHint(int restId){
		loadProgress.setVisibility(View.GONE);
		refreshView.setVisibility(View.VISIBLE);
		refreshText.setVisibility(View.VISIBLE);
		refreshText.setText(restId);
	}
	private void hideHint(){
		refreshView.setVisibility(View.GONE);
		refreshText.setVisibility(View.GONE);
	}
	/**
	 * A null or empty message both give empty text, so the retry icon shows with no words;
	 * MyTrackLoadHandler calls this with null.
	 */
	void showHintText(String msg){
		loadProgress.setVisibility(View.GONE);
		refreshView.setVisibility(View.VISIBLE);
		refreshText.setVisibility(View.VISIBLE);
		if (msg!=null&&!"".equals(msg)) {
			refreshText.setText(msg);
		}else {
			refreshText.setText("");
		}
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.click_to_refresh:
				// The hint is hidden before reloading so a later result can show it again; the
				// progress bar comes back when loadHandler gets code 1.
				hideHint();
				loadPosts();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View v, int position,
			long id) {
		trackAdapter.getPost(position - 1);
		ArrayList<String> tids=new ArrayList<String>();
		ArrayList<String> titles=new ArrayList<String>();
		// Collects every post's id and subject in adapter order, so the detail screen gets two
		// matching lists. position - 1 assumes one list row ahead of the posts, so tapping row 3
		// sends index 2, the third post.
		for(PostsBean pb: trackAdapter.getPostsList()){
			tids.add(pb.getTid());
			titles.add(pb.getSubject());
		}
		Intent intent = new Intent(context, ThreadDetailActivity.class);
		intent.putStringArrayListExtra("tids",tids);
		intent.putStringArrayListExtra("titleNameList",titles);
		intent.putExtra("position", position - 1);
		intent.putExtra("plateName", context.getResources().getString(R.string.use_track));
		context.startActivity(intent);
		finishPage();
	}
}
