/*
 * Applies sign-status responses to SignPresenter on the looper of the thread that built it;
 * querySignStatus routes SignHelper.loadSignInfo here through mainHandler. Codes 1 and 2 toggle
 * the loading view. Codes 5 to 8 dismiss it and report a network error, missing sign support or a
 * server error text. Codes 4100, 4101 and 8196 carry a SignPostParamBean in msg.obj and update the
 * shared signed and signInfo fields that SignPresenter.onClick reads before sending a sign-in.
 * They also record the current time under the logged-in username when the user counts as signed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.EmotBean;
import com.torvivex.client.bean.SignPostParamBean;

class SignHandler extends Handler {
    final SignPresenter presenter;

    SignHandler(SignPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                presenter.showLoading();
                break;
            case 2:
                presenter.hideLoading();
                break;
            case 5:
                presenter.dismissLoading();
                presenter.showMessage(R.string.no_net_and_check);
                break;
            case 6:
                presenter.dismissLoading();
                // Clearing signEnabled makes later taps on the sign button only show a message.
                presenter.signEnabled = false;
                presenter.showHintDialog(R.string.no_sign_function_yet);
                break;
            case 7:
                presenter.dismissLoading();
                String errorInfo = (String) msg.obj;
                presenter.showMessage(errorInfo);
                break;
            case 8:
                presenter.dismissLoading();
                presenter.signEnabled = false;
                presenter.showHintDialog(R.string.no_sign_function_yet);
                break;
            case 4100:
                presenter.dismissLoading();
                // Not yet signed today: the form is shown and filled from the response.
                presenter.signed = false;
                presenter.signInfo = (SignPostParamBean) msg.obj;
                presenter.signLayout.setVisibility(View.VISIBLE);
                presenter.emots = presenter.signInfo.getEmots();
                // The first emotion is preselected, which matches selectedIndex 0 in
                // SignPresenter, so the list needs at least one entry.
                presenter.selectedQdxq = presenter.emots.get(0).getQdxq();
                presenter.emotAdapter = new EmotionAdapter(presenter.context, presenter.emots, presenter.gridView);
                presenter.gridView.setAdapter(presenter.emotAdapter);
                presenter.gridView.setOnItemClickListener(presenter.new EmotItemClickListener());
                // The input is prefilled only when at least one quick reply exists.
                if (presenter.signInfo.getFastReply().size() > 0)
                    presenter.inputEdit.setText((CharSequence) presenter.signInfo.getFastReply().get(0));
                // The message is HTML; parsing it and taking toString keeps only its plain text.
                Spanned infoSpanned = Html.fromHtml(presenter.signInfo.getMessage());
                presenter.infoText.setText(infoSpanned.toString());
                break;
            case 4101:
                presenter.dismissLoading();
                presenter.signButton.setTextColor(presenter.context.getResources().getColor(R.color.common_text_color));
                presenter.signed = true;
                presenter.signInfo = (SignPostParamBean) msg.obj;
                String now = String.valueOf(System.currentTimeMillis());
                // Stores the sign time in epoch milliseconds, keyed by the username.
                PrefsUtils.saveSetting(presenter.context, PrefsUtils.getLoginInfo(presenter.context).getUsername(), now);
                presenter.flagText.setVisibility(View.VISIBLE);
                // Already signed: the form is hidden and the signed flag is shown.
                presenter.signLayout.setVisibility(View.GONE);
                Spanned infoSpanned2 = Html.fromHtml(presenter.signInfo.getMessage());
                presenter.infoText.setText(infoSpanned2.toString());
                break;
            case 8196:
                presenter.dismissLoading();
                presenter.signButton.setTextColor(presenter.context.getResources().getColor(R.color.common_text_color));
                presenter.signInfo = (SignPostParamBean) msg.obj;
                // Only the exact string "0" means not signed; any other value, null included,
                // counts as signed today. This case leaves the visibility of the form and the flag
                // unchanged.
                if ("0".equals(presenter.signInfo.getTodaySignin())) {
                    presenter.signed = false;
                } else {
                    presenter.signed = true;
                    String nowSimple = String.valueOf(System.currentTimeMillis());
                    PrefsUtils.saveSetting(presenter.context, PrefsUtils.getLoginInfo(presenter.context).getUsername(), nowSimple);
                    Spanned infoSpannedSimple = Html.fromHtml(presenter.signInfo.getMessage());
                    presenter.infoText.setText(infoSpannedSimple.toString());
                }
                break;
        }
    }
}
