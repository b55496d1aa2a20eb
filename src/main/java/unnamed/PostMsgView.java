/*
 * Drives a post composer screen. init finds every widget inside the given root view, starts a
 * location lookup only when the "location" setting is "yes", and sets up image picking and, unless
 * speech is disabled, voice input. The forum list arrives later through ThemeListHandler into
 * themes and themesLoaded; the theme popup's ThemeAdapter writes the picked fid, typeId and
 * selectedThemeIndex back into this object. submitPost checks the inputs, copies them into post,
 * locks the send button and hands everything to PostManager, and SendResultHandler unlocks it when
 * a result message arrives. saveState and restoreState share the "postdatainfo" key, and release
 * stops the location and voice work.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.torvivex.client.activity.LocationActivity;
import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.HomeChildren;
import com.torvivex.client.bean.PostDetailDataInfo;
import com.torvivex.client.bean.PostThemeType;
import com.torvivex.client.config.TorvivexApplication;
import com.torvivex.client.view.MyListView;

import java.util.List;

public class PostMsgView extends PostEditBase {
    PostDetailDataInfo postData;
    private View rootView = null;

    private TextView loadErrorView;
    private TextView loadRetryView;

    /**
     * onClick reads this for the click_to_refresh view: 0 hides the error views and refreshes, 1
     * hides them and goes back, and any other value starts login with request code 313.
     */
    private int loadState = 0;

    private TextView locationText;
    private LocationHelper locationHelper = null;
    private LocationReceiver locationReceiver = new LocationReceiver();
    private PostManager poster;
    private GridView picGrid = null;
    private ImagePicker imagePicker = null;
    /**
     * ThemeListHandler sets this on both its success and failure messages, so the theme popup can
     * open while themes is still null; ThemeAdapter then reports zero rows.
     */
    boolean themesLoaded = false;
    List<HomeChildren> themes = null;

    /**
     * Set by setPlate or by a tap in the theme popup, and copied into post by submitPost.
     */
    private String fid = null;
    private String typeId = null;

    String plateName = null;

    TextView themeText;
    private View progressView;
    private SpeechInput voiceInput;
    private View sendLoading = null;

    /**
     * True when the location setting is not "yes", or when the location screen returns its
     * "delete" extra as true; submitPost then sends null instead of the location text.
     */
    private boolean noLocation;
    /**
     * Read by SendResultHandler after a successful send that carries a thread id, to close the
     * activity.
     */
    boolean finishAfterSend = false;

    /**
     * Receives the forum list that showGiveUpDialog starts loading.
     */
    private Handler themeHandler = new ThemeListHandler(this);

    private TextView sendText;

    /**
     * Receives PostManager's send results; the messages run on the looper of the thread that
     * builds this object.
     */
    protected Handler sendHandler = new SendResultHandler(this);

    MyListView forumListView = null;
    int listIndex = 0;
    ListView themeListView = null;

    /**
     * A null or empty address clears the text so the hint shows. setFlags replaces the paint's
     * whole flag set with the underline flag alone, on every call.
     */
    private void setLocationText(CharSequence address) {
        if (address != null && !"".equals(address)) {
            locationText.setText(address);
        } else {
            locationText.setText("");
            locationText.setHint(R.string.please_input_location);
        }
        locationText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Does nothing unless postData holds at least one theme type; then the first type's name is
     * shown and its id kept in the view's tag, where ThemeClickListener later overwrites both.
     */
    private void showThemeType() {
        if (postData != null && postData.getThemetype() != null
                && postData.getThemetype().size() > 0) {
            themeText.setVisibility(View.VISIBLE);
            themeText.setOnClickListener(this);
            themeText.setText(postData.getThemetype().get(0).getTypeName());
            themeText.setTag(postData.getThemetype().get(0).getTypeId());
        }
    }

    /**
     * submitPost checks sending first, so a second tap while a send is in flight starts no second
     * send.
     */
    private void lockSend() {
        sending = true;
        sendText.setEnabled(false);
        sendLoading.setVisibility(View.VISIBLE);
    }

    final void unlockSend() {
        sending = false;
        sendText.setEnabled(true);
        sendLoading.setVisibility(View.GONE);
    }

    /**
     * Called after a successful send; the picker refreshes its pictures alongside the emptied text
     * fields.
     */
    final void clearInput() {
        titleEdit.setText("");
        contentEdit.setText("");
        imagePicker.refreshPics();
    }

    /**
     * super.init must run first because this.context is read right after it. The location helper
     * reports through locationReceiver, which stops it once an address arrives.
     */
    public void init(Context context, View rootView) {
        super.init(context);
        if ("yes".equals(PrefsUtils.getSetting(this.context, "location"))) {
            noLocation = false;
            locationHelper = new LocationHelper(this.context, locationReceiver);
            locationHelper.start();
        } else {
            noLocation = true;
        }
        this.rootView = rootView;

        backButton = (ImageView) this.rootView.findViewById(R.id.post_back);
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        sendText = (TextView) this.rootView.findViewById(R.id.post_send_tv);
        sendText.setOnClickListener(this);
        View micView = this.rootView.findViewById(R.id.post_content_voice_iv);
        micView.setOnClickListener(this);
        locationText = (TextView) this.rootView
                .findViewById(R.id.post_add_location_tv);
        setLocationText("");
        locationText.setOnClickListener(this);

        titleBar = this.rootView.findViewById(R.id.post_title_bar);
        titleBar.setOnClickListener(this);

        themeText = (TextView) this.rootView.findViewById(R.id.post_theme_tv);
        View themeLayout = this.rootView
                .findViewById(R.id.post_theme_layout);
        themeLayout.setOnClickListener(this);

        titleEdit = (EditText) this.rootView.findViewById(R.id.post_title_et);
        contentEdit = (EditText) this.rootView
                .findViewById(R.id.post_content_et);
        picGrid = (GridView) this.rootView
                .findViewById(R.id.post_add_pic_gallery);
        imagePicker = new ImagePicker();
        imagePicker.init(activity, picGrid);

        sendLoading = this.rootView.findViewById(R.id.post_send_loading);
        sendLoading.setVisibility(View.GONE);
        sendLoading.setOnClickListener(this);

        // With speech disabled, voiceInput stays null and the location text is hidden too; onClick
        // and release guard against the null.
        if (TorvivexApplication.speechDisabled) {
            locationText.setVisibility(View.GONE);
            micView.setVisibility(View.GONE);
        } else {
            voiceInput = new SpeechInput(context, contentEdit);
        }

        // Registers this view with the theme manager as a listener.
        ThemeResolver.getInstance(this.context).getManager().addListener(this);

        onLoad();
    }

    /**
     * postData is stored under "postdatainfo"; the picker writes its own entries into the same
     * bundle.
     */
    public void saveState(Bundle outState) {
        outState.putSerializable("postdatainfo", postData);
        if (imagePicker != null) {
            imagePicker.saveState(outState);
        }
    }

    /**
     * Starts loading the forum list, then records the plate and its ids; the theme text shows the
     * plate name until a row is picked in the popup, and the back button becomes visible.
     */
    public void setPlate(String plate, String fid, String typeId) {
        showGiveUpDialog();

        this.fid = fid;
        this.typeId = typeId;
        this.plateName = plate;

        themeText.setText(this.plateName);

        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoad() {
        super.onLoad();
    }

    /**
     * postData and the picker state are read from the same keys saveState wrote; reloadPost then
     * shows the first theme type, if there is one.
     */
    public void restoreState(Bundle inState) {
        System.out.println("PostMsgView------onRestoreInstanceState");

        if (imagePicker != null) {
            imagePicker.restoreState(inState);
        }
        postData = (PostDetailDataInfo) inState
                .getSerializable("postdatainfo");

        reloadPost();
    }

    /**
     * Loads the forum list asynchronously; ThemeListHandler stores the result.
     */
    public void showGiveUpDialog() {
        new ForumListLoader(context).loadForumList(themeHandler);
    }

    /**
     * Gets the shared PostManager and binds it to this context; submitPost sends through poster,
     * so this or reloadPost must have run first.
     */
    public void refreshPost() {
        poster = PostManager.getInstance();
        poster.setContext(context);
    }

    /**
     * Does what refreshPost does, then shows the progress view if one is set and the first theme
     * type of postData.
     */
    public void reloadPost() {
        poster = PostManager.getInstance();
        poster.setContext(context);
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        showThemeType();
    }

    /**
     * The checks run in order: title, content, then fid. For example, title "Hi" with empty
     * content shows message_hint and sends nothing. While sending, message 1 is posted, which
     * SendResultHandler ignores.
     */
    public void submitPost() {
        if (sending) {
            sendHandler.sendEmptyMessage(1);
        } else if ("".equals(titleEdit.getText().toString())) {
            showToast(R.string.subject_hint);
        } else if ("".equals(contentEdit.getText().toString())) {
            showToast(R.string.message_hint);
        } else if ("".equals(fid)) {
            showToast(R.string.choose_theme);
        } else {
            post.setSubject(titleEdit.getText().toString());
            post.setMessage(contentEdit.getText().toString());
            post.setFid(fid);
            post.setTypeid(typeId);

            // Locked before the call so the button stays disabled until SendResultHandler calls
            // unlockSend.
            lockSend();

            // Only when a location is wanted is the displayed location text passed along;
            // otherwise the argument is null.
            if (noLocation) {
                poster.sendPost(sendHandler, post, postData, imagePicker,
                        imagePicker.getPicsMap(), null);
            } else {
                poster.sendPost(sendHandler, post, postData, imagePicker,
                        imagePicker.getPicsMap(), locationText.getText());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the view id picks this class's own action.
        super.onClick(v);

        switch (v.getId()) {
        case R.id.click_to_refresh:
            if (loadState == 0) {
                loadErrorView.setVisibility(View.GONE);
                loadRetryView.setVisibility(View.GONE);
                refreshPost();
            } else if (loadState == 1) {
                loadErrorView.setVisibility(View.GONE);
                loadRetryView.setVisibility(View.GONE);
                handleBack();
            } else {
                startLogin(313);
            }
            break;
        case R.id.load_layout:
            refreshPost();
            break;
        case R.id.login_hint:
            startLogin(313);
            break;
        case R.id.post_title_bar:
            InputUtils.hideKeyboard(context, v);
            break;
        case R.id.post_back:
            handleBack();
            break;
        case R.id.post_send_tv:
            InputUtils.hideKeyboard(context, v);
            // An empty token sends the user to login with request code 101 instead of posting;
            // handleResult passes that result only to imagePicker, as it checks just 313 and 600
            // itself.
            if ("".equals(PrefsUtils.getToken(context))) {
                Intent it = new Intent(context, LoginActivity.class);
                ((Activity) context).startActivityForResult(it, 101);
                resetPostState();
            } else {
                submitPost();
            }
            break;
        case R.id.post_theme_layout:
            // Before the forum list has answered, only a toast is shown and no popup opens.
            if (themesLoaded) {
                InputUtils.hideKeyboard(context, v);
                showThemePopup();
            } else {
                Toast.makeText(context, "\u8fd8\u6ca1\u6709\u83b7\u53d6\u5230\u677f\u5757\u5217\u8868\u4fe1\u606f", Toast.LENGTH_SHORT)
                        .show();
            }
            break;
        case R.id.post_content_voice_iv:
            if (!TorvivexApplication.speechDisabled) {
                voiceInput.showPopup(rootView);
            }
            break;
        // The location screen answers with request code 600, handled in handleResult.
        case R.id.post_add_location_tv: {
            Intent it = new Intent(context, LocationActivity.class);
            activity.startActivityForResult(it, 600);
            resetPostState();
            break;
        }
        case R.id.theme_type:
            showSubForumPopup();
            break;
        default:
            break;
        }
    }

    PopupWindow subForumPopup;

    /**
     * Lists postData's theme types through themeAdapter, with ThemeClickListener taking the taps.
     * The popup is as wide as themeText and placed just below it in window coordinates: themeText
     * at (40, 200) with height 48 gives a popup at (40, 248).
     */
    private void showSubForumPopup() {
        View popContent = LayoutInflater.from(context).inflate(
                R.layout.sub_forum_pop_win, null);
        ListView subForumView = (ListView) popContent
                .findViewById(R.id.sub_forum_list);
        subForumView.setAdapter(themeAdapter);
        subForumView.setOnItemClickListener(new ThemeClickListener(this));
        subForumPopup = new PopupWindow(popContent, themeText.getWidth(),
                LayoutParams.WRAP_CONTENT, true);
        subForumPopup.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        themeText.getLocationInWindow(location);
        subForumPopup.showAtLocation(
                (View) activity.findViewById(R.id.post_msg_view), Gravity.TOP | Gravity.LEFT,
                location[0], location[1] + themeText.getHeight());
        subForumPopup.update();
    }

    PopupWindow themePopup = null;

    /**
     * The popup is built on the first call and cached in themePopup, so later calls reuse it with
     * the themes list its adapter got then.
     */
    private void showThemePopup() {
        PopupWindow pop = null;

        View themeLayout = rootView.findViewById(R.id.post_theme_layout);

        if (themePopup == null) {
            int rootHeight = rootView.getHeight();
            int themeLayoutBottom = themeLayout.getBottom();

            // Fills the space below the theme layout minus 50 dp. For example, root height 1200,
            // layout bottom 300 and density 2 give 1200 - 300 - 100 = 800 px.
            int height = (int) (rootHeight - themeLayoutBottom - 50 * context
                    .getResources().getDisplayMetrics().density);
            pop = new PopupWindow(context);
            pop.setWidth(themeLayout.getWidth());
            pop.setHeight(height);
            pop.setFocusable(true);
            pop.setOutsideTouchable(false);

            themeListView = new ListView(context);
            themeListView.setPadding(10, 0, 10, 20);
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, height);
            themeListView.setLayoutParams(params);
            themeListView.setDivider(new BitmapDrawable());
            themeListView.setDividerHeight(2);

            themeListView
                    .setBackgroundResource(R.drawable.write_post_forum_theme_bg);

            // The same adapter object is both the data source and the click handler, so a tap
            // updates the fields this class sends.
            ThemeAdapter adapter = new ThemeAdapter(themes);
            themeListView.setAdapter(adapter);
            themeListView.setOnItemClickListener(adapter);
            themeListView
                    .setSelector(R.drawable.common_list_bg_selector);
            themeListView.setDivider(context.getResources().getDrawable(
                    R.drawable.write_post_forum_theme_div));
            themeListView.setDividerHeight(2);

            pop.setContentView(themeListView);
            pop.setBackgroundDrawable(new BitmapDrawable());
        } else {
            pop = themePopup;
        }

        pop.update();
        pop.showAsDropDown(themeLayout, 0, 0);

        themePopup = pop;
    }

    /**
     * Shows each HomeChildren as an indented row; only rows with node greater than 0 can be
     * picked.
     */
    class ThemeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        List<HomeChildren> themeItems = null;

        public ThemeAdapter(List<HomeChildren> items) {
            themeItems = items;
        }

        public int getCount() {
            if (themeItems != null) {
                return themeItems.size();
            } else {
                return 0;
            }
        }

        /**
         * With no list, getCount returns 0, so the placeholder Object is not reached by the list
         * view.
         */
        public Object getItem(int position) {
            if (themeItems != null) {
                return themeItems.get(position);
            } else {
                return new Object();
            }
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are recycled through the ThemeViewHolder kept in the view's tag. Highlighting
         * follows selectedThemeIndex; while it is still -1, a row is highlighted when its title
         * and fid both match the plate given to setPlate.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ThemeViewHolder holder = null;
            if (convertView == null) {
                holder = new ThemeViewHolder();

                convertView = LayoutInflater.from(context).inflate(
                        R.layout.post_theme_item_layout, null);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.theme_item_name);

                holder.selectMark = (ImageView) convertView
                        .findViewById(R.id.theme_item_select_mark);
                holder.selectMark.setVisibility(View.GONE);

                convertView.setTag(holder);
            } else {
                holder = (ThemeViewHolder) convertView.getTag();
            }

            HomeChildren item = themeItems.get(position);
            if (selectedThemeIndex == position) {
                holder.selectMark.setSelected(true);
                holder.titleView.setSelected(true);
            } else {
                holder.selectMark.setSelected(false);
                holder.titleView.setSelected(false);
            }

            if (fid != null) {
                if (plateName != null) {
                    if (selectedThemeIndex == -1) {
                        if (plateName.equals(item.getTitle())
                                && fid.equals(item.getFid())) {
                            holder.selectMark.setSelected(true);
                            holder.titleView.setSelected(true);
                        } else {
                            holder.selectMark.setSelected(false);
                            holder.titleView.setSelected(false);
                        }
                    }
                }
            }

            // Rows with node above 0 show the select mark; onItemClick accepts the same rows.
            int level = item.getNode();
            if (level > 0) {
                holder.selectMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectMark.setVisibility(View.GONE);
            }

            // indent nested forums by their level
            String tab = "";
            // Level 3 gives two blocks of eight spaces, 16 in all; levels 0 and 1 get none.
            for (int i = 1; i < level; i++) {
                tab += "        ";
            }
            String itemTitle = tab + item.getTitle();

            // Leaf rows with type "sub" or "" get a bracketed prefix and their title converted
            // from HTML to plain text; leaves of other types and parent rows keep the raw title.
            if (!item.isHasChild()) {
                String type = item.getType();
                if ("sub".equals(type)) {
                    CharSequence subTitle = Html.fromHtml(item.getTitle());
                    itemTitle = tab + "[\u5b50\u7248\u5757]" + subTitle.toString();
                } else if ("".equals(type)) {
                    CharSequence subTitle = Html.fromHtml(item.getTitle());
                    itemTitle = tab + "[\u4e3b\u9898\u5206\u7c7b]" + subTitle.toString();
                }
            }

            // The whole string, indent and prefix included, goes through HTML parsing once more
            // before it is shown.
            CharSequence itemCS = Html.fromHtml(itemTitle);
            holder.titleView.setText(itemCS.toString());

            return convertView;
        }

        /**
         * Taps on rows with node 0 change nothing and leave the popup open. A picked row sets the
         * shown path, fid, typeId and selectedThemeIndex, then closes the popup.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            HomeChildren item = themeItems.get(position);
            if (item.getNode() > 0) {
                selectedThemeIndex = position;
                themeText.setText(item.getPath());
                fid = item.getFid();
                typeId = item.getTypeid();

                themeListView.setSelection(position);
                themePopup.dismiss();
            }
        }
    }

    private ThemeAdapter themeAdapter;
    /**
     * -1 means no row has been picked in the popup yet.
     */
    int selectedThemeIndex = -1;

    public final class ThemeViewHolder {
        public TextView titleView;
        public ImageView selectMark;
    }

    /**
     * Every result goes to the image picker first. A successful login (313) hides the error, retry
     * and login hint views and refreshes; a successful location pick (600) either clears the
     * location or shows the returned address.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        imagePicker.handleResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 313) {
            loadErrorView.setVisibility(View.GONE);
            loadRetryView.setVisibility(View.GONE);
            loginHint.setVisibility(View.GONE);
            refreshPost();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 600) {
            String adress = data.getStringExtra("adress");
            // A true "delete" extra also makes submitPost send no location.
            noLocation = data.getBooleanExtra("delete", false);

            if (noLocation) {
                setLocationText("");
            } else {
                // An empty returned address keeps whatever text was shown before.
                if (!"".equals(adress)) {
                    setLocationText(adress);
                }
            }
        }
    }

    /**
     * Only voice listening stops here; the location helper keeps running.
     */
    public void pauseLocation() {
        if (voiceInput != null) {
            voiceInput.stopListening();
        }
    }

    class LocationReceiver implements BDLocationListener {
        private LocationReceiver() {
        }

        public void onReceivePoi(BDLocation location) {
        }

        /**
         * A null location or address only shows a toast and leaves the helper running for the next
         * update. Every literal "null" piece is removed and the rest trimmed: "null Chaoyang Road"
         * becomes "Chaoyang Road". The helper stops after the first non-null address.
         */
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                Toast.makeText(context, R.string.get_location_error,
                        Toast.LENGTH_SHORT).show();
            } else {
                String address = location.getAddrStr();
                if (address != null) {
                    if (address.contains("null")) {
                        address = address.replace("null", "").trim();
                    } else {
                        address = address.trim();
                    }
                    setLocationText(address);
                    locationHelper.stop();
                } else {
                    Toast.makeText(context, R.string.get_location_error,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void release() {
        // Clears the image loader's in-memory cache before the rest is stopped.
        BaseImageLoader.clearMemory();
        // The location client runs until a usable address comes, so it is stopped here too.
        if (locationHelper != null) {
            locationHelper.stop();
        }
        if (voiceInput != null) {
            voiceInput.cancelListening();
        }
    }
}
