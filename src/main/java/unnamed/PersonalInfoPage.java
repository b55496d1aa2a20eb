/*
 * Personal info screen: onCreate binds the title bar, the loading and login views and the profile
 * fields, then calls loadContent. User data is requested through UserInfoLoader and answered on
 * userHandler, a PersonalInfoHandler; showUserInfo fills the screen from a UserBean by reloading
 * the avatar, setting the text fields and rebuilding the credit rows. The login hint starts a
 * login with request code 321, and once that succeeds onActivityResult hides the hint, shows the
 * content and loads again. Tapping the loading view also loads again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.ExtcreditsBean;
import com.torvivex.client.bean.UserBean;

import java.io.File;
import java.util.List;

/**
 * 个人信息
 * 
 */
public class PersonalInfoPage extends BasePage {
	ImageView avatarView;
	private TextView nameView;
	private TextView friendsView;
	private TextView threadsView;
	private TextView groupView;
	private TextView regDateView;
	private TextView onlineTimeView;
	private TextView lastVisitView;
	private TextView lastIssueView;
	private LinearLayout contentLayout;
	private LinearLayout creditsLayout;
	private UserInfoLoader userInfoLoader;
	
	/**
	 * Set once cached user info has been shown, so later network errors are not toasted over valid
	 * content.
	 */
	boolean userLoaded=false;
	/**
	 * Built with the page, so replies arrive on the thread whose Looper was current at that time.
	 */
	private Handler userHandler = new PersonalInfoHandler(this);

	@Override
	public void onCreate(Context context) {
		super.onCreate(context);
		// Must come before every findViewById below.
		activity.setContentView(R.layout.personal_info);

		contentLayout = (LinearLayout) activity
				.findViewById(R.id.personal_info);
		
		titleText = (TextView) activity.findViewById(R.id.title_text);
		titleBar = activity.findViewById(R.id.title_bar);
		backButton = (ImageView) activity.findViewById(R.id.btn_left);
		// The inherited back button is shown and routed to onClick.
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.titlebar_backbut_selector);

		avatarView = (ImageView) activity.findViewById(R.id.user_pic);
		nameView = (TextView) activity.findViewById(io.rong.app.R.id.user_name);
		friendsView = (TextView) activity.findViewById(R.id.gf);
		threadsView = (TextView) activity.findViewById(R.id.subject);
		groupView = (TextView) activity.findViewById(R.id.user_group);
		regDateView = (TextView) activity.findViewById(R.id.register_time);
		onlineTimeView = (TextView) activity.findViewById(R.id.online_time);
		lastVisitView = (TextView) activity.findViewById(R.id.last_time);
		lastIssueView = (TextView) activity.findViewById(R.id.lately_issue);

		creditsLayout = (LinearLayout) activity.findViewById(R.id.layout_4);

		backButton.setOnClickListener(this);

