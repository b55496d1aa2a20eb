/*
 * Receives the forum list loader's result on the owner's handler. Code 4 stores the list from
 * msg.obj in themes; code 5 marks the load finished but leaves themes unchanged. Both let the
 * theme popup open.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.HomeChildren;

import java.util.List;

class ThemeListHandler extends Handler {
    final PostMsgView owner;

    ThemeListHandler(PostMsgView owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 4:
            owner.themesLoaded = true;
            owner.themes = (List<HomeChildren>) msg.obj;
            return;
        case 5:
            owner.themesLoaded = true;
            return;
        default:
            break;
        }
    }
}
