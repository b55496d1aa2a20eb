/*
 * Shows one user's profile, looked up by IM id in RongBaseContext's local user table. When the
 * user is not there yet, it shows the id with a querying note and asks the server once through
 * asyncQueryUserInfo. When the user-info update broadcast arrives, showUser runs again. The
 * conversation line appears only when the opener passed a conversation type.
 */
package io.rong.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.rong.app.R;
import io.rong.app.RongBaseContext;
import io.rong.app.model.IMUserBean;
import io.rong.app.utils.ImageUtils;
import io.rong.imlib.model.Conversation;

/**
 * 用户详细信息。Extras: "PERSONAL" the user's IM id; "FROM_CONVERSATIONTYPE" the type of the
 * conversation it was opened from, if any.
 */
public class PersonalDetailActivity extends BaseActivity
{
	private String mUserId;
	/**
	 * Limits the server query to one per activity, so a broadcast that still finds no user does
	 * not start another query.
	 */
	private boolean mQueried = false;

	private ImageView mPortrait;
	private TextView mName;
	private TextView mInfo;
	private TextView mFrom;
	private TextView mRemark;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_personal_detail);

		mPortrait = (ImageView) findViewById(R.id.im_personal_portrait);
		mName = (TextView) findViewById(R.id.im_personal_name);
		mInfo = (TextView) findViewById(R.id.im_personal_info);
		mFrom = (TextView) findViewById(R.id.im_personal_from);
		mRemark = (TextView) findViewById(R.id.im_personal_remark);

		mUserId = getIntent().getStringExtra("PERSONAL");

		TextView conversationView = (TextView) findViewById(R.id.im_personal_conversation);
		// A missing extra gives null, and the conversation line is hidden.
		Conversation.ConversationType conversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("FROM_CONVERSATIONTYPE");
		if (conversationType != null)
		{
			conversationView.setText(getString(R.string.im_personal_conversation, getConversationTypeName(conversationType)));
		}
		else
		{
			conversationView.setVisibility(View.GONE);
		}

		// A user not yet in the local table is fetched by IMasyncQueryUserService, which
		// broadcasts "<package>.MoChat.UpdateUserInfo" when it has saved it.
		registerUpdateUserInfoReceiver(new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				showUser();
			}
		});
		showUser();
	}

	private void showUser()
	{
		IMUserBean user = null;
		if (RongBaseContext.getInstance() != null)
		{
			user = RongBaseContext.getInstance().getUserInfoById(mUserId);
		}
		if (user == null)
		{
			mName.setText(mUserId);
			mInfo.setText(R.string.im_personal_querying);
			mFrom.setText("");
			mRemark.setText("");
			ImageUtils.setImageToView(mPortrait, null, R.drawable.rc_default_portrait);
			// No query is sent when the id extra is missing or empty.
			if (!mQueried && RongBaseContext.getInstance() != null && !TextUtils.isEmpty(mUserId))
			{
				mQueried = true;
				RongBaseContext.getInstance().getSvcInfoApi().asyncQueryUserInfo(mUserId);
			}
			return;
		}

		setTitle(user.getTitleName());
		mName.setText(user.getTitleName());
		ImageUtils.setImageToView(mPortrait, user.getIcon(), R.drawable.rc_default_portrait);

		StringBuilder info = new StringBuilder();
		// Sex 1 selects the male label and 2 the female label; any other value adds nothing.
		if (user.getSex() == 1)
		{
			info.append(getString(R.string.im_personal_sex_male));
		}
		else if (user.getSex() == 2)
		{
			info.append(getString(R.string.im_personal_sex_female));
		}
		// The age is added only when positive, joined to the sex label by two spaces; when neither
		// applies, the info line is empty.
		if (user.getAge() > 0)
		{
			if (info.length() > 0)
				info.append("  ");
			info.append(getString(R.string.im_personal_age, user.getAge()));
		}
		mInfo.setText(info);
		mFrom.setText(TextUtils.isEmpty(user.getFromName()) ? "" : getString(R.string.im_personal_from, user.getFromName()));
		mRemark.setText(TextUtils.isEmpty(user.getRemark()) ? "" : getString(R.string.im_personal_remark, user.getRemark()));
	}

	private static String getConversationTypeName(Conversation.ConversationType type)
	{
		switch (type)
		{
		case PRIVATE:
			return "单聊";
		case DISCUSSION:
			return "讨论组";
		case GROUP:
			return "群组";
		case CHATROOM:
			return "聊天室";
		case CUSTOMER_SERVICE:
			return "客服";
		case SYSTEM:
			return "系统消息";
		// Every other conversation type maps to the public-service label.
		default:
			return "公众服务";
		}
	}
}
