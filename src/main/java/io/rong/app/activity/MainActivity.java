/*
 * Hosts three tabbed pages in one activity: the IM conversation list with unread counts, the
 * friend list, and the nearby fragment. Both lists are backed by plain ArrayLists, which
 * loadConversations and loadFriends refill from the IM client and RongBaseContext before calling
 * notifyDataSetChanged. They are reloaded on every onResume, on the new-message broadcast and on
 * the user-info update broadcast, so names and portraits appear once they are fetched.
 * Conversation taps go first to the IM kit's ConversationListBehaviorListener, and friend taps
 * open PersonalDetailActivity. Both adapters build their rows from one layout through RowHolder.
 */
package io.rong.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.app.R;
import io.rong.app.RongBaseContext;
import io.rong.app.fragment.NearbyListFragment;
import io.rong.app.model.IMUserBean;
import io.rong.app.utils.ImageUtils;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * 聊天主界面：会话列表（含未读数）、好友列表、附近的人三页。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Tab indices are positions in mTabs and mPages, so both arrays must list the tabs in the same
	 * order.
	 */
	private static final int TAB_CONVERSATIONS = 0;
	private static final int TAB_FRIENDS = 1;
	private static final int TAB_NEARBY = 2;

	private TextView[] mTabs;
	private View[] mPages;

	private ListView mConversationListView;
	private ListView mFriendListView;
	private ConversationAdapter mConversationAdapter;
	private FriendAdapter mFriendAdapter;

	/**
	 * The adapters read these lists directly, so each change is followed by notifyDataSetChanged
	 * on the main thread.
	 */
	private List<Conversation> mConversations = new ArrayList<Conversation>();
	private List<IMUserBean> mFriends = new ArrayList<IMUserBean>();

	/**
	 * Every change of the unread count is broadcast as "<package>.MoChat.NewMsg"
	 * (RongCloudEvent.setTotalUnreadCount), so the conversation list is reloaded on it.
	 */
	private BroadcastReceiver mNewMsgReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			loadConversations();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_main);

		mTabs = new TextView[] { (TextView) findViewById(R.id.im_tab_conversations),
				(TextView) findViewById(R.id.im_tab_friends), (TextView) findViewById(R.id.im_tab_nearby) };
		mPages = new View[] { findViewById(R.id.im_page_conversations), findViewById(R.id.im_page_friends),
				findViewById(R.id.im_nearby_container) };
		for (TextView tab : mTabs)
		{
			tab.setOnClickListener(this);
		}

		mConversationListView = (ListView) findViewById(R.id.im_conversation_list);
		mConversationListView.setEmptyView(findViewById(R.id.im_conversation_empty));
		mConversationAdapter = new ConversationAdapter();
		mConversationListView.setAdapter(mConversationAdapter);
		mConversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The position maps straight to the list index, because the conversation list has
				// no header rows.
				onConversationClick(view, mConversations.get(position));
			}
		});
		mConversationListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				// A long press does nothing unless the kit's listener exists and consumes the
				// press.
				RongIM.ConversationListBehaviorListener listener = RongIM.getInstance().getConversationListBehaviorListener();
				return listener != null
						&& listener.onConversationLongClick(MainActivity.this, view, new UIConversation(mConversations.get(position)));
			}
		});

		mFriendListView = (ListView) findViewById(R.id.im_friend_list);
		mFriendListView.setEmptyView(findViewById(R.id.im_friend_empty));
		mFriendAdapter = new FriendAdapter();
		mFriendListView.setAdapter(mFriendAdapter);
		mFriendListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(MainActivity.this, PersonalDetailActivity.class);
				// PersonalDetailActivity reads this extra as the id of the user to look up.
				intent.putExtra("PERSONAL", mFriends.get(position).getImName());
				startActivity(intent);
			}
		});

		// The fragment is added only on first creation; after a recreation the fragment manager
		// restores it into the same container.
		if (savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction().add(R.id.im_nearby_container, new NearbyListFragment()).commit();
		}
		// The conversations tab is shown first; both lists are filled in onResume.
		showTab(TAB_CONVERSATIONS);

		IntentFilter filter = new IntentFilter(getPackageName() + ".MoChat.NewMsg");
		// From API 33 the receiver is registered with the not-exported flag, so broadcasts from
		// other apps do not reach it.
		if (Build.VERSION.SDK_INT >= 33)
		{
			registerReceiver(mNewMsgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			registerReceiver(mNewMsgReceiver, filter);
		}
		// Names and portraits fetched later by IMasyncQueryUserService show up in both lists.
		registerUpdateUserInfoReceiver(new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				loadConversations();
				loadFriends();
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		loadConversations();
		loadFriends();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(mNewMsgReceiver);
	}

	@Override
	public void onClick(View v)
	{
		// Tab views are matched by identity; any other view is ignored.
		for (int i = 0; i < mTabs.length; i++)
		{
			if (mTabs[i] == v)
			{
				showTab(i);
			}
		}
	}

	private void showTab(int index)
	{
		for (int i = 0; i < mTabs.length; i++)
		{
			mTabs[i].setSelected(i == index);
			// The selected tab gets the highlight colour and the others dark gray; only the
			// selected page is visible, and the others are GONE.
			mTabs[i].setTextColor(i == index ? Color.rgb(0x00, 0x99, 0xcc) : Color.DKGRAY);
			mPages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
	}

	private void loadConversations()
	{
		mConversations.clear();
		// Replaces the whole list each time, in the order the IM client returns.
		mConversations.addAll(RongIM.getInstance().getRongIMClient().getConversationList());
		mConversationAdapter.notifyDataSetChanged();
	}

	private void loadFriends()
	{
		mFriends.clear();
		// When RongBaseContext is not set up, the friend list stays empty.
		if (RongBaseContext.getInstance() != null)
		{
			mFriends.addAll(RongBaseContext.getInstance().getFriendList());
		}
		mFriendAdapter.notifyDataSetChanged();
	}

	/**
	 * The app's ConversationListBehaviorListener goes first; when it leaves the tap unhandled the
	 * conversation is marked read.
	 */
	private void onConversationClick(View view, Conversation conversation)
	{
		RongIM.ConversationListBehaviorListener listener = RongIM.getInstance().getConversationListBehaviorListener();
		// A listener that returns true has handled the tap itself, and nothing is marked read.
		if (listener != null && listener.onConversationClick(this, view, new UIConversation(conversation)))
		{
			return;
		}
		// Clearing the unread status and then reloading updates the badge at once.
		RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId());
		loadConversations();
	}

	/**
	 * 会话显示名：单聊取用户信息，群组取群组信息，否则为会话 id。
	 */
	private String getConversationName(Conversation conversation)
	{
		String targetId = conversation.getTargetId();
		if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE
				&& RongIM.getInstance().getUserInfoProvider() != null)
		{
			UserInfo userInfo = RongIM.getInstance().getUserInfoProvider().getUserInfo(targetId);
			if (userInfo != null && userInfo.getName() != null)
			{
				return userInfo.getName();
			}
		}
		else if (conversation.getConversationType() == Conversation.ConversationType.GROUP
				&& RongIM.getInstance().getGroupInfoProvider() != null)
		{
			Group group = RongIM.getInstance().getGroupInfoProvider().getGroupInfo(targetId);
			if (group != null && group.getName() != null)
			{
				return group.getName();
			}
		}
		// Fallback for other conversation types, for missing providers, and for a provider that
		// has no name yet.
		return targetId;
	}

	private String getConversationPortrait(Conversation conversation)
	{
		// Only private chats get a portrait; groups and unknown users return null, and the row
		// then falls back to the default portrait resource.
		if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE && RongBaseContext.getInstance() != null)
		{
			IMUserBean user = RongBaseContext.getInstance().getUserInfoById(conversation.getTargetId());
			if (user != null)
			{
				return user.getIcon();
			}
		}
		return null;
	}

	/**
	 * 最新消息摘要：先用注册的消息模板，否则按消息类型。
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private CharSequence getSummary(MessageContent content)
	{
		if (content == null)
		{
			return "";
		}
		// A message type registered with the kit supplies its own summary; the instanceof chain
		// below only covers types without a registered template.
		IContainerItemProvider.MessageProvider provider = RongIM.getInstance().getMessageTemplate(content.getClass());
		if (provider != null)
		{
			return provider.getContentSummary(content);
		}
		if (content instanceof TextMessage)
		{
			return ((TextMessage) content).getContent();
		}
		else if (content instanceof ImageMessage)
		{
			return "[图片]";
		}
		else if (content instanceof VoiceMessage)
		{
			return "[语音]";
		}
		else if (content instanceof LocationMessage)
		{
			return "[位置]";
		}
		else if (content instanceof RichContentMessage)
		{
			return ((RichContentMessage) content).getTitle();
		}
		else if (content instanceof InformationNotificationMessage)
		{
			return ((InformationNotificationMessage) content).getMessage();
		}
		// Unknown message types get an empty summary.
		return "";
	}

	static class RowHolder
	{
		View root;
		ImageView icon;
		TextView title;
		TextView summary;
		TextView unread;
	}

	/**
	 * A recycled row always carries a RowHolder in its tag, because every row is created by this
	 * method.
	 */
	private RowHolder getRowHolder(View convertView, ViewGroup parent)
	{
		if (convertView != null)
		{
			return (RowHolder) convertView.getTag();
		}
		View v = LayoutInflater.from(this).inflate(R.layout.im_item_row, parent, false);
		RowHolder holder = new RowHolder();
		holder.root = v;
		holder.icon = (ImageView) v.findViewById(R.id.im_row_icon);
		holder.title = (TextView) v.findViewById(R.id.im_row_title);
		holder.summary = (TextView) v.findViewById(R.id.im_row_summary);
		holder.unread = (TextView) v.findViewById(R.id.im_row_unread);
		v.setTag(holder);
		return holder;
	}

	class ConversationAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return mConversations.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mConversations.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Ids are positions, so they change whenever the list is reloaded.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			RowHolder holder = getRowHolder(convertView, parent);
			Conversation conversation = mConversations.get(position);
			holder.title.setText(getConversationName(conversation));
			holder.summary.setText(getSummary(conversation.getLatestMessage()));
			ImageUtils.setImageToView(holder.icon, getConversationPortrait(conversation), R.drawable.rc_default_portrait);
			int unread = conversation.getUnreadMessageCount();
			holder.unread.setText(String.valueOf(unread));
			// The badge is hidden at zero unread; rows are recycled, so its visibility is set on
			// every bind.
			holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			return holder.root;
		}
	}

	class FriendAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return mFriends.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mFriends.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			RowHolder holder = getRowHolder(convertView, parent);
			IMUserBean friend = mFriends.get(position);
			holder.title.setText(friend.getTitleName());
			// A null remark is shown as empty text.
			holder.summary.setText(friend.getRemark() == null ? "" : friend.getRemark());
			ImageUtils.setImageToView(holder.icon, friend.getIcon(), R.drawable.rc_default_portrait);
			// Friends have no unread count, so the badge is hidden on every bind.
			holder.unread.setVisibility(View.GONE);
			return holder.root;
		}
	}
}
