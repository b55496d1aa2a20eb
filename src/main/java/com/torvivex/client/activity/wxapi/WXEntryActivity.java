/*
 * Shows a share panel with a grid of target apps, a copy-link button and a cancel button, and also
 * receives WeChat results through the onReq and onResp callbacks. onCreate reads the share title
 * and URL from the launching intent, inflates the layout, builds the WeChat API only for a usable
 * configured id, and wires the two buttons. It then looks up the layout and the grid and calls
 * share(), which delivers its app query to the handler instead of returning it. The static
 * accessors let code that holds only the activity reference read its fields and replace its
 * adapter.
 */
package com.torvivex.client.activity.wxapi;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torvivex.client.activity.BaseActivity;
import com.torvivex.client.activity5629.R;

import unnamed.DeviceInfo;
import unnamed.ShareDialogAdapter;
import unnamed.ShareHelper;
import unnamed.WeChatApi;
import unnamed.WeChatApiFactory;
import unnamed.WeChatEventHandler;
import unnamed.WeChatRequest;
import unnamed.WeChatResponse;
import unnamed.WxShareHandler;

/**
 * 微信分享接收结果activity
 */
public class WXEntryActivity extends BaseActivity implements WeChatEventHandler {
	/**
	 * Read once when the instance is built. A null, empty or "mdby" value turns off WeChat
	 * handling in onCreate.
	 */
	private String weiXinId=DeviceInfo.getConfigValue("weiXinID");
	/**
	 * Stays null whenever onCreate skips WeChat setup.
	 */
	private WeChatApi wxApi; 
	private String shareTitle;
	private String shareUrl;
	private GridView shareGrid;
	private ShareDialogAdapter shareHelper;
	private LinearLayout shareLayout;
	/**
	 * Built with this activity and passed to queryShareApps in share(), so the query results come
	 * back through this handler.
	 */
	private Handler handler = new WxShareHandler(this);
	
	
	public WXEntryActivity() {
	}

	/**
	 * These static accessors take the activity as a parameter and read or write its private fields
	 * directly, with no null check on the argument.
	 */
	public static String getShareTitle(WXEntryActivity wXEntryActivity){
		return wXEntryActivity.shareTitle;
	}
	
	public static void setShareHelper(WXEntryActivity wXEntryActivity,ShareDialogAdapter shareHelper){
		wXEntryActivity.shareHelper=shareHelper;
	}
	
	public static String getShareUrl(WXEntryActivity wXEntryActivity){
		return wXEntryActivity.shareUrl;
	}
	
	public static GridView getShareGrid(WXEntryActivity wXEntryActivity){
		return wXEntryActivity.shareGrid;
	}
	
	public static ShareDialogAdapter getShareHelper(WXEntryActivity wXEntryActivity){
		return wXEntryActivity.shareHelper;
	}
	
	public static LinearLayout getShareLayout(WXEntryActivity wXEntryActivity){
		return wXEntryActivity.shareLayout;
	}
	
	/**
	 * A new ShareHelper is made on each call. onCreate calls this last, after shareGrid and
	 * shareLayout have been looked up.
	 */
	public void share() {
		ShareHelper helper = new ShareHelper(this);
		helper.queryShareApps(handler);
	}


	@Override
	public void onReq(WeChatRequest req) {
		
	}

	@Override
	public void onResp(WeChatResponse resp) {
		int result=0;
		// Maps the response code to a message: -2 gives cancel, -4 gives deny, 0 gives success,
		// and any other value gives unknown. For example, a code of 1 shows the unknown message.
		switch (resp.errorCode) {
		case -2:
			result = R.string.errcode_cancel;
			break;
		case -4:
			result = R.string.errcode_deny;
			break;
		case 0:
			result = R.string.errcode_success;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
	
		}
		
		// The toast and finish() run for every response, so the activity always closes once a
		// result arrives.
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		this.finish();
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the two share buttons are checked.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.copy_thread_url://拷贝链接
			// The URL is copied even when the extra was missing, in which case shareUrl is null.
			// The confirmation toast is shown and the activity closes.
			ClipboardManager clip = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(shareUrl);
			showShortToast(R.string.copy_link_url_done);
			this.finish();
			break;
		case R.id.share_cancle://取消
			this.finish();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, so both fields may be null.
		shareTitle = intent.getStringExtra("shareTitle");
		shareUrl = intent.getStringExtra("shareUrl");
		
		
		setContentView(R.layout.share_activity_layout);
		
		// The literal comes first in each equals call, so a null id is caught by the first test
		// without throwing.
		if (weiXinId != null && !"".equals(weiXinId)&& !"mdby".equals(weiXinId)) {
			wxApi = WeChatApiFactory.createApi(this, weiXinId, false);  
	        // Hands the launching intent to the API with this activity as its event handler.
	        wxApi.handleIntent(getIntent(),this);
		}
		
		findViewById(R.id.copy_thread_url).setOnClickListener(this);
		findViewById(R.id.share_cancle).setOnClickListener(this);
	
		shareLayout = (LinearLayout)findViewById(R.id.share_layout);
		
		shareGrid = (GridView)findViewById(R.id.share_grid);
		
		
		share();
		
	}
	
	

    
}
