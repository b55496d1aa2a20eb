/*
 * Handles replies to sign submissions sent through signHandler. Codes 1 and 2 toggle the loading
 * view, 5 and 6 show the no-network message, 7 shows the server's error text in a dialog, and 4
 * marks success. Success stores the current time under the username and calls querySignStatus.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity5629.R;

class SignResultHandler extends Handler {
    final SignPresenter presenter;

    SignResultHandler(SignPresenter presenter) {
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
                presenter.showMessage(R.string.no_net_and_check);
                break;
            case 7:
                presenter.dismissLoading();
                String errorInfo = (String) msg.obj;
                presenter.showErrorDialog(errorInfo);
                break;
            case 4:
                presenter.signButton.setTextColor(presenter.context.getResources().getColor(R.color.common_text_color));
                presenter.showMessage(R.string.sign_in_succces);
                String now = String.valueOf(System.currentTimeMillis());
                PrefsUtils.saveSetting(presenter.context, PrefsUtils.getLoginInfo(presenter.context).getUsername(), now);
                // The signed state is then rebuilt by SignHandler from a fresh status response.
                presenter.querySignStatus();
                break;
        }
    }
}
