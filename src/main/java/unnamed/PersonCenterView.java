/*
 * Runs a personal-center screen. It has a header with avatar, name and a login/sign button, and
 * four tabs (sent posts, saved posts, messages, track) shown in a ViewPager with a sliding cursor
 * under the tab titles. The constructor calls initViews, which binds views, sizes the cursor,
 * inflates the four page layouts and selects tab 0. Every tab change, whether from a title click
 * or a swipe, goes through selectTab. That method animates the cursor, moves the pager and creates
 * and loads the page for that tab on its first visit. refreshUserInfo derives loginState (0 logged
 * out, 1 may sign in today, 2 already signed today) from the stored token and last sign day, and
 * onClick routes the login button by that state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity.IMInfoService;
import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.PersonalInfoActivity;
import com.torvivex.client.activity.SetActivity;
import com.torvivex.client.activity.SignActivity;
import com.torvivex.client.activity.SkinActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.NoticeNumBean;

import io.rong.app.RongBaseContext;
import io.rong.app.activity.MainActivity;

import java.util.ArrayList;

public class PersonCenterView extends BasePage {
	
	View rootView = null;
	
	ImageView settingButton = null;
	ImageView userIcon = null;
	TextView userName = null;

	TextView switchBackground = null;
	TextView mySendedPostView = null;
	TextView mySaveView = null;
	TextView myMessageView = null;
	TextView myTrackView = null;
	
	ViewPager contentPager = null;
	ImageView cursor = null;
	private ImageView myMessageMark = null;
	
	private int cursorWidth;// 动画图片宽度
	private int cursorStart = 0;// 动画图片偏移量
	/**
	 * Cursor x positions under tabs 1 to 3, in multiples of a quarter screen width. On a 1080 px
	 * screen they are 270, 540 and 810, and tab 0 is at 0.
	 */
	int offsetOne;  
    int offsetTwo;
    int offsetThree;
    /**
     * The tab the cursor currently sits under. animateCursor uses it as the animation's start
     * point and then overwrites it.
     */
    int currentTab = 0;
    
    RelativeLayout sendedPostsLayout;
    RelativeLayout messageLayout;
    RelativeLayout trackLayout;
    
    MyThreadsPage sendedPostsPage = null;
    SavedPostsPage savedPostsPage = null;
    MyTrackActivity trackPage = null;
    MyMessagePage messagePage = null;
    
    RelativeLayout saveLayout = null;
    
    Button loginButton = null;
    
    Button mochatButton;
    
    /**
     * Set only by updateLoginButton and read by the login button click.
     */
    int loginState = 0;
    
    ImageView unreadMark;
    
    private LoginStateListener loginStateListener;
    
    public PersonCenterView(Context context, View rootView, LoginStateListener loginStateListener) {
		super.init(context);
		this.rootView = rootView;
		this.loginStateListener = loginStateListener;
		initViews();
	}
	
    /**
     * Each case builds a slide from currentTab's offset to the target's offset, for example tab 1
     * to 3 slides 270 to 810. When index equals currentTab it returns at once, so the initial
     * selectTab(0) does not animate.
     */
    private void animateCursor(int index) {
		if (index != currentTab) {
			Animation animation = null;

			switch (index) {
			case 0:
				if (currentTab == 1) {
					animation = new TranslateAnimation(offsetOne, 0, 0, 0);
				} else if (currentTab == 2) {
					animation = new TranslateAnimation(offsetTwo, 0, 0, 0);
				} else if (currentTab == 3) {
					animation = new TranslateAnimation(offsetThree, 0, 0, 0);
				}
				break;
			case 1:
				if (currentTab == 0) {
					animation = new TranslateAnimation(cursorStart, offsetOne, 0, 0);
				} else if (currentTab == 2) {
					animation = new TranslateAnimation(offsetTwo, offsetOne, 0, 0);
				} else if (currentTab == 3) {
					animation = new TranslateAnimation(offsetThree, offsetOne, 0, 0);
				}
				break;
			case 2:
				if (currentTab == 0) {
					animation = new TranslateAnimation(cursorStart, offsetTwo, 0, 0);
				} else if (currentTab == 1) {
					animation = new TranslateAnimation(offsetOne, offsetTwo, 0, 0);
				} else if (currentTab == 3) {
					animation = new TranslateAnimation(offsetThree, offsetTwo, 0, 0);
				}
				break;
			case 3:
				if (currentTab == 0) {
					animation = new TranslateAnimation(cursorStart, offsetThree, 0, 0);
				} else if (currentTab == 1) {
					animation = new TranslateAnimation(offsetOne, offsetThree, 0, 0);
				} else if (currentTab == 2) {
					animation = new TranslateAnimation(offsetTwo, offsetThree, 0, 0);
				}
				break;
			}
			// Updated before the animation starts, so a re-entrant selectTab for the same tab
			// finds nothing to animate.
			currentTab = index;
			// 动画持续时间，单位毫秒
			animation.setFillAfter(true);
			// The cursor slide lasts 300 ms.
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}
    
    private void startActivityWithResult(Class clazz) {
		Intent intent = new Intent(context, clazz);
	 	((Activity)context).startActivityForResult(intent, 101);
	 	animateTransition();
	}
	
	/**
	 * Routes swipes into the same selectTab path that title clicks use, so the cursor and lazy
	 * page loading stay in step with the pager.
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * 当滑动状态改变时调用
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		/**
		 * 当当前页面被滑动时调用  
		 * position :当前页面，及你点击滑动的页面
		 * positionOffset:当前页面偏移的百分比
		 * positionOffsetPixels:当前页面偏移的像素位置
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		/**
		 * 当新的页面被选中时调用
		 */
		@Override
		public void onPageSelected(int position) {
			selectTab(position);
		}
		
	}
    
    private void selectTab(int tab) {
		// The cursor is animated before the pager moves. If setCurrentItem re-enters selectTab
		// through onPageSelected, currentTab already matches and the created pages are not
		// rebuilt.
		animateCursor(tab);
		contentPager.setCurrentItem(tab);

		// Each page object is created and loaded only on its tab's first visit; later visits reuse
		// it without reloading.
		switch (tab) {
		case 0:
			if (sendedPostsPage == null) {
				sendedPostsPage = new MyThreadsPage();
				sendedPostsPage.init(context, sendedPostsLayout);
				sendedPostsPage.refreshPosts();
			}
			break;
		case 1:
			if (savedPostsPage == null) {
				savedPostsPage = new SavedPostsPage();
				savedPostsPage.init(context, saveLayout);
				savedPostsPage.load();
			}
			break;
		case 2:
			if (messagePage == null) {
				messagePage = new MyMessagePage(context, messageLayout);
				messagePage.reload();
			}
			// Opening the messages tab hides the mark on every visit, which also notifies the
			// listener with false.
			setMessageMark(false);
			break;
		case 3:
			if (trackPage == null) {
				trackPage = new MyTrackActivity();
				trackPage.initView(context, trackLayout);
				trackPage.loadPosts();
			}
			break;
		default:
			break;
		}
	}
    
    private void initPages() {
		ArrayList<View> pager = new ArrayList<View>();

		LayoutInflater inflater = LayoutInflater.from(context);
		sendedPostsLayout = (RelativeLayout) inflater.inflate(R.layout.my_post_thread_view, null);
		saveLayout = (RelativeLayout) inflater.inflate(R.layout.my_post_thread_view, null);
		messageLayout = (RelativeLayout) inflater.inflate(R.layout.person_center_mymessage_layout, null);
		trackLayout = (RelativeLayout) inflater.inflate(R.layout.main_person_center_track, null);
		// The list order must match tab indices 0 to 3 as used by selectTab and animateCursor. The
		// sent and saved pages use the same layout resource but are inflated separately, so each
		// gets its own view tree.
		pager.add(sendedPostsLayout);
		pager.add(saveLayout);
		pager.add(messageLayout);
		pager.add(trackLayout);
		ViewPagerAdapter vpAdapter = new ViewPagerAdapter(pager);
		contentPager.setAdapter(vpAdapter);
	}
    
    /**
     * State 0 also resets the avatar to the default and the name to a placeholder. States 1 and 2
     * change only the button text, and other values change nothing but the stored state.
     */
    private void updateLoginButton(int loginState) {
		this.loginState = loginState;
		switch (loginState) {
		case 0:
			loginButton.setText(R.string.login);
			loadAvatar();
			userName.setText("昵称");
			break;
		case 1:
			loginButton.setText(R.string.use_sign);
			break;
		case 2:
			loginButton.setText(R.string.use_signed);
			break;
		default:
			break;
		}
	}
    
    private void initCursor() {

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cursor//cursor layout params, to set the cursor's width
				.getLayoutParams();
		lp.width = activity.getWindowManager().getDefaultDisplay().getWidth() / 4;//set to the screen 1/4 because has four tabs
		cursor.setLayoutParams(lp);
    	
		// 获取分辨率宽度  
		cursorWidth = activity.getWindowManager().getDefaultDisplay().getWidth() / 4;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		cursorStart = 0;
		// cursorStart is 0, so offsetOne equals cursorWidth and the other offsets are its double
		// and triple.
		offsetOne = cursorStart * 2 + cursorWidth;// 页卡1 -> 页卡2 offset
		offsetTwo = offsetOne * 2;// 页卡1 -> 页卡3 offset
		offsetThree = offsetOne * 3;// 页卡1 -> 页卡4 offset

		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorStart, 0);
		// Places the cursor image at x = cursorStart, the left edge under tab 0.
		cursor.setImageMatrix(matrix);
		
	}
    
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data, Handler handler) {
    	// Results from login, settings and skin (101) and from signing (506) all refresh the
    	// header. Cancelled results and other codes are ignored.
    	if (resultCode == Activity.RESULT_OK && requestCode == 101) {
    		refreshUserInfo();
    	}
    	else if (resultCode == Activity.RESULT_OK && requestCode == 506) {
    		//签到
    		refreshUserInfo();
    	}
    }
    
    public void setAvatar(Bitmap avtBitmap) {
		// Crops the bitmap into a circular avatar, passing 180 as the size argument.
		Bitmap iconAvater = BitmapUtils.createCircleAvatar(context, avtBitmap, 180);
		userIcon.setImageBitmap(iconAvater);
	}
    
    public void updateNotice(NoticeNumBean notice) {
		// The mark shows when either the post count or the private-message count is positive. A
		// null notice leaves the mark as it is but still refreshes the header.
		if (notice != null) {
			int post_pm = notice.getMypost();
			int pm_pm = notice.getPm();
			if(post_pm>0 || pm_pm>0){
				setMessageMark(true);
			}
			else {
				setMessageMark(false);
			}
		}
		refreshUserInfo();
	}
    
    public void setMessageMark(boolean hasMessage) {
		if (hasMessage) {
			myMessageMark.setVisibility(View.VISIBLE);
		}
		else {
			myMessageMark.setVisibility(View.GONE);
		}
		// The listener gets the mark's flag on every change, including the hide done when the
		// messages tab is opened.
		loginStateListener.onLoginStateChanged(hasMessage);
	}
    
    public void initViews() {
    	// All views are bound first, because initCursor, initPages and selectTab use them; the
    	// pager adapter is set in initPages before selectTab calls setCurrentItem.
    	settingButton = (ImageView)rootView.findViewById(R.id.person_center_setting);
    	settingButton.setOnClickListener(this);
    	myMessageMark = (ImageView)rootView.findViewById(R.id.person_center_myMessage_right);
    	userIcon = (ImageView)rootView.findViewById(R.id.person_center_user_icon);
    	userIcon.setOnClickListener(this);
    	userName = (TextView)rootView.findViewById(R.id.person_center_user_name);
    	switchBackground = (TextView)rootView.findViewById(R.id.person_center_switch_bg);
    	switchBackground.setOnClickListener(this);
    	mySendedPostView = (TextView)rootView.findViewById(R.id.person_center_mySendedPost);
    	mySendedPostView.setOnClickListener(this);
    	mySaveView = (TextView)rootView.findViewById(R.id.person_center_mySave);
    	mySaveView.setOnClickListener(this);
    	myMessageView = (TextView)rootView.findViewById(R.id.person_center_myMessage);
    	myMessageView.setOnClickListener(this);
    	myTrackView = (TextView)rootView.findViewById(R.id.person_center_myTrack);
    	myTrackView.setOnClickListener(this);
    	contentPager = (ViewPager)rootView.findViewById(R.id.person_center_content_viewpager);
    	contentPager.setOnPageChangeListener(new PageChangeListener());
    	cursor = (ImageView)rootView.findViewById(R.id.person_center_cursor);
    	loginButton = (Button)rootView.findViewById(R.id.person_center_login_btn);
    	loginButton.setOnClickListener(this);
    	mochatButton = (Button)rootView.findViewById(R.id.btn_mochat);
    	// When autoNotify is off the chat button is hidden here, and the click handler checks the
    	// flag again.
    	if(!AppBootstrap.autoNotify){
    		mochatButton.setVisibility(View.GONE);
    	}
    	mochatButton.setOnClickListener(this);
    	unreadMark=(ImageView)rootView.findViewById(R.id.unread_msg_mark);//未读
    	
    	initCursor();
    	initPages();
    	selectTab(currentTab);
    	updateUnreadMark();
    }
    
    public void updateUnreadMark(){
    	// The dot shows only when the unread count is above zero.
    	int unreadCount =ImManager.getUnreadCount();
    	if(unreadCount>0){
    		unreadMark.setVisibility(View.VISIBLE);
    	} else{
    		unreadMark.setVisibility(View.GONE);
    	}
    }
    
    public void refreshUserInfo() {
    	// An empty or missing token means logged out. Otherwise the last sign day is read from the
    	// setting stored under the username: a day equal to today gives state 2, and any other day
    	// or an empty value gives state 1.
    	String token = PrefsUtils.getToken(context);
		if (null == token || "".equals(token)) {
			updateLoginButton(0);
		} else {
			userName.setText(PrefsUtils.getLoginInfo(context).getUsername());	
			loadAvatar();
			String dayString = PrefsUtils.getSetting(context, PrefsUtils.getLoginInfo(context).getUsername());

			if (!"".equals(dayString)) {
				if (TimeUtils.isToday(dayString)) {
					updateLoginButton(2);
				}
				else {
					updateLoginButton(1);
				}
			}
			else {
				updateLoginButton(1);
			}
		}
	}
    
    /**
     * The default icon is set first so something shows while a remote avatar loads; a bitmap
     * returned at once replaces it, otherwise PersonCenterAvatarCallback sets it later.
     */
    public void loadAvatar() {
		Bitmap defaultBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.default_user_icon)).getBitmap();
		String token = PrefsUtils.getToken(context);
		if (null == token || "".equals(token)) {
			
			setAvatar(defaultBitmap);
		}
		else {
			setAvatar(defaultBitmap);
			String photoUrl = PrefsUtils.getSetting(context, "userinfo_avtUrl");
			// An empty URL keeps the default icon already set.
			if(!"".equals(photoUrl)) {
				ImageLoadManager imageManager = ImageLoadManager.getInstance();
				// The loader is initialized with this context each time before use.
				imageManager.init(context);
				Bitmap bm = imageManager.loadUrlImage(photoUrl, photoUrl, BitmapDecoder.LoadType.TYPE_0, null, 0, 0, 0, false, new PersonCenterAvatarCallback(this));
				if(bm != null) {
					setAvatar(bm);
				}
			}
		}
	}
    
    @Override
    public void onClick(View v){
    	super.onClick(v);
    	
    	Intent intent;
    	switch(v.getId()) {
    	case R.id.btn_mochat:
    		  if(!AppBootstrap.autoNotify){
    			  mochatButton.setVisibility(View.GONE);
    		  } else {
		    		// With no token, the IM session is logged out and login opens under request
		    		// 101, so a successful return refreshes the header.
		    		if(!AppBootstrap.autoNotify || "".equals(PrefsUtils.getToken(context))){
		    			ImManager.getInstance().logout(context);
		    			intent= new Intent(context, LoginActivity.class);
			    		((Activity)context).startActivityForResult(intent, 101);
			    		animateTransition();
		    		} else {
			    		String imName = PrefsUtils.getDefaultPreference(context, "im_name");
			    		String imToken = PrefsUtils.getDefaultPreference(context, "im_token");
			    		String ryToken = PrefsUtils.getDefaultPreference(context, "ry_token");
			    		// If any of the three IM values is missing, the app token is cleared and
			    		// login is forced. The break leaves the switch without opening chat.
			    		if(TextUtils.isEmpty(imName) || TextUtils.isEmpty(imToken)||TextUtils.isEmpty(ryToken)){
			    			PrefsUtils.removeToken(context);
				    		intent= new Intent(context, LoginActivity.class);
				    		((Activity)context).startActivityForResult(intent, 101);
				    		animateTransition();
			    			break;
			    		}
			    		// The connection is only started when not already logged in. The chat
			    		// service and screen are then started without waiting for it to finish.
			    		if(!ImManager.getInstance().isLogined()){
			    			super.showToast("连接服务器...");
			    			RongBaseContext.getInstance().connect(activity,ryToken);
			    		}
			    		
			    		activity.startService(new Intent(activity, IMInfoService.class));
			    		intent= new Intent(activity, MainActivity.class);
			    		activity.startActivity(intent);
		    		}
    		  }
    		break;
    	case R.id.person_center_setting:
    		startActivityWithResult(SetActivity.class);
    		break;
    	case R.id.person_center_switch_bg:
    		startActivityWithResult(SkinActivity.class);
    		break;
    	case R.id.person_center_user_icon:
    		intent = new Intent(context, PersonalInfoActivity.class);
    		((Activity)context).startActivity(intent);
    		animateTransition();
    		break;
    	case R.id.person_center_login_btn:
    		// State 0 opens login. States 1 and 2 both open the sign screen under request 506,
    		// whose result refreshes the header.
    		switch(loginState) {
        	case 0:
        	    intent= new Intent(context, LoginActivity.class);
        		((Activity)context).startActivityForResult(intent, 101);
        		animateTransition();
        		break;
        	case 1:
        	case 2:
				// The token is checked again because loginState changes only through
				// refreshUserInfo; removeToken in the chat branch does not reset it.
				String token = PrefsUtils.getToken(context);
        		if (null != token && !"".equals(token)) {
					intent = new Intent(context, SignActivity.class);
					((Activity)context).startActivityForResult(intent, 506);
					animateTransition();
				}
        		else {
        			showToast(R.string.login_tip);	
        		}
        		break;
        	}
    		break;
    	case R.id.person_center_mySendedPost:
    		selectTab(0);
    		break;
    	case R.id.person_center_mySave:
    		selectTab(1);
    		break;
    	case R.id.person_center_myMessage:
    		selectTab(2);
    		break;
    	case R.id.person_center_myTrack:
    		selectTab(3);
    		break;
    	}
    }
    
    /**
     * Called from setMessageMark with the message-mark flag.
     */
    public interface LoginStateListener {
    	public void onLoginStateChanged(boolean isLogined);
    }
    
    
}
