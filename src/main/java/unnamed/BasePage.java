/*
 * Gives page objects a shared base that drives an Activity from outside it. attachContext, or its
 * aliases init, onCreate and initPage, stores the context, casts it to the Activity and fetches
 * the theme resolver, and every other method relies on those fields being set first. The other
 * methods wrap several tasks: toasts, a progress dialog, a loading, error and empty panel whose
 * views subclasses bind, and activity starts and finishes paired with slide animations. Many
 * public methods are plain aliases that forward to one protected helper. As a VoidCallback, a page
 * can register with the theme manager and recolour itself in applyTheme.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity5629.R;

public class BasePage implements View.OnClickListener, VoidCallback {
	public static enum LoadState{FREE,BUSY,DESTROY}
	protected View titleBar;
	protected TextView titleText;
	protected ImageView btnLeft;
	protected TextView textRight;
	protected ImageView imageRight;
	protected Activity activity;
	protected Context context;
	protected PopupWindow popupWindow;
	protected EditText inputText;
	/**
	 * Holds only the most recently shown dialog; showProgressDialog and showLoadingDialog each
	 * replace it, so dismissDialog closes just the latest one.
	 */
	protected ProgressDialog progressDialog = null;
	protected ThemeResolver themeManager = null;
	protected LinearLayout topView;
	protected LinearLayout loadLayout;
	protected ProgressBar loadProgress;
	protected TextView loadText;
	protected ImageView leftButton;
	protected ImageView backButton;
	protected View barLayout;
	protected TextView titleTextView;
	protected TextView loginHint;
	protected TextView loginHintView;
	protected ProgressBar progressBar;
	/**
	 * Set only by initPage, next to context; the other attach paths leave it null.
	 */
	protected Context ctx;
	public BasePage(){
	}
	
	public void attachContext(Context context){
		this.context = context;
		// The cast throws ClassCastException unless the context is the Activity itself, so callers
		// must not pass an application context.
		activity = (Activity) context;
		themeManager = ThemeResolver.getInstance(this.context);

	}
	protected void launch(Context pack,Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(pack, cls);
		startActivityAndFinish(intent);
	}

	protected void startActivityAndFinish(Intent intent) {
		// The forward animation is applied between startActivity and finish, which is where
		// overridePendingTransition takes effect; the old activity is then removed from the back
		// stack.
		activity.startActivity(intent);
		transitionForward();
		activity.finish();
	}
	
	protected void showProgressDialog(String msg){
		progressDialog = new ProgressDialog(context);
		// Touches outside do not close the dialog; it stays until it is dismissed.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}
	
	/** The theme manager's notice of a theme change: the page colours itself again. */
	@Override
	public void invoke() {
		applyTheme();
	}
	
	protected void showLongToast(int resId){
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}
	
	protected void showLongToast(String msg){
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	protected void showShortToast(int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
	
	protected void showShortToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
	protected void startLoginForResult(int requestCode) {
		Intent intent = new Intent(context, LoginActivity.class);
		activity.startActivityForResult(intent, requestCode);
		// Unlike launch, the current activity is not finished, because it must stay alive to
		// receive the login result for requestCode.
		transitionForward();
	}
	

	protected void showLoadingDialog() {
		progressDialog = new ProgressDialog(this.context);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(context.getString(R.string.dialog_tv));				
		progressDialog.show();
	}

	
	protected void dismissDialog() {
		// Any exception from dismiss is printed and swallowed, so callers may call this even when
		// no dialog is showing or its window is gone.
		try {
		if (progressDialog != null) {
			progressDialog.dismiss();						
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * topView is optional. loadLayout, loadProgress and loadText must already be bound by the
	 * subclass.
	 */
	protected void showLoadingView(){
	    if(topView != null){
	        topView.setVisibility(View.VISIBLE);
	    }
				loadLayout.setVisibility(View.VISIBLE);
				loadProgress.setVisibility(View.VISIBLE);
				loadText.setVisibility(View.VISIBLE);
				loadText.setText(R.string.load_ing);
			}
	/**
	 * Leaves loadLayout and loadText visible as showLoadingView set them and only hides the
	 * spinner, so it is meant to follow showLoadingView.
	 */
	protected void showErrorView(){
		loadProgress.setVisibility(View.GONE);
		loadText.setText(R.string.load_error_tv);
	}

	/**
	 * Same pattern as showErrorView, but with the no-data text, which invites a tap to retry.
	 */
	protected void showEmptyView(){
		loadProgress.setVisibility(View.GONE);
		loadText.setText(R.string.no_data_and_click);
	}

	
	protected void hideLoadingView(){
	    if(topView != null){
	        topView.setVisibility(View.GONE); 
	    }
		loadLayout.setVisibility(View.GONE);
				loadProgress.setVisibility(View.GONE);
				loadText.setVisibility(View.GONE);
			}
		
	public void goBack() {
		try {
		// onBackPressed normally finishes the activity; the back animation is set after it so it
		// replaces the default exit transition.
		activity.onBackPressed();
		transitionBack();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	protected void transitionForward(){
		activity.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
	}
		
	protected void transitionBack(){
		activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
	}

	@Override
	public void onClick(View v) {
		// Only btn_left is handled here; subclasses switch on their own ids and then call
		// super.onClick, so the back button works on every page.
		switch (v.getId()){
		    case R.id.btn_left:
			    goBack();
			    break;
		}
		
	}

	/**
	 * init, onCreate and initPage are alternative entry points that all bind through
	 * attachContext.
	 */
	public void init(Context context) {
		attachContext(context);
	}

	public void onCreate(Context context) {
		attachContext(context);
	}

	public void initPage(Context context) {
		attachContext(context);
		ctx = context;
	}

	/**
	 * Theme hook, run once a page has bound its title bar, again by pages that re-theme
	 * themselves, and on each theme change (invoke). The base has nothing of its own to colour.
	 */
	public void applyTheme() {
	}

	/**
	 * In the base, each of these lifecycle-style hooks only re-runs applyTheme; subclasses
	 * override the ones they use.
	 */
	public void refreshAccount() {
		applyTheme();
	}

	public void onViewReady() {
		applyTheme();
	}

	public void initViews() {
		applyTheme();
	}

	public void loadContent() {
		applyTheme();
	}

	public void refreshView() {
		applyTheme();
	}

	/**
	 * Every showToast and showMessage variant shows a short toast.
	 */
	public void showToast(int resId) {
		showShortToast(resId);
	}

	public void showToast(String text) {
		showShortToast(text);
	}

	public void showMessage(int resId) {
		showShortToast(resId);
	}

	public void showMessage(String text) {
		showShortToast(text);
	}

	// Package access, so that MyTrackActivity's own showHint(int) still overrides it.
	void showHint(int resId) {
		showShortToast(resId);
	}

	/**
	 * Aliases for the loading panel; showLoadError, showError and showNetError all show the same
	 * error state.
	 */
	public void showLoading() {
		showLoadingView();
	}

	public void hideLoading() {
		hideLoadingView();
	}

	public void showLoadError() {
		showErrorView();
	}

	public void showError() {
		showErrorView();
	}

	public void showNetError() {
		showErrorView();
	}

	public void showEmpty() {
		showEmptyView();
	}

	public void startLogin(int requestCode) {
		startLoginForResult(requestCode);
	}

	/** Runs right after an activity was started from this page. */
	public void afterStartActivity() {
		transitionForward();
	}

	/**
	 * Like afterStartActivity, each of these only sets the forward animation, so it takes effect
	 * only when called right after startActivity.
	 */
	public void animateTransition() {
		transitionForward();
	}

	public void playEnterAnimation() {
		transitionForward();
	}

	public void playEnterAnim() {
		transitionForward();
	}

	public void enterPageAnimated() {
		transitionForward();
	}

	public void afterItemOpen() {
		transitionForward();
	}

	/**
	 * Leaves the page: its activity finishes with the backward animation. Most callers finish it
	 * themselves first; PicEditPage's back button relies on this to leave.
	 */
	public void exitPage() {
		activity.finish();
		transitionBack();
	}

	/**
	 * Unlike exitPage it does not finish the activity; it only sets the backward animation.
	 */
	public void exitPageAnimated() {
		transitionBack();
	}

	/** Closes the page's activity with the backward animation. */
	public void finishPage() {
		activity.finish();
		transitionBack();
	}

	/**
	 * Delegates to finishPage, so overriding finishPage changes both.
	 */
	public void finish() {
		finishPage();
	}
}
