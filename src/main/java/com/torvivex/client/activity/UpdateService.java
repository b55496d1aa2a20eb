/*
 * Started service driven by the int extra "op": 1 checks for an update, 2 downloads it, 3 posts a
 * tap-to-update notification, 4 reports a crash and 5 reinitialises push. It is also the
 * DownloadCallback given to each UpdateManager. The callbacks onStart(), onProgress, onSuccess and
 * onFailure redraw one notification, built from RemoteViews with a progress bar. The static
 * downloadState is 1 while a download runs and makes ops 1 and 3 return early. onCancel and
 * onPause report back through broadcasts to UpdateReceiver.
 */
package com.torvivex.client.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.torvivex.client.activity5629.R;

import java.io.File;

import unnamed.AppBootstrap;
import unnamed.DownloadCallback;
import unnamed.LogUtils;
import unnamed.PushManager;
import unnamed.UpdateManager;
import unnamed.UserIdHolder;

public class UpdateService extends Service implements DownloadCallback {

	/**
	 * Static, so every instance shares it; it is reset to 0 on create, destroy, success and
	 * failure.
	 */
	public static int downloadState = 0;// 0 no updating ; 1 updating

	/**
	 * Every post uses this one id, so each notify replaces the previous notification instead of
	 * adding one.
	 */
	private static final int notificationId = 123 + UserIdHolder.userId;
	private NotificationManager notificationManager = null;
	private Notification notification = null;
	private RemoteViews remoteViews = null;
	private PendingIntent pendingIntent = null;
	private Intent intent = null;
	private int progress = 0;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	private void updateProgress(int progress) {
		this.remoteViews
				.setProgressBar(R.id.load_pb, 100, progress, false);
		this.remoteViews.setTextViewText(R.id.load_tv, progress + "%");
		this.notification.contentView = this.remoteViews;
		this.notification.contentIntent = this.pendingIntent;
		this.notificationManager.notify(notificationId, this.notification);
	}

	private void showUpdateNotification() {
		notificationManager = (NotificationManager) this
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.bbsicon;
		remoteViews = new RemoteViews(this.getPackageName(),
				R.layout.update_notification);
		// Tapping this notification restarts the service with op 2, which starts the download.
		intent = new Intent(this, UpdateService.class);
		intent.putExtra("op", 2);// 0x002
		pendingIntent = PendingIntent.getService(this, 0, intent,
				0);
		remoteViews.setViewVisibility(R.id.load_pb, View.GONE);
		remoteViews.setViewVisibility(R.id.load_hint, View.VISIBLE);
		remoteViews.setTextViewText(R.id.load_hint,
				getString(R.string.update_tis_click_to_update));
		notification.contentView = remoteViews;
		notification.contentIntent = pendingIntent;
		notificationManager.notify(notificationId, notification);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		downloadState = 0;
		LogUtils.error("Torvivex", "UpdateService onCreate------");
		// Updater and push setup run once per service creation; op 5 repeats only the push setup.
		AppBootstrap.getInstance().initUpdater(this);
		PushManager.getInstance().init(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		downloadState = 0;
		AppBootstrap.getInstance().stopUpdate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			Bundle bundler = intent.getExtras();
			if (bundler != null) {
				// getInt returns 0 when "op" is missing, which falls to the default branch.
				int op = bundler.getInt("op");
				switch (op) {
				// 0x001 check update
				// 0x002 start download
				// 0x003 notification
				case 1:
					LogUtils
							.error("Torvivex",
									"UpdateService--------0x001--------------------------");
					if (downloadState == 1) {
						return;
					}
					new UpdateManager(this, this).checkUpdate();
					break;
				case 2:
					LogUtils
							.error("Torvivex",
									"UpdateService-------0x002--------------------------");
					// No downloadState guard here, so a second op 2 starts another UpdateManager
					// download.
					new UpdateManager(this, this).downloadUpdate();
					break;
				case 3:
					LogUtils
							.error("Torvivex",
									"UpdateService-------0x003--------------------------");
					if (downloadState == 1) {
						return;
					}
					showUpdateNotification();
					break;
				case 4:
					LogUtils
							.error("Torvivex",
									"UpdateService-------0x004--------------------------");
					// The caller must put the Throwable under the key "Throwable".
					Throwable throwable = (Throwable) bundler
							.getSerializable("Throwable");
					new UpdateManager(this, this).reportCrash(throwable);
					break;
				case 5:
					LogUtils
					.error("Torvivex",
							"------------------0x005--------------------------");
					PushManager.getInstance().init(this);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onStart() {
		// Builds a fresh notification with a progress bar at 0%; onProgress, onSuccess and
		// onFailure reuse these fields, so this must run before them.
		downloadState = 1;
		progress = 0;
		notificationManager = (NotificationManager) this
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.bbsicon;
		remoteViews = new RemoteViews(this.getPackageName(),
				R.layout.update_notification);
		intent = new Intent(this, UpdateService.class);
		pendingIntent = PendingIntent.getService(this, 0, intent,
				0);
		updateProgress(0);
	}

	@Override
	public void onProgress(long fileMax, long fileSize) {
		downloadState = 1;
		// Example: fileSize 500,000 of fileMax 2,000,000 gives 25. Notifying only on change limits
		// updates to about 101, and a fileMax of 0 throws ArithmeticException.
		int pro = (int) (100 * fileSize / fileMax);

		if (pro != progress) {
			updateProgress(pro);

		}
		progress = (int) (100 * fileSize / fileMax);
	}

	@Override
	public void onSuccess(File file) {
		downloadState = 0;
		progress = 0;
		remoteViews.setViewVisibility(R.id.load_pb, View.GONE);
		remoteViews.setViewVisibility(R.id.load_hint, View.VISIBLE);

		remoteViews.setTextViewText(R.id.load_tv, "100%");
		remoteViews.setTextViewText(R.id.load_hint,
				getString(R.string.load_apk_success));
		// Tapping the finished notification opens the downloaded file as an Android package for
		// installation.
		intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_CANCEL_CURRENT discards any matching earlier pending intent, so the new file intent
		// is used.
		pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentView = remoteViews;
		notification.contentIntent = pendingIntent;
		notificationManager.notify(notificationId, notification);
	}

	@Override
	public void onFailure() {
		downloadState = 0;
		progress = 0;
		remoteViews.setViewVisibility(R.id.load_pb, View.GONE);
		remoteViews.setViewVisibility(R.id.load_hint, View.VISIBLE);
		remoteViews.setTextViewText(R.id.load_hint,
				getString(R.string.load_apk_error));
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		pendingIntent = PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentView = remoteViews;
		notification.contentIntent = pendingIntent;
		notificationManager.notify(notificationId, notification);
	}

	@Override
	public void onCancel() 
	{
		// Action 0x1001 makes UpdateReceiver show the dialog or the update notification.
		Intent intent = new Intent(this, UpdateReceiver.class);
		intent.putExtra("action_id", 0x1001);
		sendBroadcast(intent);
	}

	@Override
	public void onPause() {// 打开新的应用
		LogUtils.error("UpdateService---onOpenNewApplication",
				"--------------onOpenNewApplication------------------");
		
       // Action 0x1002 makes UpdateReceiver open MainActivity.
       Intent intent = new Intent(this, UpdateReceiver.class);
       intent.putExtra("action_id", 0x1002);
       sendBroadcast(intent);
	}
}
