package unnamed;

import com.torvivex.client.view.MyInfoListView;

class MyThreadsLoadMoreListener implements MyInfoListView.OnLoadMoreListener {
    final MyThreadsPage owner;

    MyThreadsLoadMoreListener(MyThreadsPage owner) {
        this.owner = owner;
    }

    @Override // com.torvivex.client.view.MyInfoListView.OnLoadMoreListener
    public void onLoadMore() {
        // Null, empty or the literal "null" all mean there are no more pages.
        String nextPage = owner.threadsData.getPageInfo().getNextPage();
        if (nextPage == null || "".equals(nextPage) || "null".equals(nextPage)) {
            owner.listView.showLoadOver();
            return;
        }
        int nextPageNumber = Integer.parseInt(nextPage);
        int currentPage = Integer.parseInt(owner.page);
        // Loads only the next page; example: page "2" with nextPage "4" requests page 3, and page
        // "4" with nextPage "4" shows the end.
        if (currentPage < nextPageNumber) {
            int pageToLoad = currentPage + 1;
            // The next page is asked for without changing the page loaded: only an answer with
            // rows moves it on, so a failed load asks for the same page again.
            new MyThreadLoader(owner.context).loadMyThreads(owner.loadMoreHandler, pageToLoad + "");
            return;
        }
        owner.listView.showLoadOver();
    }
}
