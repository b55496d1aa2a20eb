/*
 * Mutable holder of a page number and a page size; both start at 0 and are stored without range
 * checks.
 */
package unnamed;

/**
 * Page number and page size for a paged request.
 */
public class DealsPageInfo {

	private int page;

	private int pageSize;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
