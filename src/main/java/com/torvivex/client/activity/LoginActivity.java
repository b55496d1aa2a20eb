/*
 * Login screen: it fills the username and password boxes from saved login data, checks that both
 * are non-empty, and hands them with a LoginHandler to ImInfoRepository.loadImInfo. Taps on back,
 * login, register, the web link and the QqLoginActivity link all route through onClick. The avatar
 * starts as a round default image and is replaced only when a token and an avatar URL are saved.
 * The static handleLoginSuccess and getHintText give outside code holding the activity access to
 * the private finish step and to the hint view.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.LoginData;

import unnamed.BitmapUtils;
import unnamed.DeviceInfo;
import unnamed.BitmapDecoder;
import unnamed.ImageLoadManager;
import unnamed.ImInfoRepository;
import unnamed.InputUtils;
import unnamed.LoginAvatarCallback;
import unnamed.LoginHandler;
import unnamed.PrefsUtils;
import unnamed.ThemeResolver;
import unnamed.VoidCallback;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements VoidCallback{

	// 请求QQ登录的code
	private static final int REQUEST_QQ_LOGIN = 101;

	private EditText usernameInput;
	private EditText passwordInput;
	private Button loginButton;
	private TextView hintText;
	private TextView registerText;
	private TextView qqLoginText;
	/**
	 * Constructed with this activity at field initialisation, before onCreate runs, and passed to
	 * loadImInfo on each login attempt.
	 */
	private Handler handler = new LoginHandler(this);
	private ThemeResolver themeManager = null;

	TextView tv = null;
	View view_bar = null;
	ImageView userIcon = null;
	private TextView webTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);

		PrefsUtils.saveRequestReferer(getApplicationContext(), DeviceInfo.getBaseUrl());

		backButton = (ImageView) findViewById(R.id.login_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		// QQ登录
		qqLoginText = (TextView) findViewById(R.id.qq_login);
		qqLoginText.setOnClickListener(this);
		qqLoginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		backButton.setOnClickListener(this);
		userIcon = (ImageView) findViewById(R.id.user_icon);
		usernameInput = (EditText) findViewById(R.id.edit_username);
		passwordInput = (EditText) findViewById(R.id.edit_password);
		webTextView = (TextView) findViewById(R.id.web_template);
		webTextView.setOnClickListener(this);
		webTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		registerText = (TextView) findViewById(R.id.to_register);
		registerText.setOnClickListener(this);
		registerText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		hintText = (TextView) findViewById(R.id.login_hint);
		loginButton = (Button) findViewById(R.id.login);
		loginButton.setOnClickListener(this);

		// 从本地缓存填充登录框
		LoginData remembered = PrefsUtils.getLoginInfo(this);
		usernameInput.setText(remembered.getUsername());
		passwordInput.setText(remembered.getPassword());

		this.themeManager = ThemeResolver.getInstance(getApplicationContext());
		// Paired with removeListener in onDestroy; keep both calls when changing the lifecycle.
		this.themeManager.getManager().addListener(this);

		// invoke has an empty body in this class, so this call has no effect here.
		invoke();
		loadUserAvatar();
	}

	private void attemptLogin() {

		String username = usernameInput.getText().toString();
		String password = passwordInput.getText().toString();
		// Checks run in order: an empty username is reported before the password is looked at, so
		// only one hint shows; whitespace-only text counts as filled and is sent.
		if ("".equals(username)) {
			hintText.setText(R.string.no_username);
		} else if ("".equals(password)) {
			hintText.setText(R.string.no_password);
		} else {
			ImInfoRepository connector = new ImInfoRepository(this);
			connector.loadImInfo(handler, username, password);
		}
	}

	public static void handleLoginSuccess(LoginActivity loginActivity) {
		loginActivity.finishLogin();
	}

	public static TextView getHintText(LoginActivity loginActivity) {
		return loginActivity.hintText;
	}

	/**
	 * Shows the welcome toast, returns RESULT_OK to the caller and closes; the slide animation is
	 * set after finish so it applies to this exit.
	 */
	private void finishLogin() {

		showShortToast(R.string.welcome_home);
		setResult(RESULT_OK);
		finish();
		slideInFromRight();
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A successful result from QqLoginActivity also ends this screen with RESULT_OK, so the
		// caller sees the same outcome for either login path; other results go to the base class.
		if (resultCode == RESULT_OK && requestCode == REQUEST_QQ_LOGIN) {
			setResult(RESULT_OK);
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		this.themeManager.getManager().removeListener(this);
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);

		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;
		case R.id.login:
			InputUtils.hideKeyboard(this, v);
			attemptLogin();
			break;
		case R.id.to_register:
			startActivity(new Intent(this, RegisterActivity.class));
			slideInFromLeft();
			break;
		case R.id.qq_login:
			startActivityForResult(new Intent(this, QqLoginActivity.class),
					REQUEST_QQ_LOGIN);
			slideInFromLeft();
			break;
		case R.id.web_template:
			Intent intent = new Intent(this, TorvivexWebActivity.class);
			startActivity(intent);
			slideInFromLeft();
			break;
		default:
			break;
		}
	}

	@Override
	public void invoke() {
	}

	public void setUserIcon(Bitmap bitmap) {

		// Crops the bitmap to a circle through BitmapUtils, passing 180 as the size argument,
		// before showing it.
		Bitmap userIcon = BitmapUtils.createCircleAvatar(this, bitmap, 180);
		this.userIcon.setImageBitmap(userIcon);
	}

	/**
	 * 设置登录界面头像图片
	 */
	public void loadUserAvatar() {
		// 默认头像
		Bitmap userIcon = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.default_user_icon)).getBitmap();

		// 获取登录状态
		String token = PrefsUtils.getToken(this);
		// A null or empty token means no logged-in user, so only the default avatar is shown.
		if (token == null || "".equals(token)) {
			// 否则使用默认头像
			setUserIcon(userIcon);
			return;
		}

		// The default is set first so the view is filled even if no remote image comes back.
		setUserIcon(userIcon);

		// 从sharedpreference中获取头像url路径
		String avatarUrl = PrefsUtils.getSetting(this,
				"userinfo_avtUrl");
		if (!"".equals(avatarUrl)) {
			ImageLoadManager imageLoader = ImageLoadManager.getInstance();
			imageLoader.init(this);
			// A non-null return is shown at once; LoginAvatarCallback, built with this activity,
			// is also passed to the loader.
			Bitmap temp = imageLoader.loadUrlImage(avatarUrl,
					avatarUrl,
					BitmapDecoder.LoadType.TYPE_0,
					null,
					0, 0,
					0,
					false,
					new LoginAvatarCallback(this));

			if (temp != null) {
				setUserIcon(temp); // 放入ImageView
			}
		}
	}
}
