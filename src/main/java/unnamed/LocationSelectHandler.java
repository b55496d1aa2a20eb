/*
 * Turns LocationSelectFragment message codes into its load states: 1 shows loading, 2 shows
 * failure and 4 shows the content, while other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class LocationSelectHandler extends Handler{
    final LocationSelectFragment owner;

    LocationSelectHandler(LocationSelectFragment locationSelectFragment) {
        owner = locationSelectFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 1:
               owner.showLoading();
                break;
            case 2:
               owner.showLoadFailed();
                break;
            case 4:
               owner.showContent();
                break;
        }
    }
}
