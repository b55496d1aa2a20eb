/*
 * Shows an image post's detail list, with a share button placed in the activity's title bar.
 * Constructing the page calls initView, which binds the views and ends with the base onRefresh.
 * loadDetailById records the id and asks ThemeManager to load it, with results reaching
 * SquareImgDetailHandler, which fills detailBeans and adapter. clear() returns the page to the
 * loading state with id "-1". Share builds a URL from the product base path, the uid, the image
 * type and the id, and opens the share activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity.wxapi.WXEntryActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.SquareImgDetailBean;

import java.util.List;

/**
 * 图片帖子详情
 */
public class SquareImgDetailPage extends BaseExtendedPage {

	ListView detailList = null;
	List<SquareImgDetailBean> detailBeans = null;
	SquareDetailAdapter adapter = null;
	private TextView sendButton;
	/**
	 * Sets the title (1 gives meng, any other value jiong) and the share URL path (0 gives jiong,
	 * any other value meng).
	 */
	private int imgType = 0;

	/**
	 * Passed to ThemeManager.loadTheme, so load replies are delivered to this page's handler.
	 */
	private Handler handler = new SquareImgDetailHandler(this);
	String detailId;
	private View rootView = null;

	public SquareImgDetailPage(Context context, View view, int imgType) {
		initView(context, view, imgType);
	}

	public void initView(Context context, View view, int imgType) {
		super.init(context);
		this.rootView = view;
		this.imgType = imgType;

		detailList = (ListView) rootView.findViewById(R.id.list_detail);
		// The title bar, back button, title text and send button are looked up in the activity's
		// layout, while the list and load views come from rootView.
		titleBar = activity.findViewById(R.id.titlebar);

		leftButton = (ImageView) activity.findViewById(R.id.btn_left);
		leftButton.setOnClickListener(this);
		leftButton.setVisibility(View.VISIBLE);

		titleText = (TextView) activity.findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		if (imgType == 1) {
			titleText.setText(R.string.meng_img);
		} else {
			titleText.setText(R.string.jiong_img);
		}
		sendButton = (TextView) activity.findViewById(R.id.send);
		sendButton.setBackgroundResource(R.drawable.finish_button_selector);
		sendButton.setText(R.string.share);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setOnClickListener(this);

		topView = (LinearLayout) rootView.findViewById(R.id.top_view);
		loadLayout = (LinearLayout) rootView.findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) rootView.findViewById(R.id.load_pb);
		loadText = (TextView) rootView.findViewById(R.id.load_tv);
		loadLayout.setOnClickListener(this);

		onRefresh();
	}

	/**
	 * Replaces the listeners that initView set to this page, so after this call onClick no longer
	 * receives taps on send, back or the load layout.
	 */
	public void setClickListeners(View.OnClickListener listener) {
		sendButton.setOnClickListener(listener);
		leftButton.setOnClickListener(listener);
		loadLayout.setOnClickListener(listener);
	}

	/**
	 * Reloads whatever detailId is current: the last id given to loadDetailById, "-1" after
	 * clear(), or null if neither has run.
	 */
	public void loadDetail() {
		ThemeManager themeManager = ThemeManager.getInstance();
		themeManager.setContext(context);
		themeManager.loadTheme(handler, detailId);
	}

	/**
	 * Setting detailId to "-1" makes the handler ignore replies for the previous id and makes the
	 * share button do nothing, even though detailBeans keeps its old list.
	 */
	public void clear() {
		showLoading();
		adapter = null;
		detailList.setAdapter(null);
		detailId = "-1";
	}

	public void loadDetailById(String detailId) {
		this.detailId = detailId;
		ThemeManager themeManager = ThemeManager.getInstance();
		themeManager.setContext(context);
		themeManager.loadTheme(handler, this.detailId);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.send:
			// Sharing needs loaded data, so until a list has arrived only a toast is shown.
			if (detailBeans == null) {
				showToast(R.string.get_data_before);
				return;
			}
			if (!"-1".equals(detailId)) {
				Intent shareIntent = new Intent(context, WXEntryActivity.class);
				// The share title falls back to an empty string when the list is empty or its
				// first bean is null.
				if (null != detailBeans && detailBeans.size() > 0
						&& null != detailBeans.get(0)) {
					shareIntent.putExtra(
							"shareTitle",
							detailBeans.get(0).getTitle());
				} else {
					shareIntent.putExtra("shareTitle","");
				}
				// Example: imgType 0, uid 7 and detailId 42 give base path +
				// "Mobile/Wap/index/jiong/7/42.html"; imgType 1 gives the same URL with "meng".
				if (imgType == 0) {
					shareIntent.putExtra("shareUrl",
							DeviceInfo.getProductBasePath()
									+ "Mobile/Wap/index/jiong/"
									+ DeviceInfo.getUid() + "/" + detailId
									+ ".html");
				} else {
					shareIntent.putExtra("shareUrl",
							DeviceInfo.getProductBasePath()
									+ "Mobile/Wap/index/meng/"
									+ DeviceInfo.getUid() + "/" + detailId
									+ ".html");
				}
				activity.startActivity(shareIntent);
			}
			break;
		case R.id.load_layout:
			// A tap on the load layout retries only while no adapter exists, that is, before any
			// successful load.
			if (adapter == null) {
				showLoading();
				loadDetail();
			}
			break;
		default:
			break;
		}
	}

}
