/*
 * Builds a page with two collapsible sections inside a pull-to-refresh scroll view: one for
 * messages about the user's posts and one for system messages. reload() sends both requests at
 * once. Each answer arrives on its own handler, which stores its bean and calls onLoadFinished().
 * loadCount holds back the spinner, refresh-header and error-view changes until both answers are
 * in. Rows are built from the stored beans only when a section header is tapped open; avatars come
 * through the shared image manager, and row taps open a thread or notice screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity.NoticeActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity.UserInfoActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.MyThreadMsgBean;
import com.torvivex.client.bean.MyThreadsMsgBean;
import com.torvivex.client.bean.SystemMsgBean;
import com.torvivex.client.bean.SystemMsgsBean;
import com.torvivex.client.pulltorefresh.PullDownScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyMessagePage extends BasePage implements PullDownScrollView.OnRefreshListener {
    /**
     * Created by whichever request runs first and then reused for both sections.
     */
    private MessageLoader messageLoader = null;
    /**
     * Shared with PostAvatarCallback and SystemAvatarCallback, which draw late avatars through it.
     */
    ImageDisplayer imageLoader = new FadeImageDisplayer(500);
    private ImageLoadManager imageManager = ImageLoadManager.getInstance();
    View rootView = null;
    private LinearLayout postMessageLayout = null;
    private LinearLayout systemMessageLayout = null;
    ImageView postHasMsgImage = null;
    ImageView systemHasMsgImage = null;
    ImageView postExpImage = null;
    ImageView systemExpImage = null;
    TextView postTitle = null;
    TextView systemTitle = null;
    LinearLayout postListView = null;
    LinearLayout systemListView = null;
    /**
     * Last beans received; reload() does not clear them, so once any load has succeeded, later
     * errors go to a toast instead of the click-to-refresh view.
     */
    MyThreadsMsgBean myThreadsMsg = null;
    SystemMsgsBean systemMsgs = null;
    private PullDownScrollView pullDownView = null;
    /**
     * Requests finished since the last reload(); 2 means both sections have answered. Only
     * reload() sets it back to 0.
     */
    private int loadCount = 0;
    /**
     * Page numbers kept as strings; reload() sets both to "1" and each successful answer replaces
     * its own with getNowPage().
     */
    String postPage = "1";
    String systemPage = "1";
    /**
     * True from a pull-down refresh until the second answer arrives; while true, onClick ignores
     * taps and both handlers keep the centre spinner hidden.
     */
    boolean refreshing = false;
    /**
     * Built with the no-argument Handler constructor, so they run on the looper of the thread that
     * constructs the page.
     */
    private Handler postHandler = new PostMessageHandler(this);
    private Handler systemHandler = new SystemMessageHandler(this);

    // Only reacts once both requests (posts and system messages) have reported back.
    void showError(int i) {
        // Below 2 nothing is shown, so an error from the request that answers first is not
        // displayed; only the outcome that arrives second is checked here.
        if (this.loadCount >= 2) {
            // If neither bean has ever arrived there is nothing on screen, so the message goes
            // into the click-to-refresh view; otherwise the old content stays and a toast is used.
            if (this.myThreadsMsg == null && this.systemMsgs == null) {
                this.clickToRefresh.setVisibility(View.VISIBLE);
                this.clickToRefreshText.setVisibility(View.VISIBLE);
                this.clickToRefreshText.setText(i);
            } else {
                showToast(i);
            }
            this.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The header layouts and the retry view all send their clicks to this page's onClick(); every
     * id looked up here must exist in the given view.
     */
    public MyMessagePage(Context context, View view) {
        super.init(context);
        this.inflater = LayoutInflater.from(this.context);
        this.rootView = view;
        this.pullDownView = (PullDownScrollView) this.rootView.findViewById(R.id.my_message_pulltorefresh_view);
        this.pullDownView.setOnRefreshListener(this);
        this.pullDownView.setHeader(new PullDownHeader(context));
        this.postMessageLayout = (LinearLayout) this.rootView.findViewById(R.id.mymessage_post_message_layout);
        this.postMessageLayout.setOnClickListener(this);
        this.systemMessageLayout = (LinearLayout) this.rootView.findViewById(R.id.mymessage_system_message_layout);
        this.systemMessageLayout.setOnClickListener(this);
        this.postHasMsgImage = (ImageView) this.rootView.findViewById(R.id.post_message_has_msg_imageview);
        // Both has-message badges start hidden, and nothing in this class shows them.
        this.postHasMsgImage.setVisibility(View.GONE);
        this.systemHasMsgImage = (ImageView) this.rootView.findViewById(R.id.system_message_has_msg_imageView);
        this.systemHasMsgImage.setVisibility(View.GONE);
        this.postExpImage = (ImageView) this.rootView.findViewById(R.id.post_message_exp_imageview);
        this.systemExpImage = (ImageView) this.rootView.findViewById(R.id.system_message_exp_imageView);
        this.postListView = (LinearLayout) this.rootView.findViewById(R.id.mymessage_post_message_listView);
        this.systemListView = (LinearLayout) this.rootView.findViewById(R.id.mymessage_system_message_listView);
        this.postTitle = (TextView) this.rootView.findViewById(R.id.post_message_title_textview);
        this.systemTitle = (TextView) this.rootView.findViewById(R.id.system_message_title_textView);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.load_pb);
        this.clickToRefresh = (TextView) this.rootView.findViewById(R.id.click_to_refresh);
        this.clickToRefreshText = (TextView) this.rootView.findViewById(R.id.click_to_refresh_text);
        this.clickToRefresh.setOnClickListener(this);
    }

    /**
     * Same gating as showError(int), but for a server string; null or empty gives a blank retry
     * text, while the toast branch passes the string on unchanged.
     */
    void showErrorText(String str) {
        if (this.loadCount >= 2) {
            if (this.myThreadsMsg == null && this.systemMsgs == null) {
                this.clickToRefresh.setVisibility(View.VISIBLE);
                this.clickToRefreshText.setVisibility(View.VISIBLE);
                if (str == null || "".equals(str)) {
                    this.clickToRefreshText.setText("");
                } else {
                    this.clickToRefreshText.setText(str);
                }
            } else {
                showToast(str);
            }
            this.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Run before each reload so the retry views do not stay over content that is loading.
     */
    private void hideErrorViews() {
        this.clickToRefresh.setVisibility(View.GONE);
        this.clickToRefreshText.setVisibility(View.GONE);
    }

    // Called once per finished request; the page is updated after both have finished.
    final synchronized void onLoadFinished() {
        // Example: posts answer first, count becomes 1 and nothing changes; system answers next,
        // count becomes 2, the refresh header closes with the current time, the sections appear if
        // either bean is set, and the spinner hides.
        this.loadCount++;
        if (this.loadCount >= 2) {
            if (this.refreshing) {
                this.refreshing = false;
                this.pullDownView.onRefreshComplete(new Date().toLocaleString());
            }
            // The handlers call this before showError or showErrorText, so when both fail the
            // views stay hidden and the error methods, now seeing a count of 2, show the retry
            // view.
            if (this.myThreadsMsg != null || this.systemMsgs != null) {
                this.pullDownView.setVisibility(View.VISIBLE);
                this.postMessageLayout.setVisibility(View.VISIBLE);
                this.systemMessageLayout.setVisibility(View.VISIBLE);
            }
            this.progressBar.setVisibility(View.GONE);
        }
    }

    private void requestPostMessages() {
        if (this.messageLoader == null) {
            this.messageLoader = new MessageLoader(this.context);
        }
        // The answer comes back as what codes on postHandler, handled by PostMessageHandler.
        this.messageLoader.loadMyPosts(this.postHandler, this.postPage);
    }

    private void requestSystemMessages() {
        if (this.messageLoader == null) {
            this.messageLoader = new MessageLoader(this.context);
        }
        // The system section is filled from loadMyReplies; its answer goes to
        // SystemMessageHandler.
        this.messageLoader.loadMyReplies(this.systemHandler, this.systemPage);
    }

    @Override // com.torvivex.client.pulltorefresh.PullDownScrollView.OnRefreshListener
    public void onRefresh(PullDownScrollView pullDownScrollView) {
        // Marks this as a pull refresh, so onLoadFinished() closes the header and the handlers
        // leave the centre spinner hidden.
        this.refreshing = true;
        hideErrorViews();
        reload();
    }

    public void reload() {
        // Both requests go out back to back and may answer in either order. The count must be
        // zeroed first or onLoadFinished() would pass its check of 2 early.
        this.loadCount = 0;
        this.postPage = "1";
        this.systemPage = "1";
        requestPostMessages();
        requestSystemMessages();
    }

    private LayoutInflater inflater;
    private TextView clickToRefresh;
    private TextView clickToRefreshText;

    /**
     * Rebuilds the post rows from myThreadsMsg and does nothing if no post data has arrived;
     * removeAllViews() first keeps repeated expands from stacking duplicate rows.
     */
    public void fillPostMessages() {
        if (this.myThreadsMsg != null) {
            this.postListView.removeAllViews();
            List<MyThreadMsgBean> myThreadsMsgBean = this.myThreadsMsg.getMyThreadsMsgBean();
            for (int i = 0; i < myThreadsMsgBean.size(); i++) {
                MyThreadMsgBean myThreadMsgBean = myThreadsMsgBean.get(i);
                View row = this.inflater.inflate(R.layout.my_message_row, null);
                TextView titleView = (TextView) row.findViewById(R.id.my_msg_title);
                TextView timeView = (TextView) row.findViewById(R.id.my_msg_time);
                TextView nameView = (TextView) row.findViewById(R.id.my_msg_person_name);
                ImageView avatarView = (ImageView) row.findViewById(R.id.my_msg_person_img);
                // Each row keeps its index, which ThreadClickListener uses as the start position
                // in the list of all threads.
                row.setOnClickListener(new ThreadClickListener(i));
                this.postListView.addView(row);
                // A getNews() value of 0 gives the post_title_click colour; any other value gives
                // post_title_word.
                if (myThreadMsgBean.getNews() == 0) {
                    titleView.setTextColor(this.context.getResources().getColor(R.color.post_title_click));
                } else {
                    titleView.setTextColor(this.context.getResources().getColor(R.color.post_title_word));
                }
                // fromHtml followed by toString() strips the markup, so the title shows plain
                // text.
                titleView.setText(Html.fromHtml(myThreadMsgBean.getNote()).toString());
                timeView.setText(myThreadMsgBean.getDateline());
                nameView.setText(myThreadMsgBean.getAuthor());
                avatarView.setOnClickListener(new AuthorClickListener(myThreadMsgBean.getAuthorid()));
                // The bean itself is the plain tag that PostAvatarCallback searches for; the URL
                // goes under the img_url_id key so it does not replace that tag.
                avatarView.setTag(myThreadMsgBean);
                avatarView.setTag(R.id.img_url_id, myThreadMsgBean.getAuthoravatar());
                // A non-null return is drawn at once; otherwise PostAvatarCallback draws the image
                // on success, but only if the row is still in postListView.
                Bitmap avatar = this.imageManager.loadUrlImage(myThreadMsgBean, myThreadMsgBean.getAuthoravatar(), BitmapDecoder.LoadType.TYPE_0, null, 0, 0, 0, true, new PostAvatarCallback(this));
                if (avatar != null) {
                    this.imageLoader.displayBitmap(avatar, avatarView);
                }
            }
        }
    }

    /**
     * Same shape as fillPostMessages(), but the rows come from systemMsgs, clicks go to
     * SystemMessageClickListener, and the avatar has no click handler.
     */
    public void fillSystemMessages() {
        if (this.systemMsgs != null) {
            this.systemListView.removeAllViews();
            List<SystemMsgBean> systemMsgsBean = this.systemMsgs.getSystemMsgsBean();
            for (int i = 0; i < systemMsgsBean.size(); i++) {
                SystemMsgBean systemMsgBean = systemMsgsBean.get(i);
                View row = this.inflater.inflate(R.layout.my_message_row, null);
                this.titleTextView = (TextView) row.findViewById(R.id.my_msg_title);
                TextView timeView = (TextView) row.findViewById(R.id.my_msg_time);
                TextView nameView = (TextView) row.findViewById(R.id.my_msg_person_name);
                ImageView avatarView = (ImageView) row.findViewById(R.id.my_msg_person_img);
                row.setOnClickListener(new SystemMessageClickListener(i));
                this.systemListView.addView(row);
                // A status of 1 gives the post_title_click colour and every other status gives
                // post_title_word; this is a different test from the post rows, which check news
                // == 0.
                if (systemMsgBean.getStatus() == 1) {
                    this.titleTextView.setTextColor(this.context.getResources().getColor(R.color.post_title_click));
                } else {
                    this.titleTextView.setTextColor(this.context.getResources().getColor(R.color.post_title_word));
                }
                Spanned spanned = Html.fromHtml(systemMsgBean.getMessage());
                this.titleTextView.setText(spanned.toString());
                timeView.setText(systemMsgBean.getDateline());
                nameView.setText(systemMsgBean.getAuthor());
                avatarView.setTag(systemMsgBean);
                avatarView.setTag(R.id.img_url_id, systemMsgBean.getAuthoravatar());
                // SystemAvatarCallback looks for this bean tag in systemListView only.
                Bitmap avatar = this.imageManager.loadUrlImage(systemMsgBean, systemMsgBean.getAuthoravatar(), BitmapDecoder.LoadType.TYPE_0, null, 0, 0, 0, true, new SystemAvatarCallback(this));
                if (avatar != null) {
                    this.imageLoader.displayBitmap(avatar, avatarView);
                }
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Every tap, including on the retry view, is ignored while a pull refresh is running.
        if (!this.refreshing) {
            switch (view.getId()) {
                case R.id.click_to_refresh:
                    hideErrorViews();
                    reload();
                    return;
                case R.id.mymessage_post_message_layout:
                    // 0 is View.VISIBLE. An open list collapses and its arrow turns down; a closed
                    // one opens, turns the arrow up and is rebuilt from the stored bean.
                    if (this.postListView.getVisibility() == 0) {
                        this.postListView.setVisibility(View.GONE);
                        this.postExpImage.setImageResource(R.drawable.common_ic_doc_down);
                        return;
                    }
                    this.postListView.setVisibility(View.VISIBLE);
                    this.postExpImage.setImageResource(R.drawable.common_ic_doc_up);
                    fillPostMessages();
                    return;
                case R.id.mymessage_system_message_layout:
                    if (this.systemListView.getVisibility() == 0) {
                        this.systemListView.setVisibility(View.GONE);
                        this.systemExpImage.setImageResource(R.drawable.common_ic_doc_down);
                        return;
                    }
                    this.systemListView.setVisibility(View.VISIBLE);
                    this.systemExpImage.setImageResource(R.drawable.common_ic_doc_up);
                    fillSystemMessages();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Opens the user info screen for the row author's id, or shows the no_visitor_info toast when
     * the id is empty. The cast requires the page's context to be an Activity so the slide
     * animation can be applied.
     */
    class AuthorClickListener implements View.OnClickListener {
        private String userId = null;

        public AuthorClickListener(String str) {
            this.userId = str;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            if (!"".equals(this.userId)) {
                Intent intent = new Intent(MyMessagePage.this.context, UserInfoActivity.class);
                intent.putExtra("uid", this.userId);
                MyMessagePage.this.context.startActivity(intent);
                ((Activity) MyMessagePage.this.context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                return;
            }
            Toast.makeText(MyMessagePage.this.context, R.string.no_visitor_info, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the tids, pages and notes of every post row, in row order, so the detail screen can
     * move between them; position picks the one shown first. The lists are read from myThreadsMsg
     * at click time.
     */
    class ThreadClickListener implements View.OnClickListener {
        private int position = 0;

        public ThreadClickListener(int i) {
            this.position = i;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            List<MyThreadMsgBean> myThreadsMsgBean = MyMessagePage.this.myThreadsMsg.getMyThreadsMsgBean();
            ArrayList<String> tids = new ArrayList<>();
            ArrayList<String> pages = new ArrayList<>();
            ArrayList<String> titles = new ArrayList<>();
            for (MyThreadMsgBean myThreadMsgBean : myThreadsMsgBean) {
                tids.add(myThreadMsgBean.getTid());
                titles.add(myThreadMsgBean.getNote());
                pages.add(myThreadMsgBean.getPage());
            }
            Intent intent = new Intent(MyMessagePage.this.context, ThreadDetailActivity.class);
            intent.putStringArrayListExtra("tids", tids);
            intent.putStringArrayListExtra("pages", pages);
            intent.putStringArrayListExtra("titleNameList", titles);
            intent.putExtra("position", this.position);
            intent.putExtra("plateName", MyMessagePage.this.context.getResources().getString(R.string.use_message));
            MyMessagePage.this.activity.startActivity(intent);
            MyMessagePage.this.playEnterAnimation();
        }
    }

    /**
     * Looks up the bean by index in systemMsgs at click time and opens the notice screen with its
     * id and message text.
     */
    class SystemMessageClickListener implements View.OnClickListener {
        private int position;

        public SystemMessageClickListener(int i) {
            this.position = i;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            SystemMsgBean systemMsgBean = MyMessagePage.this.systemMsgs.getSystemMsgsBean().get(this.position);
            Intent intent = new Intent();
            intent.setClass(MyMessagePage.this.context, NoticeActivity.class);
            intent.putExtra("id", systemMsgBean.getId());
            intent.putExtra("titleName", systemMsgBean.getMessage());
            intent.putExtra("plateName", MyMessagePage.this.context.getResources().getString(R.string.use_message));
            MyMessagePage.this.activity.startActivity(intent);
            MyMessagePage.this.playEnterAnimation();
        }
    }
}
