/*
 * Runs the thread detail screen: it binds the header, the post list and the footer reply bar from
 * the host activity and root view, then loads thread pages through a ThreadDetailFetcher whose
 * results arrive at handler objects built around this page. Most state is shared across methods:
 * postDetail holds the last loaded page data and is null while nothing is loaded; pageNumber is
 * the page string to request next; ascending picks the floor order; replying, loadState and
 * replyTarget track the reply in progress. Each new load releases the previous fetcher and passes
 * a fresh requestTime. init, which the constructor calls, must run before anything else, because
 * it binds every view the other methods use. Replies go through ReplyManager, favorites through
 * FavoriteManager, and location through LocationHelper when the location setting allows it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.torvivex.client.activity.LocationActivity;
import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.wxapi.WXEntryActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.PostDetialListBean;
import com.torvivex.client.bean.ThreadDetailBean;
import com.torvivex.client.config.TorvivexApplication;
import com.torvivex.client.view.ThreadDetailListView;

import java.util.ArrayList;
import java.util.List;

//帖子详情页
public class ThreadDetailPage extends BaseExtendedPage implements View.OnTouchListener, AdapterView.OnItemClickListener, PairCallback {

    /**
     * The three rows of the text size popup. They are rebound each time showTextSizePopup inflates
     * its layout, so applyTextSizeChoice only works once that popup has been built.
     */
    private LinearLayout smallSizeLayout ;
    private LinearLayout midSizeLayout;
    private LinearLayout bigSizeLayout;
    /**
     * Created by showPageJumpDialog. The page_ok branch of onClick reads pageInput and dismisses
     * this window.
     */
    private PopupWindow pageJumpWindow;
    private EditText pageInput;

    /**
     * Retry button and its message. resetThread hides them, and clicking the button hides them
     * again before acting on entryMode.
     */
    TextView refreshView;
    TextView refreshText;

    ProgressBar progressBar;
    /**
     * resetThread and refreshPages set this to null. handleActivityResult calls
     * notifyDataSetChanged on it for request code 318, so it must be set by then.
     */
    PostDetailAdapter listAdapter = null;
    ThreadDetailListView listView = null;
    private LayoutInflater inflater = null;
    LinearLayout headerView = null;
    private LinearLayout pageTipLayout = null;

    /**
     * Only one fetcher is kept. Every load path releases the old one before creating a new one, so
     * an earlier request is dropped rather than left running.
     */
    private ThreadDetailFetcher threadLoader = null;
    /**
     * True requests pages in normal floor order through loadThread. False requests them through
     * loadAuthorReplies. The floor button flips it and resetThread sets it back to true.
     */
    boolean ascending = true;

    private PopupWindow textSizePopup = null;

    /**
     * refreshPages sets this to true before it reloads the last page.
     */
    boolean reloading = false;

    /**
     * Selects what the retry button does: 0 reloads when no data is held, 1 leaves the activity,
     * and any other value starts login with request code 315.
     */
    int entryMode = 0;
    /**
     * Kept as a string because the page info it is compared with and copied from (getNowPage,
     * getTotalPage) is made of strings. "1" is the first page.
     */
    String pageNumber = "1";
    View rootView = null;

    /**
     * Set from System.currentTimeMillis cast to int. The cast keeps only the low 32 bits, so the
     * value can be negative. It is handed to each new fetcher as that request's stamp.
     */
    int requestTime = 0;

    /**
     * While true, sendReply posts message 1 to replyResultHandler instead of sending again. A BUSY
     * loadState blocks the floor order toggle in onClick.
     */
    boolean replying = false;
    LoadState loadState = LoadState.FREE;

    /**
     * The post that the reply answers, or null for a plain reply. A touch on the page clears it
     * (see onTouch), and so does resetThread.
     */
    ThreadDetailBean replyTarget = null;
    EditText replyInput = null;
    private ImageView moreButton = null;
    TextView replyButton = null;

    String shareTitle;
    String threadId;

    private ImageView menuButton = null;

    /**
     * 语音按钮
     */
    private ImageView voiceButton = null;

    /**
     * 楼层排序按钮
     */
    private ImageView floorButton = null;

    /**
     * The panel under the footer holding the image grid and the location text. Opening the
     * keyboard or touching the page hides it.
     */
    View moreActionLayout = null;

    private TextView locationText = null;

    /**
     * 选择图片组件
     */
    private GridView imageGrid = null;

    /**
     * 底部输入栏
     */
    private View inputBarLayout = null;
    View inputLayout = null;
    /**
     * Path popup built by showTrackPopup. The thread_track_contain click dismisses it.
     */
    private PopupWindow trackWindow;
    /**
     * Stays null when TorvivexApplication.speechDisabled is set. In that case the voice button is
     * hidden, so its click case cannot reach this field.
     */
    SpeechInput voiceInput = null;
    String draftAddress = null;
    /**
     * Created and started in init only when the "location" setting is "yes". Otherwise it stays
     * null, which stopLocating allows for.
     */
    private LocationHelper locationClient = null;
    private ThreadLocationListener locationListener = new ThreadLocationListener();

    /**
     * Set from settings in init and from the "delete" extra returned by LocationActivity. When
     * true, the location text is cleared.
     */
    private boolean locationDenied = false; ///true表示禁止使用百度地图

    // 语音按钮,“+”按钮,地址按钮解析----------------
    /**
     * 上传照片
     */
    ImagePicker imagePicker = null;

    /**
     * 发表帖子加载对话框
     */
    View replyLoadingLayout = null;

    boolean enabled = true;

    /**
     * Receives the choice from the five-entry menu that onClick builds for the more button.
     */
    PopupMenuHelper.OnMenuItemSelectListener menuListener = new ThreadMenuListener(this);

    private String source;

    /**
     * The page of thread data currently shown. Page jumps, onResult and resetThread set it to
     * null, and several click cases refuse to act until it is filled again.
     */
    PostDetialListBean postDetail;
    private TextView titleView;

    private TextWatcher replyTextWatcher = new ReplyTextWatcher(this);

    /**
     * Receives results for startThread, reloadThread and the floor order toggle. Page jumps use
     * pageJumpHandler instead.
     */
    private Handler loadHandler = new PostDetailLoadHandler(this);

    /**
     * Receives the result of FavoriteManager.addFavoriteThread.
     */
    private Handler favoriteHandler = new CollectHandler(this);

    Handler refreshHandler = new SendHandler(this);

    Handler trackHandler =  new PostPageHandler(this);

    private ThreadDetailListView.PageScrollListener prevPageListener = new PrevPageListener(this);

    /**
     * Handed to loadThread by the page_ok branch, so results of a page jump are handled apart from
     * normal loads.
     */
    Handler pageJumpHandler = new PostPageRefreshHandler(this);

    private ThreadDetailListView.GestureListener listGestureListener = new PageNavigator(this);

    /**
     * Set when a touch hid the keyboard. The next ACTION_DOWN then clears the reply target, so the
     * first tap only closes the keyboard and the second tap also drops the target.
     */
    boolean hintPending = false;

    private AbsListView.OnScrollListener listScrollListener = new ThreadScrollListener(this);

    ThreadDetailCallback popupCallback = new ThreadReplyCallback(this);

    /**
     * 发表回复处理器
     */
    protected Handler replyResultHandler = new ThreadSendHandler(this);

    /**
     * Calls init at once, so the root view and the activity layout must already hold every view id
     * that init looks up.
     */
    public ThreadDetailPage(Context activity, View rootView) {
        super();
        init(activity, rootView);
    }

    /**
     * A null or empty value shows the "please input location" hint instead of text. The underline
     * flag is applied on every call.
     */
    private void setLocationText(CharSequence location) {

        if (location == null || "".equals(location)) {
            locationText.setText("");
            locationText.setHint(R.string.please_input_location);
        } else {
            locationText.setText(location);
        }
        TextPaint paint = locationText.getPaint();
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Builds one TextView per navigation entry inside a focusable popup anchored under the header
     * bar. Clicking the container routes to the thread_track_contain case, which dismisses this
     * popup and the text size popup. The empty background drawable lets touches outside the popup
     * dismiss it.
     */
    void showTrackPopup(List<String> trackList) {
        //加载使用某个布局源
        View layout = inflater.inflate(R.layout.thread_track_list, null);
        LinearLayout container = (LinearLayout) layout.findViewById(R.id.thread_track_contain);
        container.setOnClickListener(this);
        for (int i = 0; i < trackList.size(); i++) {
            TextView text = createTrackTextView();
            text.setText(trackList.get(i));
            container.addView(text);
        }

        trackWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        trackWindow.setBackgroundDrawable(new BitmapDrawable());
        Resources res = mContext.getResources();
        trackWindow.showAtLocation((View) mActivity.findViewById(R.id.thread_detail_headerbar_layout),
                Gravity.TOP | Gravity.RIGHT, 0, (int) res.getDimension(R.dimen.thread_track_margin_top));
        trackWindow.update();
    }

    /**
     * Codes map to rows as follows: "" or "m" is mid, "l" is small and "h" is big. The chosen row
     * gets the solid highlight colour and is made non-clickable so it cannot be picked again,
     * while the other two get the selector background. Any other code changes nothing.
     */
    private void applyTextSizeChoice(String choice) {
        Resources res = mContext.getResources();
        if ("".equals(choice) || "m".equals(choice)) {
            midSizeLayout.setBackgroundColor(res.getColor(R.color.plate_popwin_select_on));
            smallSizeLayout.setBackgroundResource(R.drawable.plate_popwin_item_selector);
            bigSizeLayout.setBackgroundResource(R.drawable.plate_popwin_item_selector);

            midSizeLayout.setClickable(false);
            smallSizeLayout.setClickable(true);
            bigSizeLayout.setClickable(true);
        } else if ("l".equals(choice)) {
            midSizeLayout.setBackgroundResource(R.drawable.plate_popwin_item_selector);
            smallSizeLayout.setBackgroundColor(res.getColor(R.color.plate_popwin_select_on));
            bigSizeLayout.setBackgroundResource(R.drawable.plate_popwin_item_selector);

            midSizeLayout.setClickable(true);
            smallSizeLayout.setClickable(false);
            bigSizeLayout.setClickable(true);
        } else if ("h".equals(choice)) {
            midSizeLayout.setBackgroundResource(R.drawable.plate_popwin_item_selector);
            smallSizeLayout.setBackgroundResource(R.drawable.plate_popwin_item_selector);
            bigSizeLayout.setBackgroundColor(res.getColor(R.color.plate_popwin_select_on));

            midSizeLayout.setClickable(true);
            smallSizeLayout.setClickable(true);
            bigSizeLayout.setClickable(false);
        }
    }

    /**
     * Padding is in raw pixels (8) and the text size is in sp (14). The single-line marquee
     * ellipsis keeps long path entries on one row.
     */
    private TextView createTrackTextView() {
        TextView text = new TextView(mContext);
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setGravity(Gravity.CENTER);
        text.setPadding(8, 8, 8, 8);
        text.setTextSize(14);
        text.setLines(1);
        text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        text.setTextColor(Color.WHITE);
        text.setBackgroundResource(R.drawable.thread_path_bg);
        return text;
    }

    /**
     * Does what hideInput does, and also empties the text and restores the default hint. It leaves
     * replyTarget as it is.
     */
    private void resetReplyInput() {
        replyInput.setHint("快速回复");
        replyInput.setText("");
        InputUtils.hideKeyboard(mContext, rootView);
        moreActionLayout.setVisibility(View.GONE);
    }

    /**
     * 收起输入相关组件
     */
    final void hideInput() {
        InputUtils.hideKeyboard(mContext, rootView);
        moreActionLayout.setVisibility(View.GONE);
    }

    /**
     * 点击区域获取焦点调出键盘
     */
    final void focusReplyInput() {
        replyInput.setEnabled(true);
        replyInput.setFocusable(true);
        replyInput.requestFocus();
        moreActionLayout.setVisibility(View.GONE);
        InputUtils.showInput(mContext, replyInput);
    }

    /**
     * 重新加载帖子操作,并跳转到最后一页
     */
    final void refreshPages() {
        reloading = true;
        if (postDetail != null) {
            pageNumber = postDetail.getPageinfo().getTotalPage();
            reloadThread();
            listAdapter = null;
            System.gc();
        }
    }

    /**
     * Shares the URL of the first forummsginfo entry, so postDetail must be loaded with at least
     * one entry before this is called.
     */
    final void shareThread() {
        Intent intent = new Intent(mContext, WXEntryActivity.class);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareUrl", postDetail.getForummsginfo().get(0)
                .getUrls());
        mActivity.startActivity(intent);
    }

    /**
     * 显示跳页对话框
     */
    final void showPageJumpDialog() {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.pop_page_jump, null);
        LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.pop_page);
        pageInput = (EditText) layout.findViewById(R.id.page_num);
        TextView showPage = (TextView) layout.findViewById(R.id.show_page_num);
        TextView cancle = (TextView) layout.findViewById(R.id.page_cancle);
        TextView ok = (TextView) layout.findViewById(R.id.page_ok);

        // The popup fills the screen, and a click on its outer layout routes to the pop_page case,
        // which dismisses it.
        if (postDetail.getPageinfo() != null) {
            String nowPage = postDetail.getPageinfo().getNowPage();
            String total = postDetail.getPageinfo().getTotalPage();
            int totalPage = Integer.parseInt(total);
            int now = Integer.parseInt(nowPage);
            showPage.setText(now + "/" + totalPage + "页");
        } else {
            showToast(R.string.page_error);
        }

        pageJumpWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pageJumpWindow.setBackgroundDrawable(new BitmapDrawable());
        pageJumpWindow.showAtLocation((View) mActivity.findViewById(R.id.thread_detail_headerbar_layout),
                Gravity.TOP | Gravity.LEFT, 0, 0);
        pageJumpWindow.setAnimationStyle(R.style.PoppupAlphaAnimation);
        pageJumpWindow.update();

        //监听事件
        layout.setOnClickListener(this);
        cancle.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    /**
     * 更新上一页页脚信息
     */
    final void updatePageTip() {
        if (postDetail != null) {
            if ("1".equals(postDetail.getPageinfo().getNowPage())) {
                pageTipLayout.setVisibility(View.GONE);
            } else {
                pageTipLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rows are bound first, then the stored size code from PrefsUtils marks the current choice,
     * and only then are the click listeners attached and the popup shown under the title bar.
     */
    private void showTextSizePopup() {
        //加载使用某个布局源
        View layout = inflater.inflate(R.layout.thread_inside_pop_window, null);
        smallSizeLayout = (LinearLayout) layout.findViewById(R.id.text_size_small);
        midSizeLayout = (LinearLayout) layout.findViewById(R.id.text_size_mid);
        bigSizeLayout = (LinearLayout) layout.findViewById(R.id.text_size_big);

        layout.findViewById(R.id.thread_page_to).setOnClickListener(this);
        layout.findViewById(R.id.thread_track).setOnClickListener(this);

        // 设置初始字体大小
        applyTextSizeChoice(PrefsUtils.getTxSize(mContext));

        smallSizeLayout.setOnClickListener(this);
        midSizeLayout.setOnClickListener(this);
        bigSizeLayout.setOnClickListener(this);

        textSizePopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        textSizePopup.setBackgroundDrawable(new BitmapDrawable());
        //居中显示
        textSizePopup.showAtLocation((View) mActivity.findViewById(R.id.titlebar),
                Gravity.CENTER | Gravity.TOP, 0, 0);
        textSizePopup.update();
    }

    /**
     * loadState becomes BUSY before any check, and this stays set when a second send is refused or
     * the text is empty. A second send while replying only posts message 1 to replyResultHandler.
     */
    private void sendReply() {
        loadState = LoadState.BUSY;

        ReplyManager replyManager = ReplyManager.getInstance();
        replyManager.init(mContext);
        if (replying) {
            replyResultHandler.sendEmptyMessage(1);
        } else {
            String content = getReplyText();
            if (content == null || "".equals(content)) {
                return;
            }
            replying = true;
            loadState = LoadState.BUSY;

            String location = locationText.getText().toString();

            // 排除地址的默认文字
            if ("插入位置".equals(location) || "".equals(location) || "null".equals(location)) {
                location = null;
            }
            // The picker and its picture map are both handed over, so images chosen in the footer
            // grid go with the reply.
            replyManager.sendReply(replyResultHandler, replyTarget, threadId, content, imagePicker, imagePicker.getPicsMap(), location);
        }
    }

    /**
     * Shows a toast when the text is empty but still returns the empty string. Callers must check
     * the result themselves.
     */
    private String getReplyText() {
        String content = replyInput.getText().toString();
        if (content == null || "".equals(content)) {
            // 提示输入的文字不能为空
            showToast(R.string.message_hint);
        }
        return content;
    }

    /**
     * Request code 202 comes from the login dialog and 600 from LocationActivity; startLogin is
     * called with 315. After 600, a null address fails the empty check, so setLocationText
     * receives null and shows the hint. Every result is also passed to imagePicker, whatever its
     * code.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 202) {
            // 强制刷新
            reloadThread();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 315) {
            loginHint.setVisibility(View.GONE);
            reloadThread();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 318) {
            listAdapter.notifyDataSetChanged();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 600) {
            String address = data.getStringExtra("adress");
            locationDenied = data.getBooleanExtra("delete", false);
            if (locationDenied) {
                setLocationText("");
            } else if (!"".equals(address)) {
                setLocationText(address);
            }
        }
        imagePicker.handleResult(requestCode, resultCode, data);
    }


    /**
     * bindContext must come first, because mContext and mActivity are used by everything after it.
     */
    @SuppressLint("NewApi")
	public void init(Context activity, View rootView) {

        super.bindContext(activity);

        // The location client is started only when the stored "location" setting is exactly "yes".
        // Any other value marks location as denied.
        if ("yes".equals(PrefsUtils.getSetting(mContext, "location"))) {
            locationDenied = false;
            locationClient = new LocationHelper(mContext, locationListener);
            locationClient.start();
        } else {
            locationDenied = true;
        }

        this.rootView = rootView;
        this.rootView.setOnTouchListener(this);
        inflater = LayoutInflater.from(activity);
        headerView = (LinearLayout) inflater.inflate(R.layout.thread_detail_list_header, null);

        LinearLayout pageTipView = (LinearLayout) inflater.inflate(R.layout.page_tip_msg, null);
        pageTipLayout = (LinearLayout) pageTipView.findViewById(R.id.page_tip);

        // 初始化帖子列表
        // 头部标题
        mActivity.findViewById(R.id.thread_detail_headerbar_layout).setOnClickListener(this);
        titleView = (TextView) mActivity.findViewById(R.id.thread_detail_headerbar_title_textView);
        titleView.setOnClickListener(this);

        // 帖子列表
        listView = (ThreadDetailListView) this.rootView.findViewById(R.id.thread_detail_list);
        listView.setOnTouchListener(this);
        listView.setOnItemClickListener(this);
        listView.setPageScrollListener(this.prevPageListener);
        listView.setGestureListener(this.listGestureListener);
        // Both header views are added before any adapter is set.
        listView.addHeaderView(headerView);
        listView.addHeaderView(pageTipView);

        progressBar = (ProgressBar) this.rootView.findViewById(R.id.thread_center_progressBar);
        backButton = (ImageView) mActivity.findViewById(R.id.thread_detail_headerbar_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        menuButton = (ImageView) mActivity.findViewById(R.id.thread_detail_headerbar_menu_more);
        menuButton.setOnClickListener(this);

        // 初始化底部按钮
        // 更多
        moreButton = (ImageView) mActivity.findViewById(R.id.thread_detail_footerbar_more_action);
        moreButton.setOnClickListener(this);

        // 输入框
        replyInput = (EditText) mActivity.findViewById(R.id.thread_detail_footerbar_reply_input_text);
        replyInput.clearFocus();
        replyInput.setOnClickListener(this);
        replyInput.addTextChangedListener(replyTextWatcher);

        // 回复按钮
        replyButton = (TextView) mActivity.findViewById(R.id.thread_detail_footerbar_reply);
        replyButton.setOnClickListener(this);
        // The reply button starts disabled. replyTextWatcher is attached to the input above, and
        // resetThread disables the button again.
        replyButton.setEnabled(false);
        // View.setAlpha exists only from API 11, so older devices keep the button at full opacity.
        if (Build.VERSION.SDK_INT >= 11) {
            replyButton.setAlpha(0.5f);
        }
        // 语音按钮
        voiceButton = (ImageView) mActivity.findViewById(R.id.thread_detail_footerbar_reply_voice);
        voiceButton.setOnClickListener(this);

        inputLayout = mActivity.findViewById(R.id.thread_detail_footer_bar_input_layout);
        inputLayout.setOnClickListener(this);

        // 底部输入栏
        inputBarLayout = mActivity.findViewById(R.id.thread_detail_footerbar_layout);
        inputBarLayout.setOnClickListener(this);

        // 楼层方向按钮
        floorButton = (ImageView) mActivity.findViewById(R.id.thread_detail_headerbar_floor);
        floorButton.setOnClickListener(this);

        // These loading views and loginHint are fields declared outside this file. They must be
        // bound before afterInit runs below.
        topView = (LinearLayout) this.rootView.findViewById(R.id.top_view);
        loadLayout = (LinearLayout) this.rootView.findViewById(R.id.load_layout);
        loadProgress = (ProgressBar) this.rootView.findViewById(R.id.load_pb);
        loadText = (TextView) this.rootView.findViewById(R.id.load_tv);
        loadLayout.setOnClickListener(this);
        loginHint = (TextView) this.rootView.findViewById(R.id.login_hint);
        loginHint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginHint.setOnClickListener(this);
        loginHint.setVisibility(View.GONE);

        refreshView = (TextView) this.rootView.findViewById(R.id.click_to_refresh);
        refreshText = (TextView) this.rootView.findViewById(R.id.click_to_refresh_text);
        refreshView.setOnClickListener(this);

        // Registers this page with the theme manager; afterInit then applies the current theme.
        themeManager.getManager().addListener(this);

        // Runs after every view above is bound. The keyboard is then hidden so the screen does not
        // open with it showing.
        afterInit();
        InputUtils.hideKeyboard(mContext, replyInput);

        moreActionLayout = mActivity.findViewById(R.id.thread_detail_footer_bar_more_action_layout);
        moreActionLayout.setVisibility(View.GONE);

        //图片选择栏
        imageGrid = (GridView) mActivity.findViewById(R.id.thread_detail_footer_more_addimage_gridView);
        imagePicker = new ImagePicker();
        imagePicker.init(mActivity, imageGrid);

        locationText = (TextView) mActivity.findViewById(R.id.thread_detail_footer_more_location_tv);
        locationText.setOnClickListener(this);

        replyLoadingLayout = mActivity.findViewById(R.id.thread_detail_reply_loading_layout);
        replyLoadingLayout.setOnClickListener(this);
        replyLoadingLayout.setVisibility(View.GONE);
        // With speech disabled, both the voice button and the location text are hidden, and
        // voiceInput is never created.
        if (TorvivexApplication.speechDisabled) {
            // 隐藏语音输入按钮和地址
            voiceButton.setVisibility(View.GONE);
            locationText.setVisibility(View.GONE);
        } else {
            //语音输入部分
            voiceInput = new SpeechInput(activity, replyInput);
        }
    }

    /**
     * The handler parameter lets page jumps send their results to pageJumpHandler while other
     * loads use loadHandler. ASC chooses loadThread; otherwise loadAuthorReplies is used.
     */
    public void loadThread(Handler handler, boolean ASC) {
        if (threadLoader != null) {
            threadLoader.release(true);
        }
        requestTime = (int) System.currentTimeMillis();
        threadLoader = new ThreadDetailFetcher(mContext, threadId, handler);
        if (ASC) {
            threadLoader.loadThread(requestTime, pageNumber);
        } else {
            threadLoader.loadAuthorReplies(requestTime, pageNumber);
        }
    }

    /**
     * 初始化帖子详情界面控件时,赋值监听器.
     */
    public void setClickListeners(View.OnClickListener listener) {
        titleView.setOnClickListener(listener);
        backButton.setOnClickListener(listener);
        floorButton.setOnClickListener(listener);
        loginHint.setOnClickListener(listener);
        loadLayout.setOnClickListener(listener);
        refreshView.setOnClickListener(listener);
        replyButton.setOnClickListener(listener);
        menuButton.setOnClickListener(listener);
        replyInput.setOnClickListener(listener);
        inputBarLayout.setOnClickListener(listener);
        inputLayout.setOnClickListener(listener);
        resetReplyInput();
        imagePicker.refreshPics();
    }

    @Override
    public void onResult(String tid, String title) {
        resetThread();
        titleView.setText(title);
        startThread(tid, pageNumber, "", "推送帖", title);
        this.postDetail = null;
    }

    /*
     * 请求网络获得帖子数据
     * StartThread还用于传递各种Extra的传递
     */
    public void startThread(String tid, String pageNumber, String type,
                            String title, String url) {
        threadId = tid;
        source = type;
        shareTitle = url;
        if (pageNumber == null) {
            this.pageNumber = "1";
        } else {
            this.pageNumber = pageNumber;
        }

        if (titleView != null) {
            titleView.setText(title);
        }

        if (threadLoader != null) {
            threadLoader.release(true);
        }
        requestTime = (int) System.currentTimeMillis();
        threadLoader = new ThreadDetailFetcher(mContext, tid, loadHandler);
        threadLoader.loadThread(requestTime, this.pageNumber);
    }

    //更新页码指示器
    public void updatePageIndicator(boolean needRefresh) {
        if (postDetail.getPageinfo() != null) {
            String nowPage = postDetail.getPageinfo().getNowPage();
            if (needRefresh) {
                showToast("第 " + nowPage + " 页");
            }
            listView.setPageInfo(nowPage, postDetail.getPageinfo().getTotalPage());
        } else {
            showToast(R.string.page_error);
        }
    }

    @Override
    public void afterInit() {
        super.afterInit();
    }

    /**
     * Keeps threadId and pageNumber as they are, releases any running fetcher and requests the
     * same page again through loadHandler.
     */
    public void reloadThread() {
        if (threadLoader != null) {
            threadLoader.release(true);
        }
        requestTime = (int) System.currentTimeMillis();
        threadLoader = new ThreadDetailFetcher(mContext, threadId, loadHandler);
        threadLoader.loadThread(requestTime, pageNumber);

    }

    /**
     * Returns the page to its empty first state before another thread loads: no adapter or data,
     * first page, ascending order, no reply target, no draft address, and an empty reply box with
     * the button disabled.
     */
    public void resetThread() {
        showLoading();

        listAdapter = null;
        postDetail = null;
        listView.setThreadAdapter((BaseAdapter) null);
        listView.resetLoadMore();
        listView.resetPaging();
        listView.setVisibility(View.GONE);
        pageTipLayout.setVisibility(View.GONE);
        floorButton.setSelected(false);
        ascending = true;
        requestTime = (int) System.currentTimeMillis();
        replyTarget = null;
        pageNumber = "1";
        loginHint.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        refreshText.setVisibility(View.GONE);

        replying = false;
        loadState = LoadState.FREE;

        draftAddress = null;

        replyInput.setText("");
        replyInput.setHint("快速回复");
        moreActionLayout.setVisibility(View.GONE);
        replyButton.setEnabled(false);
        imagePicker.resetPics();

    }

    /**
     * Refuses with a toast unless a page with at least one forummsginfo entry is loaded. The
     * thread is identified by threadId alone.
     */
    public void favoriteThread() {
        if (postDetail == null || postDetail.getForummsginfo() == null || postDetail.getForummsginfo().size() < 1) {
        	showToast(R.string.get_data_before);
            return;
        }
        FavoriteManager fapManager = FavoriteManager.getInstance();
        fapManager.setContext(mContext);
        fapManager.addFavoriteThread(favoriteHandler, threadId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //登录
            case R.id.dialog_button_ok:
                loginDialog.dismiss();
                Intent intent_login = new Intent(mContext, LoginActivity.class);
                mActivity.startActivityForResult(intent_login, 202);
                playOpenAnimation();
                break;
            //取消登录
            case R.id.dialog_button_cancle:
                loginDialog.dismiss();
                break;
            case R.id.dialog_layout:
                loginDialog.dismiss();
                break;
            //登录提醒
            case R.id.login_hint:
                startLogin(315);
                break;

            // DESTROY is set before leaving. When the thread was opened from a push, MainActivity
            // is started first so the user lands somewhere after finish.
            case R.id.thread_detail_headerbar_back:
                loadState = LoadState.DESTROY;
                hideInput();
                if ("push".equals(source)) {
                    Intent main = new Intent(mContext, MainActivity.class);
                    mActivity.startActivity(main);
                    playCloseAnimation();
                }
                mActivity.finish();
                break;

            case R.id.title_image:
                if (postDetail != null && postDetail.getForummsginfo() != null
                        && postDetail.getForummsginfo().size() >= 1) {
                    showTextSizePopup();
                }
                break;
            // Refused while a reply is in flight and before any data is loaded. Otherwise it
            // restarts from page 1 in the flipped order and shows the centre progress bar.
            case R.id.thread_detail_headerbar_floor:
                if (loadState == LoadState.BUSY) {
                    showToast(R.string.replying_and_wait);
                    return;
                }

                if (postDetail == null) {
                    showToast(R.string.get_data_before);
                    return;
                }
                pageNumber = "1";
                ascending = !ascending;
                if (ascending) {
                    floorButton.setSelected(false);
                    loadThread(loadHandler, true);
                } else {
                    floorButton.setSelected(true);
                    loadThread(loadHandler, false);
                }
                progressBar.setVisibility(View.VISIBLE);
                break;

            case R.id.click_to_refresh:
                refreshView.setVisibility(View.GONE);
                refreshText.setVisibility(View.GONE);
                if (entryMode == 0) {
                    if (postDetail == null) {
                        showLoading();
                        reloadThread();
                    }
                } else if (entryMode == 1) {
                    if ("push".equals(source)) {
                        Intent mainIntent = new Intent(mContext, MainActivity.class);
                        mActivity.startActivity(mainIntent);
                        playCloseAnimation();
                    }
                    mActivity.finish();
                } else {
                    startLogin(315);
                }
                break;

            case R.id.load_layout:
                if (postDetail == null) {
                    showLoading();
                    reloadThread();
                }
                break;

            case R.id.thread_detail_headerbar_menu_more:
                hideInput();
                List<String> menuList = new ArrayList<String>();
                menuList.add("分享");
                menuList.add("收藏");
                menuList.add("跳页");
                menuList.add("路径");
                menuList.add("举报");
                PopupMenuHelper.showPopupMenu(mContext, v, menuList, menuListener);
                break;

            case R.id.thread_detail_headerbar_layout:
            case R.id.thread_detail_headerbar_title_textView:
                listView.setSelection(0);
                break;

            case R.id.pop_page:
                pageJumpWindow.dismiss();
                listView.restorePageIndicator();
                break;
            case R.id.page_cancle:
                pageJumpWindow.dismiss();
                listView.restorePageIndicator();
                break;
            // Rejects "0" or an empty string, the current page, and any number above the total.
            // For example, with total "10", "12" gives over_page, while "5" clears postDetail,
            // sets pageNumber to "5" and loads through pageJumpHandler in the current order.
            case R.id.page_ok: //获取跳转页码的框
                String pageJump = pageInput.getText().toString().trim();
                pageJumpWindow.dismiss();
                if (postDetail.getPageinfo() != null) {
                    String now_JumpPage = postDetail.getPageinfo().getNowPage();
                    String total_JumpPage = postDetail.getPageinfo().getTotalPage();
                    if (pageJump.equals("0") || pageJump.equals("")) {
                        showToast(R.string.input_greater_than_0page);
                        listView.restorePageIndicator();
                        break;
                    }
                    if (pageJump.equals(now_JumpPage)) {
                        showToast(R.string.already_current_page);
                        listView.restorePageIndicator();
                    } else if (Integer.parseInt(pageJump) > Integer.parseInt(total_JumpPage)) {
                        showToast(R.string.over_page);
                        listView.restorePageIndicator();
                    } else {
                        // 请求网络跳转到该页数据
                        this.postDetail = null;
                        this.pageNumber = pageJump;
                        listView.resetPosition(0, true);
                        progressBar.setVisibility(View.VISIBLE);
                        if (ascending) {
                            loadThread(pageJumpHandler, true);
                        } else {
                            loadThread(pageJumpHandler, false);
                        }
                    }
                } else {
                    showToast(R.string.page_error);
                    listView.restorePageIndicator();
                }
                break;

            case R.id.thread_track:
                if (postDetail != null) {
                    showTrackPopup(postDetail.getNavigation());
                }
                break;
            case R.id.thread_track_contain:
                if (trackWindow != null) {
                    if (trackWindow.isShowing()) {
                        trackWindow.dismiss();
                    }
                }
                if (textSizePopup != null) {
                    if (textSizePopup.isShowing()) {
                        textSizePopup.dismiss();
                    }
                }
                break;
            // An empty totalPage means the thread has a single page, so the jump dialog is not
            // opened.
            case R.id.thread_page_to:
                textSizePopup.dismiss();
                if (postDetail != null && !"".equals(postDetail.toString())) {
                    if ("".equals(postDetail.getPageinfo().getTotalPage())) {
                        showToast(R.string.current_only_1page);
                        listView.restorePageIndicator();
                        break;
                    }
                    showPageJumpDialog();
                    break;
                } else {
                    showToast(R.string.get_data_before);
                    break;
                }


            // Toggles between the extra action panel and the keyboard, so only one of them is
            // visible at a time.
            case R.id.thread_detail_footerbar_more_action:
                if (moreActionLayout.getVisibility() == View.VISIBLE) {
                    moreActionLayout.setVisibility(View.GONE);
                    InputUtils.showInput(mActivity, replyInput);
                } else {
                    InputUtils.hideKeyboard(mContext, v);
                    moreActionLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.thread_detail_footerbar_reply_input_text:
                moreActionLayout.setVisibility(View.GONE);
                focusReplyInput();
                break;
            case R.id.thread_detail_footer_bar_input_layout:
                moreActionLayout.setVisibility(View.GONE);
                focusReplyInput();

                break;
            case R.id.thread_detail_footerbar_layout:

                moreActionLayout.setVisibility(View.GONE);
                focusReplyInput();

                break;
            case R.id.thread_detail_footerbar_reply_voice:
                voiceInput.showPopup(rootView);
                hideInput();
                break;


            // Nothing happens for empty text. With more than one picture entry the panel stays
            // visible after the keyboard is hidden. An empty stored token sends the user to login
            // with 315 instead of replying.
            case R.id.thread_detail_footerbar_reply:
                String content = getReplyText();
                if (content == null || "".equals(content)) {
                    return;
                }
                hideInput();

                if (imagePicker.getPicsMap().size() > 1) {
                    moreActionLayout.setVisibility(View.VISIBLE);
                }
                String token = PrefsUtils.getToken(mContext);
                if ("".equals(token)) {
                    startLogin(315);
                } else {
                    sendReply();
                }
                break;

            case R.id.thread_detail_footer_more_location_tv:
                Intent locationIntent = new Intent(mContext, LocationActivity.class);
                mActivity.startActivityForResult(locationIntent, 600);
                playOpenAnimation();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 2) {
            listView.onTipClick();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (hintPending) {
                replyInput.setHint("快速回复");
                replyTarget = null;
                hintPending = false;
            }
            if (moreActionLayout.getVisibility() == View.VISIBLE) {
                moreActionLayout.setVisibility(View.GONE);
            }

            boolean isKeyboardShown = InputUtils.isKeyboardShown(mActivity);

            if (!isKeyboardShown) {
                // 键盘未显示，恢复默认回复
                replyInput.setHint("快速回复");
                replyTarget = null;
            } else {
                // 键盘显示，收起软键盘
                InputUtils.hideKeyboard(mContext, rootView);
                hintPending = true;
            }
        }
        return false;
    }

    /** Stops the location client, which otherwise runs until a usable address comes. */
    public void stopLocating() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * Receives location fixes from the BDLocation library. The first fix with a non-null address
     * is cleaned, shown in the footer and stops the client. A null fix or a null address only
     * shows a toast and leaves the client running.
     */
    class ThreadLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation loc) {

            if (loc == null) {
                Toast.makeText(mContext, R.string.get_location_error, Toast.LENGTH_SHORT).show();
                return;
            }

            String addr = loc.getAddrStr();

            if (addr == null) {
                Toast.makeText(mContext, R.string.get_location_error, Toast.LENGTH_SHORT).show();
            } else {
                //去除百度地图api返回地址存在null情况
                if (addr.contains("null")) {
                    // Removes every literal "null" substring; for example, "nullMain Street 1"
                    // becomes "Main Street 1" after trimming.
                    addr = addr.replace("null", "").trim();
                } else {
                    addr = addr.trim();
                }
                setLocationText(addr);
                locationClient.stop();
            }
        }

        /**
         * Point-of-interest callbacks are not used by this page.
         */
        @Override
        public void onReceivePoi(BDLocation arg0) {

        }

    }
}
