/*
 * Drives a DealsDetailView's loading indicator, error state and content display from load
 * messages.
 */
package unnamed;

import android.view.View;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.PlazaContentBean;

/**
 * Receives load results for a DealsDetailView on the main thread; messages arriving after detach
 * or carrying another request id are ignored.
 */
class PlazaContentHandler extends Handler {
    final DealsDetailView owner;

    PlazaContentHandler(DealsDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (owner.detached) {
            return;
        }
        // arg1 carries the id of the item the request was for; plazaId is parsed as an integer to
        // compare with it.
        if (msg.arg1 != Integer.valueOf(owner.plazaId).intValue()) {
            return;
        }
        switch (msg.what) {
            case 1:
                owner.showLoading();
                break;
            case 2:
                owner.hideLoading();
                // 8 is View.GONE. If no content has been shown yet, the tap-to-refresh prompt
                // replaces it; otherwise the content stays and only a network message is shown.
                if (owner.contentLayout.getVisibility() == 8) {
                    owner.clickToRefresh.setVisibility(View.VISIBLE);
                    owner.clickToRefreshText.setVisibility(View.VISIBLE);
                    owner.clickToRefreshText.setText(R.string.load_error_tv);
                    break;
                }
                owner.showMessage(R.string.no_net_and_check);
                break;
            case 261:
                owner.hideLoading();
                owner.contentLayout.setVisibility(View.VISIBLE);
                // This content field is also what WebLinkClient reads for link titles, so links
                // work only after this case has run.
                owner.content = (PlazaContentBean) msg.obj;
                owner.bindContent();
                owner.refreshView();
                break;
            default:
                break;
        }
    }
}
