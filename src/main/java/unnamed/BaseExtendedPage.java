/*
 * Maps the many hook names that pages call onto a few BasePage operations: lifecycle hooks reapply
 * the theme, loading hooks hide the loading view or show the error or empty view, progress hooks
 * show or dismiss a dialog, and navigation hooks play the forward or back transition. The hooks
 * keep no state of their own; the fields set by attachContext and the popups are all this class
 * holds.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;

/**
 * Page controller base for the pages that need more than BasePage gives: the context under the
 * names these pages read it by, more title-bar views, an error dialog and the rest of the page
 * hooks. Like BasePage it is no Activity; attachContext (through init or bindContext) must run
 * first.
 */
public class BaseExtendedPage extends BasePage {
	protected Context mContext;
	protected Activity mActivity;
	// The activity itself: pages start activities through it and animate right after.
	protected Context appContext;
	protected View titleBarView;
	protected TextView titleView;
	protected EditText titleEdit;
	protected ImageView rightButton;
	protected PopupWindow hintPopup;
	protected PopupWindow loginDialog;
	int pageCount = 0;

	@Override
	public void attachContext(Context context) {
		// super runs first; then its context and activity are copied into the fields these pages
		// read.
		super.attachContext(context);
		mContext = context;
		mActivity = activity;
		appContext = context;
	}

	public void bindContext(Context context) {
		attachContext(context);
	}

	/**
	 * onShow, onRefresh, setupViews, afterInit, reload and onLoad all do only applyTheme, so they
	 * differ only in when a page calls them.
	 */
	public void onShow() {
		applyTheme();
	}

	public void onRefresh() {
		applyTheme();
	}

	public void setupViews() {
		applyTheme();
	}

	public void afterInit() {
		applyTheme();
	}

	public void reload() {
		applyTheme();
	}

	public void onLoad() {
		applyTheme();
	}

	public void showTip(int resId) {
		showShortToast(resId);
	}

	public void dismissLoading() {
		hideLoadingView();
	}

	/** Ends the loading state that showLoading began. */
	public void onActionDone() {
		hideLoadingView();
	}

	public void showContent() {
		hideLoadingView();
	}

	public void showLoadFailed() {
		showErrorView();
	}

	public void showNoData() {
		showEmptyView();
	}

	public void showErrorDialog(String message) {
		// Built on BasePage's context, so attachContext must have run first; the OK button has no
		// listener and simply closes the dialog.
		new AlertDialog.Builder(context)
				.setTitle(R.string.hint_dialog_title)
				.setMessage(message)
				.setPositiveButton(R.string.ok, null)
				.show();
	}

	public void showErrorDialog(int resId) {
		showErrorDialog(context.getString(resId));
	}

	public void showProgress(String msg) {
		showProgressDialog(msg);
	}

	public void showProgressDialog() {
		showLoadingDialog();
	}

	/**
	 * Both dismiss forms, and onSendFailed too, end in the same dismissDialog.
	 */
	public void dismissProgress() {
		dismissDialog();
	}

	public void dismissProgressDialog() {
		dismissDialog();
	}

	public void requestLogin(int requestCode) {
		startLoginForResult(requestCode);
	}

	/** Runs right after an activity was started from this page. */
	public void playOpenAnimation() {
		transitionForward();
	}

	/**
	 * Plays the same forward transition as playOpenAnimation.
	 */
	public void resetPostState() {
		transitionForward();
	}

	/** Runs right after the page's activity was finished or left. */
	public void playCloseAnimation() {
		transitionBack();
	}

	public void playExitAnimation() {
		transitionBack();
	}

	public void afterBack() {
		transitionBack();
	}

	public void afterFinish() {
		transitionBack();
	}

	/**
	 * A successful send plays the back transition, whereas a failed one only dismisses the dialog.
	 */
	public void onSendSuccess() {
		transitionBack();
	}

	public void onSendFailed() {
		dismissDialog();
	}

	public void closePage() {
		finishPage();
	}

	public void dismissPopup() {
		// Only hintPopup is closed here, and loginDialog is left as it is; the null check covers a
		// popup that was never created.
		if (hintPopup != null) {
			hintPopup.dismiss();
		}
	}
}
