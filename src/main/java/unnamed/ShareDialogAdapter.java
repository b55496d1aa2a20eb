/*
 * Fills the share dialog's grid with the given apps and handles taps on them. The constructor
 * makes itself the grid's click listener and builds and registers wxApi when a usable weixinAppId
 * is configured. A tap looks up the app's packageName: known packages get a plain-text ACTION_SEND
 * sent to a fixed activity, the com.tencent.mm entries go through wxApi or a share intent, and one
 * more package opens the system chooser. Every path that starts a share then finishes the hosting
 * context, so that context must be an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.AppInfo;

import java.util.ArrayList;

public class ShareDialogAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private Context context;
	private ArrayList<AppInfo> apps;
	private String shareTitle;
	private String shareUrl;
	/**
	 * An id that is null, empty or "mdby" leaves wxApi unset; both WeChat branches in onItemClick
	 * then use a share intent instead, and only the moments branch still calls shareToWeChat.
	 */
	private String weixinAppId = DeviceInfo.getConfigValue("weiXinID");
	/**
	 * Lowest value of wxApi.getSupportedApiVersion() for which shareToWeChat sends to scene 1.
	 * Below it, a toast is shown and nothing is sent.
	 */
	private final int wxSdkVersion = 553779201;
	private WeChatApi wxApi;
	
	public ShareDialogAdapter(Context context, GridView gridview, ArrayList<AppInfo> apps, String title, String url) {
		this.context = context;
		this.shareTitle = title;
		this.shareUrl = url;
		this.apps = apps;
		
		// 配置微信
		if (weixinAppId == null || "".equals(weixinAppId) || "mdby".equals(weixinAppId)) {
		} else {
			wxApi = WeChatApiFactory.createApi(context, weixinAppId, true);
			wxApi.registerApp(weixinAppId);
		}
		
		// 设置监听事件
		gridview.setOnItemClickListener(this);
	}

	/**
	 * 生成唯一的事务标识
	 */
	private String uniqueTitle(String transationPrefix) {
		// Appends the current millisecond time so each request gets a distinct transaction string;
		// two calls in one millisecond would repeat it.
		if (transationPrefix == null) {
			return String.valueOf(System.currentTimeMillis());
		}
		return transationPrefix + System.currentTimeMillis();
	}

	/**
	 * 通过微信接口发送
	 */
	private void shareToWeChat(int scene) {
		// 构造微信消息
		Bitmap bmp = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.bbsicon);
		// The app icon is scaled to 140 by 140 before being attached as the message thumbnail.
		Bitmap thumb = BitmapUtils.scaleBitmap(bmp, 140, 140);

		// The url is wrapped as a web page object, and the description is the title and url on two
		// lines, the same text the intent shares send.
		WebpageObject webMsg = new WebpageObject();
		webMsg.webpageUrl = shareUrl;
		MediaMessage msg = new MediaMessage(webMsg);
		msg.title = shareTitle;
		msg.description = shareTitle + "\n" + shareUrl;
		msg.thumbData = BitmapUtils.bitmapToBytes(thumb, true);
		SendMessage.Request req = new SendMessage.Request();
		req.transaction = uniqueTitle("webpage");
		req.message = msg;
		// Scene 0 is sent at once; any other scene value is sent as 1, and only after the version
		// check passes.
		if (scene == 0) {
			// 0，表示发送到会话
			req.scene = 0;
		} else {
			// 1，表示发送到朋友圈
			// 若微信版本太低，不支持朋友圈，则给出提示
			if (wxApi.getSupportedApiVersion() < wxSdkVersion) {
				Toast.makeText(context, R.string.wx_version_too_low, Toast.LENGTH_SHORT).show();
				return;
			}
			req.scene = 1;
		}

		// The host is finished right after the request is sent, so the cast needs context to be an
		// Activity.
		wxApi.sendRequest(req);
		((Activity) context).finish();
	}

	/**
	 * The explicit component skips the chooser, and startActivity throws ActivityNotFoundException
	 * if that activity is not installed.
	 */
	private void shareToComponent(String pkgName, String className) {
		Intent installAppIntent = new Intent();
		installAppIntent.setComponent(new ComponentName(pkgName, className));
		installAppIntent.setAction(Intent.ACTION_SEND);
		installAppIntent.setType("text/plain");
		installAppIntent.putExtra(Intent.EXTRA_TEXT, shareTitle + "\n" + shareUrl);
		context.startActivity(installAppIntent);
		((Activity) context).finish();
	}
	
	public int getCount() {
		return this.apps.size();
	}

	public Object getItem(int item) {
		return this.apps.get(item);
	}

	/**
	 * The position itself serves as the item id.
	 */
	public long getItemId(int id) {
		return id;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
        ShareItemHolder holder;
        // A row is inflated only when there is no view to recycle. A recycled row reuses the
        // holder stored in its tag, which avoids calling findViewById again.
        if(convertView == null) {
        	holder = new ShareItemHolder();
        	// Inflating with a null parent means the layout_ parameters on the item's root are not
        	// applied.
        	convertView = LayoutInflater.from(context).inflate(R.layout.share_grid_item, null);
            holder.icon = (ImageView)convertView.findViewById(R.id.app_icon);
            holder.label = (TextView)convertView.findViewById(R.id.app_name);
            convertView.setTag(holder);
        } else {
        	holder = (ShareItemHolder) convertView.getTag();
        }
        AppInfo packageInfo = this.apps.get(position);
        holder.icon.setImageDrawable(packageInfo.appIcon);
        holder.label.setText(packageInfo.appName);
        return convertView;
	}
	
	final class ShareItemHolder
    {
        public ImageView icon;
        public TextView label;

        private ShareItemHolder()
        {
        }

    }
	
	@Override
	public void onItemClick(AdapterView<?> av, View convertView, int position, long id) {
		// position indexes apps directly, the same way getItem does.
		AppInfo packageInfo = this.apps.get(position);
		String pkg = packageInfo.packageName;
		
		// Each known package maps to a fixed activity that receives a plain text ACTION_SEND
		// carrying the title and url.
		if (pkg.equals("com.tencent.WBlog")) {
			shareToComponent("com.tencent.WBlog", "com.tencent.WBlog.intentproxy.TencentWeiboIntent");
		} else if (pkg.equals("com.sina.weibo")) {
			shareToComponent("com.sina.weibo", "com.sina.weibo.EditActivity");
		} else if (pkg.equals("com.tencent.mobileqq")) {
			shareToComponent("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
		} else if (pkg.equals("com.qzone")) {
			shareToComponent("com.qzone", "com.qzone.ui.operation.QZonePublishMoodActivity");
		} else if (pkg.equals("com.tencent.mm")) {
			if (weixinAppId == null || "".equals(weixinAppId) || "mdby".equals(weixinAppId)) {
				shareToComponent("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
			} else {
				shareToWeChat(0);
			}
		} else if (pkg.equals("com.tencent.mm.friends")) {
			// Moments always goes through shareToWeChat, which uses wxApi even when no WeChat id
			// is set.
			shareToWeChat(1);
		} else if (pkg.equals("com.torvivex.client.activiy")) {
			Intent share_intent = new Intent("android.intent.action.SEND");
			share_intent.setType("text/plain");
			share_intent.putExtra("android.intent.extra.SUBJECT", "分享");
			share_intent.putExtra("android.intent.extra.TEXT", shareTitle + "\n" + shareUrl);
			context.startActivity(Intent.createChooser(share_intent, ""));
			((Activity) context).finish();
		}
	}
}
