/*
 * Maps CachedPostsLoader message codes onto MyTrackActivity's list. Code 1 shows progress, 2 shows
 * an empty retry hint, 4 binds the list in msg.obj, and 6 shows the nothing-tracked hint; other
 * codes are ignored.
 */
package unnamed;

import android.view.View;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity5629.R;

import java.util.List;

class MyTrackLoadHandler extends Handler {
    final MyTrackActivity page;

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1:
            page.loadProgress.setVisibility(View.VISIBLE);
            break;

        case 2:
            page.showHintText(null);
            break;

        case 4:
            List threadList = (List)message.obj;
            // A null list leaves the progress bar visible and the old adapter in place.
            if(threadList != null)
            {
                page.loadProgress.setVisibility(View.GONE);
                // Each result replaces the adapter rather than adding to it.
                page.trackAdapter = new PostsAdapter(page.context, threadList);
                page.trackList.bindAdapter(page.trackAdapter);
            }
            break;

        case 6:
            page.showHint(R.string.mytrack_nothing);
            break;

        default:
            break;
        }
    }

    MyTrackLoadHandler(MyTrackActivity mytrackactivity)
    {
        page = mytrackactivity;
    }
}