		loadLayout = (LinearLayout) activity.findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) activity.findViewById(R.id.load_pb);
		loadText = (TextView) activity.findViewById(R.id.load_tv);
		loadLayout.setOnClickListener(this);

		loginHint = (TextView) activity.findViewById(R.id.login_hint);
		loginHint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		loginHint.setOnClickListener(this);
		// Hidden until a login is needed; onActivityResult hides it again after a successful
		// login.
		loginHint.setVisibility(View.GONE);
		
		titleText.setText(R.string.personal_info);

		// Runs last, once every view it may touch is bound.
		loadContent();
	}

	/**
	 * Deletes the avatar from disk and memory caches before loading, so the avatar is always
	 * fetched fresh. The disk name is the URL's hashCode, so a URL whose hash is -5 maps to file
	 * "-5".
	 */
	public void showUserInfo(UserBean userBean) {
		// 设置用户头像
			String avatarUrl = userBean.getAvtUrl();
			
			
			// One displayer draws both the placeholder now and, through PersonalAvatarCallback,
			// the loaded avatar later.
			ImageDisplayer imageHolder = new FadeImageDisplayer(500);
			final ImageLoadManager imgDownloader = ImageLoadManager.getInstance();
			// Called on every show; init replaces the loader's context with this page's context.
			imgDownloader.init(context);
			// 删除文件夹缓存的图片
			String imgFileName = avatarUrl.hashCode() + "";
			// The path here must match where the image loader stores head icons for the delete to
			// take effect.
			String file = StoragePaths.getExternalFilePath("/pic/headicon", imgFileName);	
			// Deleting the disk copy forces a download rather than a read of the old file.
			FileUtils.deletePath(file);
			// 删除内存当中的图片
			imgDownloader.removeCachedBitmap(avatarUrl);
			
			// With the memory entry just removed, the lookup normally misses, so this call usually
			// returns null.
			Bitmap bitmap = imgDownloader.loadUrlImage(userBean, avatarUrl,BitmapDecoder.LoadType.TYPE_0, null, 0, 0,0, false, new PersonalAvatarCallback(this, imageHolder));
			// When nothing is returned yet, the default icon is shown as a circle, and the
			// callback replaces it once loading finishes. 180 is the size passed for the circle.
			if (bitmap != null) {
				bitmap= BitmapUtils.createCircleAvatar(context, bitmap, 180);
			} else {
				bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.default_user_icon)).getBitmap();
				bitmap= BitmapUtils.createCircleAvatar(context, bitmap, 180);
			}
			imageHolder.displayBitmap(bitmap, avatarView);
			
		nameView.setText(userBean.getUserName());
		friendsView.setText(userBean.getFriends());
		threadsView.setText(userBean.getThreads());
		groupView.setText(userBean.getGrouptitle());
		regDateView.setText(userBean.getRegDate());
		onlineTimeView.setText(userBean.getOlTime());
		lastVisitView.setText(userBean.getLastVisit());
		lastIssueView.setText(userBean.getLastPost());
		//清楚通用积分布局
		creditsLayout.removeAllViews();
		// 动态添加个人積分
		LayoutInflater inflater = LayoutInflater.from(context);
		// The total credits row always comes first, then one row per extended credit in list
		// order.
		View itemView = inflater.inflate(R.layout.extcredits_item_layout, null);
		// This first row holds the total credits under the integral label.
		TextView itemKey = (TextView) itemView.findViewById(R.id.extcredits_item_key);
		TextView itemValue = (TextView) itemView.findViewById(R.id.extcredits_item_value);
		itemKey.setText(R.string.integral);
		itemValue.setText(userBean.getCredits());
		creditsLayout.addView(itemView);

		List<ExtcreditsBean> exList = userBean.getExtcreditsBeans();
		// getExtcreditsBeans must not return null; an empty list adds only the total row.
		for (int i = 0; i < exList.size(); i++) {
			ExtcreditsBean extcreditsBean = exList.get(i);
			View itemView2 = inflater.inflate(R.layout.extcredits_item_layout, null);
			TextView itemKey2 = (TextView) itemView2.findViewById(R.id.extcredits_item_key);
			TextView itemValue2 = (TextView) itemView2.findViewById(R.id.extcredits_item_value);
			itemKey2.setText(extcreditsBean.getTitle());
			itemValue2.setText(extcreditsBean.getValue());
			creditsLayout.addView(itemView2);

		}
	}

	// 获得用户个人信息 不带参数
	public void loadUserInfo() {
		// Loads the cached user; on code 4100 the handler then fetches fresh info by uid.
		userInfoLoader = new UserInfoLoader();
		// Each call creates a new loader that replaces any earlier one.
		userInfoLoader.loadCachedUserInfo(userHandler, context);
	}

	// 获得用户个人信息 带用户id参数
	public void loadUserInfoById(String uid) {
		// Reuses the loader created by loadUserInfo when one exists.
		if (userInfoLoader == null)
			userInfoLoader = new UserInfoLoader();
		userInfoLoader.loadUserInfo(userHandler, context, uid);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other result codes, cancelled logins included, change nothing.
		if (resultCode == Activity.RESULT_OK) {
			// 321 is the request code passed to startLogin below; a successful login re-shows
			// content and reloads.
			if (requestCode == 321) {
				loginHint.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				loadUserInfo();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.load_layout:
				// Tapping the loading view retries the load.
				loadUserInfo();
				break;
			case R.id.login_hint:
				// Request code 321 is what links this login to onActivityResult.
				startLogin(321);
				break;
		}
	}
}
