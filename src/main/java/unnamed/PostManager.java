/*
 * Singleton that starts post submission: sendPost runs a SendPostTask in a NotifyingHandlerTask
 * bound to the shared context, and that task calls clearUploadCache after a successful post, which
 * runs ClearUploadTask in a SimpleTask. setContext must be called before either, as both read
 * context.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.bean.PostDetailDataInfo;
import com.torvivex.client.bean.PostThreadBean;

import java.util.HashMap;

public class PostManager {
    private static final PostManager instance = new PostManager();
    Context context;

    private PostManager() {
    }

    public static PostManager getInstance() {
        return instance;
    }

    final void clearUploadCache() {
        BackgroundTask task = new SimpleTask(this.context);
        task.setTaskBody(new ClearUploadTask(context));
        task.execute(new Integer[]{Integer.valueOf(0)});
    }

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * @param footer   评论签名
     */
    public void sendPost(Handler handler, PostThreadBean bean, final PostDetailDataInfo pdii, final PicItemCallback listener, HashMap<String, AddPicItemBean> imgs, CharSequence footer) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(this.context, handler);

        // The task appends the footer to the post text; a null or empty footer adds nothing.
        task.setTaskBody(new SendPostTask(this, bean, imgs, handler, listener, footer));
        task.execute(new Integer[]{Integer.valueOf(0)});
    }

}
