/*
 * Starts a pull-down refresh: page goes back to "1" and the answer goes to refreshHandler, which
 * replaces the list.
 */
package unnamed;

import com.torvivex.client.view.MyInfoListView;

class MyThreadsRefreshListener implements MyInfoListView.OnPullRefreshListener {
    final MyThreadsPage owner;

    MyThreadsRefreshListener(MyThreadsPage owner) {
        this.owner = owner;
    }

    @Override // com.torvivex.client.view.MyInfoListView.OnPullRefreshListener
    public void onRefresh() {
        owner.page = "1";
        owner.loadPosts(owner.refreshHandler);
    }
}
