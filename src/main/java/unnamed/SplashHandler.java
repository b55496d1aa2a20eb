/*
 * Receives the cover load result from CoverManager for SplashPresenter; codes 2 and 3 are handled
 * the same way, marking the data ready and trying to navigate.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    final SplashPresenter presenter;

    SplashHandler(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                presenter.dataReady = true;
                presenter.navigateIfReady();
                break;
            case 3:
                presenter.dataReady = true;
                presenter.navigateIfReady();
                break;
        }
    }
}
