/*
 * Requests the next page when the list reaches its end. For example, with nowPage 2 of totalPage 5
 * it loads page 3 for the checked tab's type id through loadMoreHandler. On the last page, with a
 * null pageBean, or with counts that do not parse, it tells the list that everything is loaded.
 */
package unnamed;

import com.torvivex.client.view.PullToRefreshPostsListView;

class SquarePicLoadMoreListener implements PullToRefreshPostsListView.OnLoadMoreListener {
	final SquarePicListPage page;
	
	SquarePicLoadMoreListener(SquarePicListPage page) {
		this.page = page;
	}
	
	@Override
	public void onLoadMore() {		
		try {
			int nowPage = Integer.valueOf(page.pageBean.getNowPage());
			if (nowPage < Integer.valueOf(page.pageBean.getTotalPage())) {
				String typeId = page.typeIdFirst;
				if (page.secondRadio.isChecked()) {
					typeId = page.typeIdSecond;
				}
				page.loadPage(typeId, nowPage + 1, page.loadMoreHandler,
						false);
			} else {
				page.listView.onLoadAllComplete();
			}
		} catch (Exception e) {
			page.listView.onLoadAllComplete();
			e.printStackTrace();
		}
	}
}
