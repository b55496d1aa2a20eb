/*
 * Builds the settings screen inside a caller-supplied layout, makes this page the click and check
 * listener for every switch row and action, and mirrors each switch to a stored preference through
 * PrefsUtils. setupView must run before onShown, because loadSettings fills widgets that setupView
 * looks up. onShown must run before the update or cache rows are clicked, because it creates the
 * MaintenanceHelper those clicks use. Update checks and cache clearing report back through
 * UpdateCheckHandler and ClearCacheHandler, which touch this page's package-visible fields. The
 * login button label and the loggedIn flag follow whether the stored login token is empty.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvivex.client.activity.AboutActivity;
import com.torvivex.client.activity.FeedBackActivity;
import com.torvivex.client.activity.IMInfoService;
import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.ShowGuideActivity;
import com.torvivex.client.activity5629.R;

public class SettingsPage extends BaseExtendedPage implements
		CompoundButton.OnCheckedChangeListener {

	private CheckBox imageOnOffBox, updateCheckBox;
	private TextView clearCacheText, newGuideText, aboutText;
	/**
	 * Package-visible so UpdateCheckHandler can show it when a newer version is reported.
	 */
	TextView newVersionText;
	private TextView feedbackText;
	private TextView clearLocationText;
	private SeekBar fontSizeBar;
	private Button loginButton;
	private RelativeLayout versionDetectLayout;
	/**
	 * Package-visible so UpdateCheckHandler can show and hide it during an update check.
	 */
	ProgressBar detectProgress;
	private ImageView vibrateLineImage, soundLineImage;
	private RelativeLayout vibrateSwitchLayout, soundSwitchLayout;
	private CheckBox vibrateCheckBox, soundCheckBox, pushCheckBox;
	/**
	 * Stays null until onShown, and the version and cache clicks dereference it.
	 */
	private MaintenanceHelper maintenanceHelper = null;
	/**
	 * Written only by refreshLoginState.
	 */
	boolean loggedIn = false;
	/** 消息处理 */
	private Handler clearCacheHandler = new ClearCacheHandler(this);
	private Handler updateHandler = new UpdateCheckHandler(this);

	/**
	 * Refreshes the login label only when requestCode equals Activity.RESULT_OK and resultCode
	 * equals 101; any other pair leaves loggedIn as it is.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Activity.RESULT_OK && resultCode == 101) {
			refreshLoginState();
		}
	}

	/**
	 * Most lookups below go through activity.findViewById rather than includeLayout, so they find
	 * these views only once includeLayout is attached to a layout inside the activity's window.
	 */
	public void setupView(Context context, LinearLayout layout) {
		super.init(context);
		// Clearing first means a second call to setupView replaces the inflated screen instead of
		// stacking a copy.
		layout.removeAllViews();
		View includeLayout = LayoutInflater.from(context).inflate(
				R.layout.set_up, null);
		layout.addView(includeLayout);
		RelativeLayout showPictureLayout = (RelativeLayout) includeLayout
				.findViewById(R.id.show_picture);
		fontSizeBar = (SeekBar) includeLayout.findViewById(R.id.set_word_size);
		RelativeLayout autoFreshLayout = (RelativeLayout) includeLayout
				.findViewById(R.id.auto_fresh);
		RelativeLayout pushSwitchLayout = (RelativeLayout) includeLayout
				.findViewById(R.id.push_switch_layout);
		// Whole rows are clickable, so a tap anywhere on a row toggles its checkbox in onClick.
		showPictureLayout.setOnClickListener(this);
		autoFreshLayout.setOnClickListener(this);
		pushSwitchLayout.setOnClickListener(this);

		// The shared title bar is set up for this page: back button shown, edit field and right
		// button hidden, title text set.
		titleBar = activity.findViewById(R.id.title_bar);
		titleEdit = (EditText) activity.findViewById(R.id.title_edit);
		titleEdit.setVisibility(View.GONE);
		leftButton = (ImageView) activity.findViewById(R.id.btn_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		titleText = (TextView) activity.findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(this.context.getResources().getString(R.string.menu_5));
		rightButton = (ImageView) activity.findViewById(R.id.btn_right);
		rightButton.setVisibility(View.GONE);

		loginButton = (Button) activity.findViewById(R.id.quit_progress);
		loginButton.setOnClickListener(this);
		imageOnOffBox = (CheckBox) activity.findViewById(R.id.img_on_off);
		updateCheckBox = (CheckBox) activity.findViewById(R.id.update_on_off);
		pushCheckBox = (CheckBox) activity.findViewById(R.id.push_on_off);
		// Listeners are attached before loadSettings sets the boxes, so loading a state that
		// differs from a box's current one runs onCheckedChanged and saves that same value back.
		imageOnOffBox.setOnCheckedChangeListener(this);
		updateCheckBox.setOnCheckedChangeListener(this);
		pushCheckBox.setOnCheckedChangeListener(this);
		vibrateLineImage = (ImageView) activity.findViewById(R.id.vibrate_line_img);
		soundLineImage = (ImageView) activity.findViewById(R.id.sound_line_img);
		vibrateSwitchLayout = (RelativeLayout) activity.findViewById(R.id.vibrate_switch_layout);
		soundSwitchLayout = (RelativeLayout) activity.findViewById(R.id.sound_switch_layout);
		vibrateCheckBox = (CheckBox) activity.findViewById(R.id.vibrate_on_off);
		soundCheckBox = (CheckBox) activity.findViewById(R.id.sound_on_off);
		vibrateCheckBox.setOnCheckedChangeListener(this);
		soundCheckBox.setOnCheckedChangeListener(this);
		vibrateSwitchLayout.setOnClickListener(this);
		soundSwitchLayout.setOnClickListener(this);
		clearLocationText = (TextView) activity.findViewById(R.id.clear_location);
		clearLocationText.setOnClickListener(this);
		clearCacheText = (TextView) activity.findViewById(R.id.clear_cache);
		newGuideText = (TextView) activity.findViewById(R.id.new_guide);
		aboutText = (TextView) activity.findViewById(R.id.about_us);
		leftButton.setOnClickListener(this);
		clearCacheText.setOnClickListener(this);
		newGuideText.setOnClickListener(this);
		aboutText.setOnClickListener(this);
		// The bar's starting position comes from loadSettings, which maps the stored text size to
		// 94, 6 or 50.
		fontSizeBar.setOnSeekBarChangeListener(new QualitySeekListener(this.context));
		versionDetectLayout = (RelativeLayout) activity
				.findViewById(R.id.version_detect_layout);
		versionDetectLayout.setOnClickListener(this);
		newVersionText = (TextView) activity.findViewById(R.id.new_str);
		detectProgress = (ProgressBar) activity.findViewById(R.id.detect_pb);
		feedbackText=(TextView) activity.findViewById(R.id.feedback);
		feedbackText.setOnClickListener(this);
		refreshLoginState();
		// Registers for theme changes, then applies the current theme once so the page starts out
		// in it.
		ThemeResolver.getInstance(this.context).getManager().addListener(this);
		applyTheme();
	}

	/**
	 * Reloads stored settings every time the page is shown and replaces maintenanceHelper with a
	 * new one bound to context.
	 */
	public void onShown() {
		loadSettings();
		maintenanceHelper = new MaintenanceHelper(context);
	}

	/**
	 * Shows a confirm popup with the given message, kept in the inherited popupWindow field so
	 * onClick can dismiss it; the backdrop, OK and cancel views all route to onClick, where only
	 * OK changes state.
	 */
	private void showConfirmDialog(int stringRes) {
		View meunView = LayoutInflater.from(context).inflate(
				R.layout.btn2_dialog_layout, null);
		LinearLayout dialogLayout = (LinearLayout) meunView
				.findViewById(R.id.dialog_layout);
		dialogLayout.setOnClickListener(this);
		TextView buttonOk = (TextView) meunView
				.findViewById(R.id.dialog_button_ok);
		buttonOk.setText(R.string.ok);
		TextView buttonCancle = (TextView) meunView
				.findViewById(R.id.dialog_button_cancle);
		buttonCancle.setText(R.string.cancle);
		TextView tv = (TextView) meunView.findViewById(R.id.dialog_content);
		TextView tv_title = (TextView) meunView.findViewById(R.id.dialog_title);
		tv_title.setText(R.string.hint_dialog_title);
		tv.setText(stringRes);

		// FILL_PARENT for both sizes makes the popup cover the screen, so the clickable backdrop
		// layout catches taps outside the dialog box; the last argument makes the popup focusable.
		popupWindow = new PopupWindow(meunView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation((View) activity.findViewById(R.id.title_bar),
				Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.update();
		buttonOk.setOnClickListener(this);
		buttonCancle.setOnClickListener(this);
	}

	/**
	 * The image and update boxes change only when the stored value is exactly "true" or "false";
	 * any other value, null included, leaves them as they are.
	 */
	private void loadSettings() {
		// get image setting
		String onOff = PrefsUtils.getSetting(context,
				"img_on_off");
		if ("true".equals(onOff)) {
			imageOnOffBox.setChecked(true);
		} else if ("false".equals(onOff)) {
			imageOnOffBox.setChecked(false);
		}
		// get update setting
		onOff = PrefsUtils.getSetting(context,
				"update_on_off");
		if ("true".equals(onOff)) {
			updateCheckBox.setChecked(true);
		} else if ("false".equals(onOff)) {
			updateCheckBox.setChecked(false);
		}
		// Push, sound and vibrate default to on: only a stored "false" turns one off, so a missing
		// preference reads as true.
		boolean soundOnOff = "false".equals(PrefsUtils.getDefaultPreference(context, "msg_push_sound")) ? false:true;
		boolean vibrateOnOff = "false".equals(PrefsUtils.getDefaultPreference(context, "msg_push_vibrate")) ? false:true;
		boolean onOn = !("false".equals(PrefsUtils.getDefaultPreference(context, "msg_push")));
		pushCheckBox.setChecked(onOn);
		// With push off, the sound and vibrate boxes are disabled and their rows and divider
		// images hidden, while their checked state still comes from their own stored values.
		soundCheckBox.setEnabled(onOn);
		vibrateCheckBox.setEnabled(onOn);
		soundCheckBox.setChecked(soundOnOff);
		vibrateCheckBox.setChecked(vibrateOnOff);
		int visibility = onOn? View.VISIBLE : View.GONE;
		soundSwitchLayout.setVisibility(visibility);
		vibrateSwitchLayout.setVisibility(visibility);
		soundLineImage.setVisibility(visibility);
		vibrateLineImage.setVisibility(visibility);
		// get font setting
		String quality = PrefsUtils.getTxSize(context);
		// Stored size "h" puts the bar at 94, "l" at 6, and anything else, including no value, at
		// the middle, 50.
		if ("h".equals(quality)) {
			fontSizeBar.setProgress(94);
		} else if ("l".equals(quality)) {
			fontSizeBar.setProgress(6);
		} else {
			fontSizeBar.setProgress(50);
		}
		// This method only shows the new-version label and never hides it, so it stays visible for
		// the rest of the page's life once shown.
		if ("true".equals(PrefsUtils.getUpdateInfo(context).getNeekUpdate())) {
			newVersionText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.img_on_off:
			if (isChecked == true) {
				PrefsUtils.saveSetting(context,
						"img_on_off", "true");
			} else {
				PrefsUtils.saveSetting(context,
						"img_on_off", "false");
			}
			break;
		case R.id.update_on_off:
			if (isChecked == true) {
				PrefsUtils.saveSetting(context,
						"update_on_off", "true");
			} else {
				PrefsUtils.saveSetting(context,
						"update_on_off", "false");
			}
			break;
		case R.id.push_on_off:
			// Turning push off disables and hides the sound and vibrate rows but leaves their
			// saved values alone, so they reappear unchanged when push is turned back on.
			soundCheckBox.setEnabled(isChecked);
			vibrateCheckBox.setEnabled(isChecked);
			PrefsUtils.saveDefaultPreference(context, "msg_push",isChecked ? "true":"false");
			int visibility = isChecked ? View.VISIBLE : View.GONE;
			soundSwitchLayout.setVisibility(visibility);
			vibrateSwitchLayout.setVisibility(visibility);
			soundLineImage.setVisibility(visibility);
			vibrateLineImage.setVisibility(visibility);
			break;
		case R.id.vibrate_on_off:
			PrefsUtils.saveDefaultPreference(context, "msg_push_vibrate",isChecked ? "true":"false");
			break;
		case R.id.sound_on_off:
			PrefsUtils.saveDefaultPreference(context, "msg_push_sound",isChecked ? "true":"false");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			// Sets RESULT_OK for the caller and finishes the activity, then plays the exit
			// transition.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			playExitAnimation();
			break;
		case R.id.version_detect_layout:
			// Needs onShown to have run first; progress arrives as messages on updateHandler.
			maintenanceHelper.checkUpdate(updateHandler);
			break;
		case R.id.clear_cache:
			maintenanceHelper.clearCache(clearCacheHandler);
			break;
		case R.id.clear_location:
			// Stores "0" under locationVisible and starts IMInfoService, then shows a confirmation
			// toast.
			PrefsUtils.saveDefaultPreference(context, "locationVisible", "0");
			context.startService(new Intent(context, IMInfoService.class));
			showToast("已成功清除位置信息");
			break;
		case R.id.new_guide:
			Intent intent = new Intent(activity, ShowGuideActivity.class);
			activity.startActivity(intent);
			playEnterAnimation();
			break;
		case R.id.about_us:
			intent = new Intent(activity, AboutActivity.class);
			activity.startActivity(intent);
			playEnterAnimation();
			break;
		case R.id.feedback:
			intent = new Intent(activity, FeedBackActivity.class);
			activity.startActivity(intent);
			playEnterAnimation();
			break;
		case R.id.quit_progress:
			// The logged-out branch casts context to Activity, so the page must be set up with an
			// Activity; its request code 101 is the number handleActivityResult checks.
			if (loggedIn) {
				showConfirmDialog(R.string.sure_to_quit);
			} else {
				intent = new Intent(context, LoginActivity.class);
				((Activity) context).startActivityForResult(intent, 101);
				playEnterAnimation();
			}
			break;
		case R.id.show_picture:
			// Row taps only flip the checkbox; the save happens in onCheckedChanged, which the
			// flip triggers.
			imageOnOffBox.setChecked(!imageOnOffBox.isChecked());
			break;
		case R.id.auto_fresh:
			updateCheckBox.setChecked(!updateCheckBox.isChecked());
			break;
		case R.id.push_switch_layout:
			pushCheckBox.setChecked(!pushCheckBox.isChecked());
			break;
		case R.id.vibrate_switch_layout:
			vibrateCheckBox.setChecked(!vibrateCheckBox.isChecked());
			break;
		case R.id.sound_switch_layout:
			soundCheckBox.setChecked(!soundCheckBox.isChecked());
			break;
		case R.id.dialog_layout:
			// Tapping the backdrop or cancel only closes the popup and leaves the login state as
			// it is.
			popupWindow.dismiss();
			break;
		case R.id.dialog_button_cancle:
			popupWindow.dismiss();
			break;
		case R.id.dialog_button_ok:
			// Order matters: the login token is removed before refreshLoginState reads it, so
			// the button flips back to the login label.
			PrefsUtils.removeToken(context);
			popupWindow.dismiss();
			refreshLoginState();
			// The IM session is logged out last, once the token is gone and the label already
			// reads as logged out.
			ImManager.getInstance().logout(context);
			break;
		default:
			break;
		}
	}

	/**
	 * Called from setupView, after logout is confirmed and from handleActivityResult; keeps
	 * loggedIn in step with the label, and onClick reads loggedIn to choose between the logout
	 * dialog and the login screen.
	 */
	private void refreshLoginState() {
		// An empty login token means logged out; any other value counts as logged in.
		if ("".equals(PrefsUtils.getToken(context))) {
			loggedIn = false;
			loginButton.setText("登录");
		} else {
			loginButton.setText("退出登录");
			loggedIn = true;
		}
	}
}
