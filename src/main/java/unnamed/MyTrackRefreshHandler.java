/*
 * Handles pull-to-refresh results for MyTrackActivity. Unlike the first-load handler, it reports
 * failure or an empty result by toast, and it calls onLoadComplete for codes 2, 4 and 6. Code 1 is
 * not handled.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.PostsBean;

import java.util.List;

class MyTrackRefreshHandler extends Handler {
	final MyTrackActivity msgHandler;

	MyTrackRefreshHandler(MyTrackActivity objApp) {
		msgHandler = objApp;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			msgHandler.showToast(R.string.load_data_error);
			msgHandler.trackList.onLoadComplete();
			break;
		case 4:
			List<PostsBean> threadList = (List<PostsBean>) msg.obj;
			if (threadList != null) {
				msgHandler.loadProgress.setVisibility(View.GONE);
				msgHandler.trackAdapter = new PostsAdapter(msgHandler.context, threadList);
				msgHandler.trackList.bindAdapter(msgHandler.trackAdapter);
			}
			// Runs even when the list is null, so the refresh finishes in either case.
			msgHandler.trackList.onLoadComplete();
			break;
		case 6:
			msgHandler.trackList.onLoadComplete();
			msgHandler.showToast(R.string.mytrack_nothing);
			break;
		}
	}
}
