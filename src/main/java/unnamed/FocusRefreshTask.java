/*
 * Background body that chooses between cached and network focus lists. With hasFeedback false, it
 * first shows any cached first page (arg2 0) and then fetches the requested page if the network is
 * available; with neither cache nor network it sends code 7. With hasFeedback true, it skips the
 * cache and goes straight to loadFocusList.
 */
package unnamed;

import android.os.Handler;

class FocusRefreshTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    final FocusListRepository owner;
    private final boolean hasFeedback;
    private final String orderby;
    private final Handler uiHandler;
    private final String p;

    FocusRefreshTask(FocusListRepository owner, boolean hasFeedback, String orderby, Handler uiHandler, String p) {
        this.owner = owner;
        this.hasFeedback = hasFeedback;
        this.orderby = orderby;
        this.uiHandler = uiHandler;
        this.p = p;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer[] params) throws Exception {
        // Stores the referer before any branch runs; loadFocusList stores it again before its
        // request.
        PrefsUtils.saveRequestReferer(owner.context, DeviceInfo.getBaseUrl());
        if (!hasFeedback) {
            String cacheData = owner.loadCachedJson(orderby);
            if (cacheData == null) {// 无缓存
                if (NetworkUtil.isNetworkAvailable(owner.context)) {// 有网络
                    owner.loadFocusList(uiHandler, orderby, p);
                } else {// 无网络
                    uiHandler.obtainMessage(7).sendToTarget();
                }
            } else {// 有缓存
                // When the network is up, the handler can receive two code-4 messages here: first
                // arg2 0 from the cache, then arg2 1 from the network.
                owner.parseFocusList(cacheData, orderby, uiHandler, false);

                if (NetworkUtil.isNetworkAvailable(owner.context)) {
                    owner.loadFocusList(uiHandler, orderby, p);
                }
            }
        } else {
            owner.loadFocusList(uiHandler, orderby, p);
        }
        return 0;
    }
}
