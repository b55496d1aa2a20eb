/*
 * Turns status codes into NearbyActivity's loading states. Code 1 shows loading, 4 hides it, and 2
 * shows the error; code 3 and any other code do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class NearbyHandler extends Handler {
    final NearbyActivity page;

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 2:
            page.showError();
            break;

        case 1:
            page.showLoading();
            break;

        case 4:
            page.hideLoading();
            break;

        case 3:
        default:
            break;
        }
    }

    NearbyHandler(NearbyActivity nearbyactivity)
    {
        page = nearbyactivity;
    }
}
