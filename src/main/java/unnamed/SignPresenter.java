/*
 * Controls the sign-in page. init binds the views, and querySignStatus asks SignHelper for the
 * status with SignHandler (mainHandler) receiving the result, which fills signInfo, the emotion
 * grid and the signed flag. A tap on the send button is checked against signEnabled, signed and
 * signInfo. It then either calls doSignIn for the "ljdaka" plugin or submits the selected emotion
 * code with the typed text. Both paths report to SignResultHandler (signHandler), which calls
 * querySignStatus again on success. The handlers write this class's package-private view fields
 * directly, so init must run before any result arrives.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.EmotBean;
import com.torvivex.client.bean.SignPostParamBean;

import java.util.List;

public class SignPresenter extends BaseExtendedPage {
    GridView gridView;
    LinearLayout signLayout;
    PopupWindow patternPopup = null;
    EditText inputEdit;
    TextView infoText;
    TextView flagText;
    /**
     * Null until the first status response arrives; onClick treats null as still loading.
     */
    SignPostParamBean signInfo;
    List<EmotBean> emots;
    EmotionAdapter emotAdapter = null;
    /**
     * Emotion code sent with submitSign, updated on each grid tap.
     */
    String selectedQdxq;
    boolean signed = false;
    /**
     * Set to false by SignHandler when the response says there is no sign function.
     */
    boolean signEnabled = true;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 506 is the request code passed to startLogin from the login hint; after a successful
        // login the hint is hidden and the status is reloaded.
        if (resultCode == Activity.RESULT_OK && requestCode == 506) {
            loginHint.setVisibility(View.GONE);
            querySignStatus();
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        activity.setContentView(R.layout.sign_activity);
        gridView = (GridView) activity.findViewById(R.id.sign_grid);
        titleBar = activity.findViewById(R.id.title_bar);
        btnLeft = (ImageView) activity.findViewById(R.id.btn_left);
        btnLeft.setVisibility(View.VISIBLE);
        titleText = (TextView) activity.findViewById(R.id.title_text);
        titleText.setText(R.string.sign_page);
        btnLeft.setOnClickListener(this);
        signLayout = (LinearLayout) activity.findViewById(R.id.sign_layout);
        signButton = (TextView) activity.findViewById(R.id.send);
        signButton.setText(R.string.sign);
        signButton.setTextColor(this.context.getResources().getColor(R.color.location_text_color));
        signButton.setBackgroundResource(R.drawable.barbut_selector);
        signButton.setOnClickListener(this);
        inputEdit = (EditText) activity.findViewById(R.id.today_say_word);
        inputEdit.setOnClickListener(this);
        infoText = (TextView) activity.findViewById(R.id.sign_info);
        ImageView signMore = (ImageView) activity.findViewById(R.id.today_say_word_more);
        signMore.setOnClickListener(this);
        flagText = (TextView) activity.findViewById(R.id.sign_flag);
        loadLayout = (LinearLayout) activity.findViewById(R.id.load_layout);
        loadProgress = (ProgressBar) activity.findViewById(R.id.load_pb);
        loadText = (TextView) activity.findViewById(R.id.load_tv);
        loadLayout.setOnClickListener(this);
        loginHint = (TextView) activity.findViewById(R.id.login_hint);
        loginHint.getPaint().setFlags(8);
        loginHint.setOnClickListener(this);
        // Registers for theme changes, then applies the current theme once.
        ThemeResolver.getInstance(context).getManager().addListener(this);
        applyTheme();
    }

    /**
     * Grid position of the highlighted emotion; it starts at 0 to match the first emotion that
     * SignHandler preselects.
     */
    private int selectedIndex = 0;
    TextView signButton = null;

    public void submitSign(String qdxq, String todaysay) {
        // Sign submissions report to signHandler, whereas status queries report to mainHandler.
        new SignHelper(context).signIn(signHandler, qdxq, todaysay);
    }

    public void querySignStatus() {
        new SignHelper(context).loadSignInfo(mainHandler);
    }

    public void doSignIn() {
        new SignHelper(context).loadSignStatus(signHandler);
    }

    /**
     * Both handlers are created along with the presenter, so they bind to the looper of the
     * constructing thread.
     */
    public Handler mainHandler = new SignHandler(this);
    public Handler signHandler = new SignResultHandler(this);

    /**
     * Finds the check marks by an Integer view tag equal to the grid position, hides the old one
     * and shows the new one, then copies the index into the adapter too.
     */
    class EmotItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            ((ImageView) parent.findViewWithTag(selectedIndex)).setVisibility(View.GONE);
            selectedQdxq = emots.get(position).getQdxq();
            ((ImageView) parent.findViewWithTag(position)).setVisibility(View.VISIBLE);
            selectedIndex = position;
            emotAdapter.selectedIndex = position;
        }
    }

    /**
     * Caches a row's title view so recycled rows skip findViewById.
     */
    final class ViewHolder {
        public TextView title;

    }

    void showHintDialog(int content) {
        View localView = LayoutInflater.from(context).inflate(R.layout.btn1_dialog_layout, null);
        LinearLayout localLinearLayout = (LinearLayout) localView.findViewById(R.id.btn1_dialog_layout);
        localLinearLayout.setOnClickListener(this);
        TextView btnOk = (TextView) localView.findViewById(R.id.btn1_dialog_button_ok);
        btnOk.setText(R.string.ok);
        TextView tvContent = (TextView) localView.findViewById(R.id.btn1_dialog_content);
        TextView tvTitle = (TextView) localView.findViewById(R.id.btn1_dialog_title);
        tvTitle.setText(R.string.hint_dialog_title);
        tvContent.setText(content);
        // -1 by -1 makes the popup match its parent in both directions, and true makes it
        // focusable.
        hintPopup = new PopupWindow(localView, -1, -1, true);
        hintPopup.setBackgroundDrawable(new BitmapDrawable());
        hintPopup.showAtLocation((View) activity.findViewById(R.id.title_bar), Gravity.CENTER_HORIZONTAL, 0, 0);
        hintPopup.update();
        // In onClick, only the OK button's id dismisses this popup.
        btnOk.setOnClickListener(this);
    }

    class PatternAdapter extends BaseAdapter {
        private List<String> patterns;

        public PatternAdapter(List<String> patterns) {
            this.patterns = patterns;
        }

        @Override
        public int getCount() {
            return this.patterns.size();
        }

        @Override
        public Object getItem(int position) {
            return this.patterns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.sign_pattern_item, null);
                holder.title = (TextView) convertView.findViewById(R.id.sign_pattern);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String pattern = this.patterns.get(position);
            holder.title.setText(pattern);
            return convertView;
        }
    }

    private void showPatternPopup(List<String> patterns) {
        View localView = LayoutInflater.from(context).inflate(R.layout.sign_pattern_popwin, null);
        ListView listView = (ListView) localView.findViewById(R.id.sign_pattern_list);
        PatternAdapter adapter = new PatternAdapter(patterns);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PatternItemClickListener(this, patterns));
        int length = this.inputEdit.getWidth();
        // Same width as the input, with the height wrapping its content (-2).
        this.patternPopup = new PopupWindow(localView, length, -2, true);
        this.patternPopup.setBackgroundDrawable(new BitmapDrawable());
        int[] arrayOfInt = new int[2];
        this.inputEdit.getLocationInWindow(arrayOfInt);
        int i = arrayOfInt[0];
        int j = arrayOfInt[1];
        // Placed at the input's window position, moved down by the input's height so it sits right
        // below. For example, an input at (20, 300) with height 48 opens the popup at (20, 348).
        this.patternPopup.showAtLocation((View) this.activity.findViewById(R.id.today_say_word), Gravity.LEFT | Gravity.TOP, i, j + this.inputEdit.getHeight());
        this.patternPopup.update();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn1_dialog_button_ok:
                dismissPopup();
                break;
            case R.id.login_hint:
                startLogin(506);
                break;
            case R.id.today_say_word_more:
                // With no status loaded yet, the tap does nothing.
                if (signInfo != null) {
                    if (signInfo.getFastReply().size() > 0) {
                        showPatternPopup(signInfo.getFastReply());
                    } else {
                        showMessage(R.string.no_fastsign_set_yet);
                    }
                }
                break;
            case R.id.btn_left:
                // Reports RESULT_OK to the caller before finishing.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                dismissPopup();
                break;
            case R.id.send:
                // The checks run in order: sign support, already signed, status loaded, plugin
                // type, then text length.
                InputUtils.hideKeyboard(context, view);
                if (!signEnabled) {
                    showMessage(R.string.no_sign_function_yet);
                    return;
                }
                if (this.signed) {
                    showMessage(R.string.signed);
                    signButton.setTextColor(context.getResources().getColor(R.color.common_text_color));
                } else {
                    if (signInfo == null) {
                        showMessage(R.string.sign_msg_loading);
                    } else if ("ljdaka".equals(signInfo.getPluginid())) {
                        doSignIn();
                    } else {
                        String todaySay = inputEdit.getEditableText().toString();
                        // At least three characters are required: "ab" is rejected and "abc" is
                        // submitted.
                        if (todaySay == null || todaySay.length() < 3) {
                            showMessage(R.string.please_input_wrod);
                        } else {
                            submitSign(selectedQdxq, todaySay);
                        }
                    }
                }
                break;
        }
    }

}
