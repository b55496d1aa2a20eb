/*
 * Shows one user's profile. init binds the layout and a circular default avatar, loadUserInfo asks
 * UserProfileLoader for the user and sends the reply to UserInfoHandler, and showUserInfo fills
 * the views from a UserBean. Tapping the load layout retries the request. Tapping the login hint
 * starts a login with request code 322, and an OK result reaching onLoginReturned hides the hint
 * and loads again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.ExtcreditsBean;
import com.torvivex.client.bean.UserBean;

import java.util.List;

/**
 * User info page.
 * It displays basic information of a user including account name, group
 * and so on.
 */
public class UserInfoPage extends BaseExtendedPage {
	private String userName;
	private String uId;
	/**
	 * userId is the id given to init and used for every request; uId and userName are copied from
	 * the loaded bean.
	 */
	private String userId;
	ImageView avatarView;
	private TextView userNameView;
	private TextView friendsView;
	private TextView subjectView;
    private TextView groupView;
	private TextView regTimeView;
	private TextView onlineTimeView;
	private TextView lastVisitView;
	private TextView lastPostView;
	private Button chatButton;
	private LinearLayout extcreditsLayout;
	private TextView creditsView;
	private UserProfileLoader loader;
	private Handler handler = new UserInfoHandler(this);
	
	/**
	 * 322 is the request code used by the login hint below; a successful login hides the hint and
	 * retries the load.
	 */
	public void onLoginReturned(int requestCode, int resultCode, Intent data) {
		// Any result other than OK, and any request code other than 322, is ignored.
		if(resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 322:
				loginHintView.setVisibility(View.GONE);
				loadUserInfo();
				break;
			}
		}
	}
	
	/**
	 * Binds all views in the user info layout; must run before showUserInfo or loadUserInfo.
	 */
	public void init(Context context, String userId) {
		super.init(context);
		activity.setContentView(R.layout.user_info);
		this.userId = userId;
		// These inherited fields stay null until init assigns them here.
		titleView = (TextView)activity.findViewById(R.id.title_text);
		backButton = (ImageView)activity.findViewById(R.id.btn_left);
		backButton.setVisibility(View.VISIBLE);
		avatarView = (ImageView) activity.findViewById(R.id.user_pic);
		// This one id is taken from a different R class than the other views.
		userNameView = (TextView) activity.findViewById(io.rong.app.R.id.user_name);
		friendsView = (TextView) activity.findViewById(R.id.gf);
		subjectView = (TextView) activity.findViewById(R.id.subject);
		groupView = (TextView) activity.findViewById(R.id.user_group);
		regTimeView = (TextView) activity.findViewById(R.id.register_time);
		onlineTimeView = (TextView) activity.findViewById(R.id.online_time);
		lastVisitView = (TextView) activity.findViewById(R.id.last_time);
		lastPostView = (TextView) activity.findViewById(R.id.lately_issue);
		extcreditsLayout = (LinearLayout) activity.findViewById(R.id.layout_4);
		creditsView = (TextView) activity.findViewById(R.id.credits);
		backButton.setOnClickListener(this);
		loadLayout = (LinearLayout)activity.findViewById(R.id.load_layout);
		loadProgress = (ProgressBar)activity.findViewById(R.id.load_pb);
		loadText = (TextView)activity.findViewById(R.id.load_tv);
		loadLayout.setOnClickListener(this);
		loginHintView = (TextView)activity.findViewById(R.id.login_hint);
		// setFlags replaces the whole flag set with UNDERLINE_TEXT_FLAG rather than adding it to
		// the existing flags.
		loginHintView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		loginHintView.setOnClickListener(this);
		loginHintView.setVisibility(View.GONE);
		
		titleView.setText(R.string.user_info);
		titleBar = activity.findViewById(R.id.title_bar);
		Resources res = this.context.getResources();
		// The cast requires default_user_icon to be a bitmap drawable.
		Bitmap bitmap = ((BitmapDrawable) res.getDrawable(R.drawable.default_user_icon)).getBitmap();
		// The default icon is cropped to a 180-pixel circle until the real avatar loads.
		bitmap = BitmapUtils.createCircleAvatar(this.context, bitmap, 180);
		avatarView.setImageBitmap(bitmap);
		initViews();
		
		chatButton = (Button) activity.findViewById(R.id.user_chat);
		chatButton.setOnClickListener(this);
		// The chat button starts hidden, and its click only shows a message.
		chatButton.setVisibility(View.GONE);
	}

	public void showUserInfo(UserBean info) {
		// The avatar is shown with a 500 ms fade.
		ImageDisplayer displayer = new FadeImageDisplayer(500);
		ImageLoadManager loader = ImageLoadManager.getInstance();
		loader.init(context);
		// If the avatar is cached it comes back right away; otherwise this returns null and
		// AvatarLoadCallback shows it later, so the default icon is used in the meantime.
		Bitmap bitmap = loader.loadUrlImage(info, info.getAvtUrl(), BitmapDecoder.LoadType.TYPE_0, null, 0, 0, 0, false, new AvatarLoadCallback(this, displayer));
		// Whichever bitmap is used is cut to the same 180-pixel circle, so the fade always shows a
		// round avatar.
		if(bitmap != null) {
			bitmap = BitmapUtils.createCircleAvatar(context, bitmap, 180);
		} else {
			Resources res = context.getResources();
			bitmap = ((BitmapDrawable) res.getDrawable(R.drawable.default_user_icon)).getBitmap();
			bitmap = BitmapUtils.createCircleAvatar(context, bitmap, 180);
		}
		
		displayer.displayBitmap(bitmap, avatarView);
		
		userName = info.getUserName();
		uId = info.getuId();
		// Texts come straight from the bean, and a null value shows as empty in a TextView.
		userNameView.setText(info.getUserName());
		friendsView.setText(info.getFriends());
		subjectView.setText(info.getThreads());
		groupView.setText(info.getGrouptitle());
		regTimeView.setText(info.getRegDate());
		onlineTimeView.setText(info.getOlTime());
		lastVisitView.setText(info.getLastVisit());
		lastPostView.setText(info.getLastPost());
		creditsView.setText(info.getCredits());
		LayoutInflater inflater = LayoutInflater.from(context);
		// The rows are appended, never cleared, so calling this twice would list the credits
		// twice.
		List<ExtcreditsBean> list = info.getExtcreditsBeans();
		for(int i=0;i<list.size();i++){
			ExtcreditsBean bean = list.get(i);
			// Each credit gets its own inflated row with title and value, added in list order, so
			// three credits add three rows.
			View view = inflater.inflate(R.layout.extcredits_item_layout, null);
			TextView key = (TextView) view.findViewById(R.id.extcredits_item_key);
			TextView value = (TextView) view.findViewById(R.id.extcredits_item_value);
			key.setText(bean.getTitle());
			value.setText(bean.getValue());
			extcreditsLayout.addView(view);
		}
	}
	
	/**
	 * Request user info.
	 */
	public void loadUserInfo() {
		// A new loader is made for each request; replies go to handler.
		loader = new UserProfileLoader();
		loader.fetchUserInfo(handler, context, userId);
	}
	
	@Override
	public void onClick(View v) {
		// super.onClick runs first for every view, and ids not listed below, such as btn_left, get
		// only that base handling.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.user_chat:
			showMessage("暂未实现");
			break;
		case R.id.load_layout:
			loadUserInfo();
			break;
		case R.id.login_hint:
			// Request code 322 is the one onLoginReturned checks before hiding the hint and
			// reloading.
			requestLogin(322);
			break;
		}
	}
}
