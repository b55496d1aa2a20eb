/*
 * Connects the app to the RongIM chat SDK through one object that plays many listener roles. It
 * supplies user and group info from RongBaseContext and reacts to taps on portraits, messages and
 * conversations. It also turns incoming messages and push payloads into a system notification
 * whenever this app's own activities are not on top. init must run once to create it, and the
 * constructor registers the providers right away. setOtherListener is a separate later call that
 * attaches the receive, send and connection listeners and the input extensions. Unread-count
 * changes are cached and rebroadcast, and so is being kicked offline, each as an intent whose
 * action starts with the package name.
 */
package io.rong.app;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.List;

import io.rong.app.activity.PersonalDetailActivity;
import io.rong.app.activity.PhotoActivity;
import io.rong.app.common.SvcInfoApi;
import io.rong.app.database.DBManager;
import io.rong.app.database.UserInfosDao;
import io.rong.app.message.DeAgreedFriendRequestMessage;
import io.rong.app.model.IMUserBean;
import io.rong.app.photo.PhotoCollectionsProvider;
import io.rong.app.ui.WinToast;
import io.rong.imkit.PushNotificationManager;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.VoIPInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.notification.PushNotificationMessage;

public final class RongCloudEvent implements RongIMClient.OnReceiveMessageListener,
		RongIM.GroupInfoProvider, RongIM.UserInfoProvider,
		RongIM.ConversationBehaviorListener, RongIM.LocationProvider,
		RongIM.ConversationListBehaviorListener,  RongIM.OnSendMessageListener,
		RongIMClient.ConnectionStatusListener, Handler.Callback, RongIMClient.OnReceivePushMessageListener {

	private static final String TAG = RongCloudEvent.class.getSimpleName();

	private Context mContext;
	/**
	 * The single shared instance; getInstance returns null until init has run.
	 */
	private static RongCloudEvent mRongCloudInstance;

	private UserInfosDao mUserInfosDao;
	private Handler mHandler;
	/**
	 * Last total unread count reported through mCountListener; getTotalUnreadCount reads it back.
	 */
	private int nUnreadCount = 0;

	/**
	 * 初始化 RongCloud.context 上下文。
	 *
	 * @param context
	 */
	public static void init(Context context) {

		// Double-checked creation: the outer test avoids the lock once the instance exists, and
		// the inner test stops two racing threads from each building one. Later calls, even with
		// another context, are ignored.
		if (mRongCloudInstance == null) {
			synchronized (RongCloudEvent.class) {
				if (mRongCloudInstance == null) {
					mRongCloudInstance = new RongCloudEvent(context);
				}
			}
		}

	}

	/**
	 * 获取 RongCloud 实例。
	 *
	 * @return
	 */
	public static RongCloudEvent getInstance() {

		return mRongCloudInstance;
	}

	/**
	 * 构造方法。
	 *
	 * @param context
	 */
	private RongCloudEvent(Context context) {
		mContext = context;
		initDefaultListener();
		mHandler = new Handler(this);
		mUserInfosDao = DBManager.getInstance(mContext).getDaoSession().getUserInfosDao();
	}


	/**
	 * Every count change the SDK reports for the types registered in initDefaultListener goes
	 * through setTotalUnreadCount, which both caches and broadcasts it.
	 */
	public RongIM.OnReceiveUnreadCountChangedListener mCountListener = new RongIM.OnReceiveUnreadCountChangedListener() {
		@Override
		public void onMessageIncreased(int count) {
			setTotalUnreadCount(count);
		}
	};

	/**
	 * RongIM.init(this) 后直接可注册的Listener。
	 */
	private void initDefaultListener() {

		RongIM.setUserInfoProvider(this, true);// 设置用户信息提供者。
		RongIM.setGroupInfoProvider(this, true);// 设置群组信息的提供者。
		RongIM.setConversationBehaviorListener(this);// 设置会话界面操作的监听器。
		RongIM.setLocationProvider(this);// 设置地理位置提供者
		RongIM.setConversationListBehaviorListener(this);
		RongIM.getInstance().setMessageAttachedUserInfo(true);
		RongIM.setOnReceivePushMessageListener(this);

		// Only these six types feed the unread-count listener, so CHATROOM and CUSTOMER_SERVICE
		// messages never change the broadcast count.
		Conversation.ConversationType[] conversationTypes = {
				Conversation.ConversationType.PRIVATE,//单聊
				Conversation.ConversationType.DISCUSSION,//讨论组
				Conversation.ConversationType.GROUP,//群组
				Conversation.ConversationType.SYSTEM,//系统消息
				Conversation.ConversationType.APP_PUBLIC_SERVICE,//应用公众服务
				Conversation.ConversationType.PUBLIC_SERVICE,//系统公众服务
		};
		RongIM.getInstance().setOnReceiveUnreadCountChangedListener(mCountListener, conversationTypes);
	}


	/**
	 * 设置接收消息的 listener。
	 *
	 */
	public void setOtherListener() {

		// These registrations are not made in the constructor, so the app has to call this method
		// itself before receive, send and connection events reach this class.
		RongIM.getInstance().getRongIMClient().setOnReceiveMessageListener(this);// 设置接收消息的监听器。

		RongIM.getInstance().setSendMessageListener(this);// 设置发出消息的监听器。

		RongIM.getInstance().getRongIMClient().setConnectionStatusListener(this);// 设置连接状态变化的监听器.

		// Private chats get photo, camera and VoIP extensions; the array below, without VoIP, is
		// shared by the other four types.
		InputProvider.ExtendProvider[] mExtendProvider = { new PhotoCollectionsProvider(RongContext.getInstance()),
				new CameraInputProvider(RongContext.getInstance()), new VoIPInputProvider(RongContext.getInstance()) };


		InputProvider.ExtendProvider[] mExtendProvider2 = { new PhotoCollectionsProvider(RongContext.getInstance()), new CameraInputProvider(RongContext.getInstance())};

		//Provider:1.会话类型，2，自定义的 provider数组
		/*单独设置某个会话类型界面显示的扩展功能*/
		RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE,mExtendProvider);
		// Each call replaces that conversation type's whole extension panel, and the same array
		// instance is passed for all four non-private types.
		RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.DISCUSSION,mExtendProvider2);
		RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.GROUP,mExtendProvider2);
		RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.CUSTOMER_SERVICE,mExtendProvider2);
		RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.CHATROOM,mExtendProvider2);
	}

	/**
	 * 得到用户信息。<br>
	 * 本地没有该用户时发起异步查询，本次返回 null。
	 */
	@Override
	public UserInfo getUserInfo(String userId) {

		UserInfo resultUserInfo = null;
		if (!TextUtils.isEmpty(userId)) {
			IMUserBean userModel = RongBaseContext.getInstance().getUserInfoById(userId);

			if (userModel == null) {
				if (RongBaseContext.getInstance() != null) {
					SvcInfoApi mSvcInfoApi = RongBaseContext.getInstance().getSvcInfoApi();
					mSvcInfoApi.asyncQueryUserInfo(userId);
				}
			} else {
				// Maps the cached bean onto the SDK type: ImName becomes the user id, TitleName
				// the display name, and Icon is parsed as the portrait URI.
				resultUserInfo = new UserInfo(userModel.getImName(), userModel.getTitleName(), Uri.parse(userModel.getIcon()));
			}
		}

		return resultUserInfo;
	}

	/**
	 * 得到群组信息，从已保存的群组表中取。
	 */
	@Override
	public Group getGroupInfo(String groupId) {

		// A missing map gives null, and an unknown groupId also gives null from get.
		return RongBaseContext.getInstance().getMyGroupMap() == null ? null : RongBaseContext.getInstance().getMyGroupMap().get(groupId);
	}

	/**
	 * 当点击用户头像后执行。
	 */
	@Override
	public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {

		Log.e(TAG, "----onUserPortraitClick");

		if (user != null) {
			// Public-service accounts open the SDK's own profile page. Everyone else opens
			// PersonalDetailActivity, but only for a non-empty id that differs from the logged-in
			// user's, so tapping your own portrait does nothing.
			if(conversationType.equals(Conversation.ConversationType.PUBLIC_SERVICE) || conversationType.equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)){
				RongIM.getInstance().startPublicServiceProfile(mContext, conversationType, user.getUserId());
			} else {
				if (!TextUtils.isEmpty(user.getUserId()) && !user.getUserId().equals(RongBaseContext.getInstance().getMyUserId())) {

					Intent intent = new Intent(context, PersonalDetailActivity.class);
					intent.putExtra("PERSONAL", user.getUserId());
					// The receiving activity gets the user id under "PERSONAL" and the
					// conversation type enum under "FROM_CONVERSATIONTYPE".
					intent.putExtra("FROM_CONVERSATIONTYPE", conversationType);
					context.startActivity(intent);
				}
			}
		}
		// Returning false leaves the click unconsumed.
		return false;
	}

	@Override
	public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {

		Log.e(TAG, "----onUserPortraitLongClick");
		// Returning true consumes every long press on a portrait.
		return true;
	}

	/**
	 * 当消息被点击后执行，图片消息打开大图。
	 */
	@Override
	public boolean onMessageClick(Context context, View view, Message message) {

		Log.e(TAG, "----onMessageClick");

		if (message.getContent() instanceof LocationMessage) {
			// 位置消息不做处理
		} else if (message.getContent() instanceof RichContentMessage) {
			RichContentMessage mRichContentMessage = (RichContentMessage) message.getContent();
			Log.d("Begavior", "extra:" + mRichContentMessage.getExtra());
		} else if (message.getContent() instanceof ImageMessage) {
			ImageMessage imageMessage = (ImageMessage) message.getContent();
			Intent intent = new Intent(context, PhotoActivity.class);

			// Prefers the local file and falls back to the remote URI only when there is no local
			// copy; the thumbnail extra is added only when one exists.
			if (imageMessage.getLocalUri() == null) {
				intent.putExtra("photo", imageMessage.getRemoteUri());
			} else {
				intent.putExtra("photo", imageMessage.getLocalUri());
			}

			if (imageMessage.getThumUri() != null)
				intent.putExtra("thumbnail", imageMessage.getThumUri());
			context.startActivity(intent);
		}

		// Runs for every clicked message, including location and rich-content messages.
		Log.d("Begavior", message.getObjectName() + ":" + message.getMessageId());
		return false;
	}

	/**
	 * 当点击链接消息时执行。
	 */
	@Override
	public boolean onMessageLinkClick(String link) {

		Log.e(TAG, "----onMessageLongClick:"+link);

		return false;
	}

	/**
	 * 当消息被长按后执行。
	 */
	@Override
	public boolean onMessageLongClick(Context context, View view, Message message) {

		Log.e(TAG, "----onMessageLongClick");

		return false;
	}

	/**
	 * 接收消息的监听器。应用不在前台界面时弹出通知。
	 */

	@Override
	public boolean onReceived(Message message, int i) {

		System.out.println("IM Event:message onReceived");

		// Only the top task's top activity is inspected.
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
		ComponentName topActivity = runningTaskInfo.topActivity;
		System.out.println("top Task pkg:"+topActivity.getPackageName()+",cls:"+topActivity.getClassName());
		// Notifies when another package is on top, or when this package is on top but the class
		// name does not start with "io.rong.app.activity". For example,
		// "io.rong.app.activity.MainActivity" gives indexOf 0, so no notification, while
		// "io.rong.app.SplashActivity" gives -1, so a notification.
		if (!mContext.getPackageName().equals(topActivity.getPackageName()) || (topActivity.getClassName().indexOf("io.rong.app.activity")!=0))
			handlePushMessage(message);

		// Returns true whether or not a notification was shown.
		return true;
	}

	public boolean onReceived0(Message message, int i) {
		System.out.println("IM Event:message onReceived");


		MessageContent content = message.getContent();
		if (content instanceof TextMessage) {
			TextMessage textMessage = (TextMessage) content;
			Log.d(TAG, "onReceived-TextMessage:" + textMessage.getContent());
			if(textMessage.getContent().equals("11")){

				Log.e(TAG, "---onReceived--111111--");


			}

		} else if (content instanceof ImageMessage) {
			ImageMessage imageMessage = (ImageMessage) content;
			Log.d(TAG, "onReceived-ImageMessage:" + imageMessage.getRemoteUri());
		} else if (content instanceof VoiceMessage) {
			VoiceMessage voiceMessage = (VoiceMessage) content;
			Log.d(TAG, "onReceived-voiceMessage:" + voiceMessage.getUri().toString());
		} else if (content instanceof RichContentMessage) {
			RichContentMessage richContentMessage = (RichContentMessage) content;
			Log.d(TAG, "onReceived-RichContentMessage:" + richContentMessage.getContent());
		} else if (content instanceof InformationNotificationMessage) {

			InformationNotificationMessage informationNotificationMessage = (InformationNotificationMessage) content;
			Log.d(TAG, "onReceived-informationNotificationMessage:" + informationNotificationMessage.getMessage());

			if (RongBaseContext.getInstance() != null) {
				SvcInfoApi mSvcInfoApi = RongBaseContext.getInstance().getSvcInfoApi();
				// An information notification triggers an asynchronous refresh of the sender's
				// profile.
				mSvcInfoApi.asyncQueryUserInfo(message.getSenderUserId());

			}

		} else if (content instanceof DeAgreedFriendRequestMessage) {
			DeAgreedFriendRequestMessage deAgreedFriendRequestMessage = (DeAgreedFriendRequestMessage) content;
			Log.d(TAG, "onReceived-deAgreedFriendRequestMessage:" + deAgreedFriendRequestMessage.getMessage());

		} else if (content instanceof ContactNotificationMessage) {
			// 联系人通知消息不做处理
		} else {

			Log.d(TAG, "onReceived-其他消息，自己来判断处理");
		}
		return false;
	}

	/**
	 * 发送消息的监听器。
	 */
	@Override
	public Message onSend(Message message) {

		// The message is returned unchanged, so outgoing messages go out as built.
		return message;
	}

	/**
	 * 消息发送后的监听器。
	 */
	@Override
	public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {

		// Of the listed failure codes, only the blacklist rejection shows the user anything, as a
		// toast; the others pass silently.
		if(message.getSentStatus() == Message.SentStatus.FAILED){
			if(sentMessageErrorCode== RongIM.SentMessageErrorCode.NOT_IN_CHATROOM){
				//不在聊天室
			}else if(sentMessageErrorCode== RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION){
				//不在讨论组
			}else if(sentMessageErrorCode== RongIM.SentMessageErrorCode.NOT_IN_GROUP){
				//不在群组
			}else if(sentMessageErrorCode== RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST){
				//你在对方的黑名单中
				WinToast.toast(mContext, "你在对方的黑名单中");
			}
		}

		MessageContent content = message.getContent();
		if (content instanceof TextMessage) {
			TextMessage textMessage = (TextMessage) content;
			Log.d(TAG, "onSent-TextMessage:" + textMessage.getContent());
		} else if (content instanceof ImageMessage) {
			ImageMessage imageMessage = (ImageMessage) content;
			Log.d(TAG, "onSent-ImageMessage:" + imageMessage.getRemoteUri());
		} else if (content instanceof VoiceMessage) {
			VoiceMessage voiceMessage = (VoiceMessage) content;
			Log.d(TAG, "onSent-voiceMessage:" + voiceMessage.getUri().toString());
		} else if (content instanceof RichContentMessage) {
			RichContentMessage richContentMessage = (RichContentMessage) content;
			Log.d(TAG, "onSent-RichContentMessage:" + richContentMessage.getContent());
		} else {

			Log.d(TAG, "onSent-其他消息，自己来判断处理");
		}
		return false;
	}

	private void receiveAgreeSuccess(DeAgreedFriendRequestMessage deAgreedFriendRequestMessage) {

		Intent intent = new Intent();
		intent.setAction("action_demo_agree_request");
		intent.putExtra("AGREE_REQUEST", true);
		// The broadcast carries action "action_demo_agree_request" with AGREE_REQUEST set to true.
		mContext.sendBroadcast(intent);
	}

	/**
	 * 启动地理位置选择。
	 */
	@Override
	public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {
	}

	/**
	 * 会话列表项点击的监听器。
	 */
	@Override
	public boolean onConversationClick(Context context, View view, UIConversation conversation) {

		MessageContent messageContent = conversation.getMessageContent();

		if (messageContent instanceof ContactNotificationMessage) {

			Log.e(TAG, "---onConversationClick--ContactNotificationMessage-");

		}

		return false;
	}

	/**
	 * 长按会话列表项时执行。
	 */
	@Override
	public boolean onConversationLongClick(Context context, View view, UIConversation conversation) {

		return false;
	}

	private boolean handlePushMessage(Message message) {

		String senderId = message.getSenderUserId();
		// Push counts as enabled unless the stored value is exactly "false", so a missing setting
		// means enabled.
		String pushMsgStr = RongBaseContext.getInstance().getSharedKey("msg_push");
		boolean enablePush = !"false".equals(pushMsgStr);

		// Senders "sysinfo" and "系统消息" are notified even with push turned off, but in that case
		// sound and vibration are forced off below, leaving only lights.
		if (("sysinfo".equals(senderId) || "系统消息".equals(senderId) || enablePush)) {
			int iIcon = RongContext.getInstance().getApplicationInfo().icon;
			long when =System.currentTimeMillis();

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);

			Conversation.ConversationType conversationType = message.getConversationType();//会话类型 PRIVATE DISCUSSION GROUP CHATROOM CUSTOMER_SERVICE SYSTEM
			intent.setData(Uri.parse("rong://" + RongContext.getInstance().getPackageName()).buildUpon().appendPath("conversationlist")
					.appendQueryParameter("push", "true").build());

			// Request code 0 with FLAG_UPDATE_CURRENT means every notification reuses and updates
			// the same PendingIntent.
			PendingIntent pendingIntent = PendingIntent.getActivity(RongContext.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			String title = "聊天交友信息";

			// Text choice: with 3 unread the text is "您有3条未读信息". With 0 or 1 unread and a cached
			// sender it is "<TitleName> 给您发来信息". With an uncached sender, an async query is fired
			// and the text becomes "您有 1 条未读信息".
			int unReadMsgs = RongIM.getInstance().getRongIMClient().getTotalUnreadCount();
			String message2 = "您有" + unReadMsgs + "条未读信息";
			if (unReadMsgs <= 1 && RongBaseContext.getInstance() != null) {
				IMUserBean imUserBean = RongBaseContext.getInstance().getUserInfoById(senderId);
				if (imUserBean != null) {
					message2 = new StringBuilder(String.valueOf(imUserBean.getTitleName())).append(" 给您发来信息").toString();
				} else {
					SvcInfoApi mSvcInfoApi = RongBaseContext.getInstance().getSvcInfoApi();
					mSvcInfoApi.asyncQueryUserInfo(senderId);
					message2 = "您有 1 条未读信息";
				}
			}

			String pushMsgSndStr = RongBaseContext.getInstance().getSharedKey("msg_push_sound");
			boolean enable = !"false".equals(pushMsgSndStr);
			String pushMsgVibrateStr = RongBaseContext.getInstance().getSharedKey("msg_push_vibrate");
			boolean vibrateEnable = !"false".equals(pushMsgVibrateStr);
			if (!enablePush) {
				enable = false;
				vibrateEnable = false;
			}

			Notification notification = null;

			// Both branches build the defaults by adding flags. Lights, sound and vibration are
			// distinct bits, so the sum equals a bitwise OR as long as each is added once.
			if(Build.VERSION.SDK_INT < 11){
				notification = new Notification(iIcon, "聊天交友信息提醒", when);
				notification.setLatestEventInfo(RongContext.getInstance(), title, message2, pendingIntent);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.defaults = Notification.DEFAULT_LIGHTS;
				if (enable)
					notification.defaults = notification.defaults + Notification.DEFAULT_SOUND;
				if (vibrateEnable)
					notification.defaults = notification.defaults + Notification.DEFAULT_VIBRATE;
			} else {

				int defaults = Notification.DEFAULT_LIGHTS;
				if (enable)
					defaults = defaults + Notification.DEFAULT_SOUND;
				if (vibrateEnable)
					defaults = defaults + Notification.DEFAULT_VIBRATE;
				notification = new Notification.Builder(RongContext.getInstance()).setLargeIcon(getAppIcon())
						.setSmallIcon(RongContext.getInstance().getApplicationInfo().icon).setTicker("您有新信息，请注意查收！").setContentTitle(title)
						.setContentText(message2).setContentIntent(pendingIntent).setAutoCancel(true).setDefaults(defaults).build();
			}

			NotificationManager manager = (NotificationManager) RongContext.getInstance().getSystemService(RongContext.getInstance().NOTIFICATION_SERVICE);
			// The id is always 0, so each new notification replaces the previous one and only one
			// is ever shown.
			manager.notify(0, notification);
		}
		return true;
	}

	private Bitmap getAppIcon() {

		// Loads the application icon and unwraps it as a Bitmap for the notification's large icon.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) RongContext.getInstance().getApplicationInfo()
				.loadIcon(RongContext.getInstance().getPackageManager());
		return bitmapDrawable.getBitmap();
	}

	/**
	 * 连接状态的监听器。
	 */

	@Override
	public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
		Log.d(TAG, "onChanged:" + connectionStatus);


		// Compares by status message text, so every status other than disconnected goes on to the
		// kick check.
		if (!connectionStatus.getMessage().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED.getMessage())) {
			if (connectionStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
				// 若被踢，发广播出去
				String kickout_ipc_action = new StringBuilder(String.valueOf(mContext.getPackageName())).append(".MoChat.KICKED_OFFLINE").toString();
				Intent kickIntent = new Intent();
				kickIntent.setAction(kickout_ipc_action);
				mContext.sendBroadcast(kickIntent);
			}
		}

	}

	@Override
	public boolean handleMessage(android.os.Message message) {
		// Nothing posted to mHandler is handled here; every message returns false.
		return false;
	}

	@Override
	public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
		try {
			System.out.println("onPushMessageArrive...");
			// The SDK's push manager sees the payload before the app builds its own notification.
			// Any exception is printed and swallowed, and the method always returns true.
			PushNotificationManager.getInstance().onReceivePush(pushNotificationMessage);
			handlePushMessage(pushNotificationMessage);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public int getTotalUnreadCount() {
		return nUnreadCount;
	}

	/**
	 * Called on every change the SDK reports: it caches the count, then broadcasts
	 * "<package>.MoChat.NewMsg" with the count under "count".
	 */
	public void setTotalUnreadCount(int nUnreadCount) {

		this.nUnreadCount=nUnreadCount;
		Intent intent = new Intent();
		String action = new StringBuilder(String.valueOf(mContext.getPackageName())).append(".MoChat.NewMsg").toString();
		intent.setAction(action);
		intent.putExtra("count", nUnreadCount);
		mContext.sendBroadcast(intent);
	}
}
