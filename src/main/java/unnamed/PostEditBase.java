/*
 * Abstract base for post-editing pages that guards leaving the page. While a send is in progress,
 * back only shows a toast; if either edit box holds text, a full-screen confirm popup is shown;
 * otherwise the page finishes. The popup's buttons and background route to onClick, where only
 * confirm finishes the page.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.PostThreadBean;

public abstract class PostEditBase extends BaseExtendedPage {

    /** 帖子bean */
    protected PostThreadBean post = new PostThreadBean();
    /** 标题区编辑框 */
    protected EditText titleEdit;
    /** 内容区编辑框 */
    protected EditText contentEdit;
    /** 放弃编辑确认对话框 */
    protected PopupWindow popup;
    /**
     * True while a post is being sent; handleBack will not leave the page while it is set.
     */
    protected boolean sending = false;

    /**
     * 弹出对话框
     */
    private void showGiveUpDialog() {
        // 弹出对话框容器
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.btn2_dialog_layout, null);
        // The dialog's root layout takes clicks so a tap outside the buttons reaches onClick and
        // dismisses the popup.
        LinearLayout btnLayout = (LinearLayout) view
                .findViewById(R.id.dialog_layout);
        btnLayout.setOnClickListener(this);
        TextView btnMidTV1 = (TextView) view
                .findViewById(R.id.dialog_button_ok);
        btnMidTV1.setText(R.string.confirm);
        TextView btnMidTV2 = (TextView) view
                .findViewById(R.id.dialog_button_cancle);
        btnMidTV2.setText(R.string.cancle);
        TextView contentTV = (TextView) view.findViewById(R.id.dialog_content);
        TextView titleTV = (TextView) view.findViewById(R.id.dialog_title);
        titleTV.setText(R.string.hint_dialog_title);

        contentTV.setText(R.string.give_up_edit);

        // 弹出的"对话框"窗体
        popup = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT, true);
        // A background drawable lets the PopupWindow handle back and outside touches on older
        // Android versions.
        popup.setBackgroundDrawable(new BitmapDrawable());
        // Full-screen, focusable popup anchored to the hosting activity's post_title_bar.
        popup.showAtLocation((View) mActivity.findViewById(R.id.post_title_bar),
                Gravity.CENTER_HORIZONTAL, 0, 0);
        popup.update();

        btnMidTV1.setOnClickListener(this);
        btnMidTV2.setOnClickListener(this);
    }

    // 退出编辑处理
    public boolean handleBack() {
        // While sending, only a toast is shown and true is returned.
        if(sending){
            showToast(R.string.send_ing);
        }else{
            // Any non-empty text counts, so a title of a single space still brings up the dialog.
            if ((null != titleEdit && !"".equals(titleEdit.getText().toString()))
                    || (null != contentEdit && !"".equals(contentEdit
                            .getText().toString()))) {
                // 若用户无论在其中一个编辑框输入东西, 都弹出对话框, 由用户选择是否放弃本次编辑
                showGiveUpDialog();
            } else {
                finishPage();
            }
        }

        // False both when the dialog is shown and when the page finishes.
        return sending;
    }

    /**
     * 事件监听
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // 点击弹出对话框后空白区域取消该对话框
            case R.id.dialog_layout:
                popup.dismiss();
                break;
            // 点击弹出对话框中的“取消”
            case R.id.dialog_button_cancle:
                popup.dismiss();
                break;
            // 点击弹出对话框中的“确定”
            case R.id.dialog_button_ok:
                // The popup is dismissed before the page finishes.
                popup.dismiss();
                finishPage();
                break;

            default:
                break;
        }
    }
}
