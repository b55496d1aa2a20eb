/*
 * Pull-to-refresh listener for MyTrackActivity: each pull reloads the tracked posts with
 * refreshHandler, so results go to MyTrackRefreshHandler and not to the first-load handler.
 */
package unnamed;

import com.torvivex.client.view.MyInfoListView;

class RefreshAction
    implements MyInfoListView.OnPullRefreshListener {
    final MyTrackActivity page;

    @Override
    public void onRefresh()
    {
        page.loadData(page.refreshHandler);
    }

    RefreshAction(MyTrackActivity mytrackactivity)
    {
        page = mytrackactivity;
    }
}
