/*
 * Process-wide singleton that polls a push endpoint on a timer and shows each new push as a
 * vibrating notification. init stores the context and calls start, which replaces any earlier
 * TimerController and PushCheckTask with new ones that first run 10 s later and then hourly.
 * loadPush skips a push whose remark or url is empty, or whose remark already has a cache entry.
 * Otherwise it posts a message to PushHandler, which calls back into showNotification on its
 * looper thread, and records the remark.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.PushBean;
import com.torvivex.client.bean.PushDataBean;

import java.util.HashMap;

public class PushManager {
	private static final PushManager instance = new PushManager();

	private PushManager() {
	}

	public static PushManager getInstance() {
		return instance;
	}

	private Context context;

	private TimerController timer = null;
	private PushCheckTask timerTask = null;

	/**
	 * Both ids are fixed once, when the class initializes, from the user id at that moment; the
	 * offsets 234 and 345 keep the two kinds apart, so each kind replaces only its own earlier
	 * notification.
	 */
	static final int NOTIFY_ID_PUSH = 234 + UserIdHolder.userId;// 推送通知框
	static final int NOTIFY_ID_TORVIVEX_PUSH = 345 + UserIdHolder.userId;// 魔棒推送通知

	/**
	 * Android reads this as off/on pairs: wait 100 ms, vibrate 10 ms, pause 100 ms, vibrate 1000
	 * ms.
	 */
	private long[] vibratePattern = new long[] { 100, 10, 100, 1000 }; // 震动
	/**
	 * PushHandler's constructor uses Handler's no-argument form, so it binds to the Looper of
	 * whichever thread first initializes this class; that thread must have one.
	 */
	private Handler handler = new PushHandler(this);

	/**
	 * Needs init to have set context first. Push type "1" opens the thread screen with the tid and
	 * title; any other type opens the url with ACTION_VIEW, and a url that fails to parse is only
	 * printed.
	 */
	final void showNotification(int notifyId, PushBean pushBean) {
		LogUtils.error("PushService--openUpdateNotification==>",
				context.toString());
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.bbsicon;

		RemoteViews remoteView = new RemoteViews(context.getPackageName(),
				R.layout.push_notification);

		Intent intent = new Intent();
		if ("1".equals(pushBean.getPushType())) {
			intent.setClass(context, ThreadDetailActivity.class);
			intent.putExtra("tid", pushBean.getTid());
			intent.putExtra("titleName", pushBean.getTitle());
			intent.putExtra("action", "push");
			intent.putExtra("plateName", context.getString(R.string.merge_home_news));
		} else {
			try {
				Uri uri = Uri.parse(pushBean.getUrl());
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);

			} catch (Exception ex) {
				ex.printStackTrace();

			}
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		notification.contentIntent = contentIntent;
		remoteView
				.setTextViewText(
						io.rong.app.R.id.title,
						context.getResources().getString(
								io.rong.app.R.string.app_name));
		remoteView.setTextViewText(R.id.content, pushBean.getTitle());
		notification.contentView = remoteView;

		manager.notify(notifyId, notification);
		// 震动
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		// -1 plays the pattern once without repeating.
		vibrator.vibrate(vibratePattern, -1);
	}

	/**
	 * A type of 0 polls "push" and shows it under NOTIFY_ID_PUSH; any other value polls
	 * "torvivexPush" and uses the other id. Every error is caught here, so one failed poll does not
	 * stop the timer.
	 */
	public void loadPush(int pushType) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("url", DeviceInfo.getBaseUrl());
			params.put("uid", DeviceInfo.getUid());
			params.put("versionCode",
					String.valueOf(AppVersion.getVersionCode(context)));
			params.put("isPulg", "1");

			String url = null;
			if (pushType == 0) {
				url = DeviceInfo.getProductUrl("push");
			} else {
				url = DeviceInfo.getProductUrl("torvivexPush");
			}
			PushDataBean push = DataService.postData(context, url,
					PushDataBean.class, params);
			if (push != null && push.getData() != null) {
				PushBean pushBean = push.getData();
				if (!TextUtils.isEmpty(pushBean.getRemark())
						&& !TextUtils.isEmpty(pushBean.getUrl())
						&& ForumCacheTable.findForumByCid(context,
								pushBean.getRemark()) == null) {
					// 魔棒推送
					int status = 1 == pushType ? 5 : 4;
					Message msg = handler.obtainMessage();
					msg.what = status;
					msg.obj = pushBean;
					handler.sendMessage(msg);

					// This entry, keyed by the remark, is what the findForumByCid check above
					// looks for, so a later poll returning the same remark shows nothing.
					CacheBean cacheBean = new CacheBean();
					cacheBean.setCid(pushBean.getRemark());
					cacheBean.setJsonData(pushBean.toString());
					cacheBean.setCacheTime(String.valueOf(System
							.currentTimeMillis()));
					if (pushType == 0) {
						cacheBean.setType("push");
					} else {
						cacheBean.setType("torvivexPush");
					}
					ForumCacheTable.saveForum(context, cacheBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void init(Context context) {
		this.context = context;
		start();
	}

	public void start() {
		// Cancelling first keeps repeated start or init calls from leaving two timers polling.
		stop();

		timer = new TimerController();
		long delay = 1000 * 10;
		long interval = 1000 * 3600;// 1小时
		timerTask = new PushCheckTask(context, handler, timer, delay, interval);
		timer.schedule(timerTask, delay, interval);
	}

	public void stop() {
		if (timer != null && timer.getTimer() != null) {
			timer.getTimer().cancel();
		}
		if (timerTask != null) {
			timerTask.cancel();
		}
		timer = null;
		timerTask = null;
	}

}
