/*
 * Starts background tasks that load personal notice lists and unread counts, each wrapped in a
 * NotifyingHandlerTask bound to the caller's Handler. The count refresh is static and needs only a
 * Context; the list loaders pass this instance so their task bodies can reach its context.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * 消息列表
 */
public class MessageLoader {

    Context context;

    public MessageLoader(Context context) {
        super();
        this.context = context;
    }

    /**
     * 刷新未读消息提示
     */
    public static void refreshNoticeCount(Context context, Handler h) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, h);
        task.setTaskBody(new NoticeNumTask(context, h));
        task.execute(0);
    }

    public void loadMyPosts(Handler listHandler, String page) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, listHandler);
        task.setTaskBody(new MyThreadsTask(this, page, listHandler));
        task.execute(0);
    }

    public void loadMyReplies(Handler listHandler, String page) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, listHandler);
        // loadMyReplies runs SystemMsgListTask with the requested page.
        task.setTaskBody(new SystemMsgListTask(this, page, listHandler));
        task.execute(0);
    }

}
