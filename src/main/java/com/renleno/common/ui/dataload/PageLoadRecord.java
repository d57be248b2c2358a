package com.renleno.common.ui.dataload;

import xyz.renrabex.http.json.base.BaseListResult;

/**
 * Tracks the page number and item offset across refresh and load-more results.
 */
public class PageLoadRecord {
	private BaseListResult pageResult;
	private int currentPage = FIRST_PAGE;
	private int totalPage;
	private int currentPageStart = FIRST_PAGE_START;

	public static final int FIRST_PAGE = 1;
	public static final int FIRST_PAGE_START = 0;

	/**
	 * Null or unsuccessful results change nothing. Refresh resets to the first page and sets the
	 * offset to its batch size; load more advances the page and the offset by the batch size.
	 */
	public int onLoadFinish(BaseListResult result, DataLoadControler.RequestType type) {
		if (result != null && result.isSuccess()) {
			switch (type) {
			case request_refresh:
				Integer tc = result.getTotalPage();
				// -1 means the total is unknown, the same value clear sets.
				totalPage = tc == null ? -1 : tc;
				currentPage = FIRST_PAGE;
				currentPageStart = FIRST_PAGE_START + result.getListSize();
				break;
			case request_loadmore:
				currentPage++;
				currentPageStart += result.getListSize();
			}

		}

		return currentPage;
	}

	public int getPageStartByRequestType(DataLoadControler.RequestType type) {
		int start = FIRST_PAGE_START;
		switch (type) {
		case request_refresh:
			break;
		case request_loadmore:
			start = currentPageStart;
			break;
		}
		return start;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalPageCount() {
		return totalPage;
	}

	public void clear() {
		pageResult = null;
		currentPage = FIRST_PAGE;
		totalPage = -1;
	}

}
