/*
 * Drives paged list loading for a pull-to-refresh widget: pulls become refresh or load-more
 * requests built by a ControlerHolder and sent through HttpEngine, with the RequestType as request
 * id, to the rc callback. The callback has the holder parse each response into items and a cursor
 * (curMaxId) for the next request, merges the items into the shared adapter list, and switches the
 * DataStateBox between content, empty and error. isLoading admits one request at a time until
 * afterResult clears it and ends the pull indicator after at least 600 ms. detatchView and
 * attachView release and re-bind the widget while list, status and cursor stay here.
 */
package com.renleno.common.ui.dataload;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.renleno.common.adapter.base.BaseViewHolder;
import com.renleno.common.adapter.base.BaseViewHolder.ViewHolderCreator;
import com.renleno.common.adapter.base.SimpleHolderAdapter;
import com.renleno.common.ui.dataload.DataStateBox.DataStateBoxListener;
import com.renleno.common.ui.dataload.DataStateBox.State;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import xyz.renrabex.http.engine.HttpEngine;
import xyz.renrabex.http.engine.RequestCallback2;
import xyz.renrabex.http.engine.RequestEntity;

/**
 * 数据加载controler
 * 
 */
public class DataLoadControler<T, RefreshView extends View> implements
		DataStateBoxListener {

	/**
	 * 最小刷新显示时间
	 */
	private static long MIN_REFRESH_UI_SHOW = 600;

	/** 如果View没有Attach就不要去操作控件 */
	private boolean isAttached = true;

	private BaseAdapter mAdapter;
	private List<T> mAdapterData;
	private PullToRefreshBase<RefreshView> mRefreshView;
	private DataStateBox mStateView;
	private Context mContext;
	/**
	 * Batch size handed to every makeLoadReqeust call; the Builder defaults it to 20.
	 */
	private int mPerReqLenght;
	private ControlerHolder<T> mControlerHolder;

	/**
	 * 记录这最新提交请求的时间
	 */
	private long lastShowLoadTime;

	/**
	 * Re-entry point for onRefreshComplete when it has to wait out the minimum display time.
	 */
	private final Runnable refreshCompleteDelay = new Runnable() {
		@Override
		public void run() {
			onRefreshComplete();
		}
	};

	/**
	 * Registers itself as the widget's refresh listener and the state box's reload listener, so
	 * both views must be non-null; the context for toasts comes from the state box.
	 */
	private DataLoadControler(PullToRefreshBase<RefreshView> refreshView,
			DataStateBox stateView, BaseAdapter adapter, List<T> adapterData,
			ControlerHolder<T> holder, int perReqeustLenght) {
		mRefreshView = refreshView;
		mRefreshView.setOnRefreshListener(mOnRefreshListener);
		mStateView = stateView;
		mAdapter = adapter;
		mAdapterData = adapterData;
		mControlerHolder = holder;
		mContext = mStateView.getContext();
		mPerReqLenght = perReqeustLenght;
		mStateView.setDataSateBoxListener(this);
	}

	/**
	 * Sets isAttached false so a finishing load no longer calls onRefreshComplete on the widget;
	 * the list, cursor and any running request are kept.
	 */
	public void detatchView() {
		isAttached = false;
		RefreshView v = mRefreshView.getRefreshableView();
		if (v instanceof AdapterView) {
			((AdapterView<?>) v).setAdapter(null);
		}
	}

	/**
	 * Re-binds listener and adapter and replays the last state box status; mStatus is null if no
	 * status change happened yet, and setState ignores null.
	 */
	public void attachView() {
		isAttached = true;
		// 重新设置监听
		mRefreshView.setOnRefreshListener(mOnRefreshListener);
		// 更新adapter
		RefreshView v = mRefreshView.getRefreshableView();
		if (v instanceof AdapterView) {
			((AdapterView) v).setAdapter(mAdapter);
		}
		// 停止刷新UI
		mRefreshView.onRefreshComplete();
		// 更新StateView
		mStateView.setState(mStatus);
		// 重新更新状态
		if (isRefresh) {
			// 重新attach时如果仍在刷新，重新设置刷新
			mRefreshType = RefreshType.PULL_TO_REFRESH;
			// Both kinds restart the same indicator, so a refresh still running when the view is
			// re-attached shows as refreshing again.
			switch (mRefreshType) {
			case PULL_TO_REFRESH:
				mRefreshView.setRefreshing();
				break;
			case RELEASE_TO_REFRESH:
				mRefreshView.setRefreshing();
				break;
			}
		}

	}

	/**
	 * Last status pushed to the state box, kept so attachView can restore it.
	 */
	private State mStatus;

	private void changeStateBoxStatus(State state) {
		mStatus = state;
		mStateView.setState(mStatus);
	}

	enum RefreshType {
		PULL_TO_REFRESH, RELEASE_TO_REFRESH;
	}

	private RefreshType mRefreshType;
	private boolean isRefresh;

	/**
	 * isRefresh records whether the widget shows its refreshing indicator when the pull starts.
	 */
	private void onRefresh(RefreshType type) {
		mRefreshType = type;
		isRefresh = mRefreshView.isRefreshing();
	}

	/**
	 * Holds the indicator until MIN_REFRESH_UI_SHOW has passed since loadData. Example: a result
	 * 200 ms after the pull posts this again with 400 ms left; on that run 600 ms have passed and
	 * the indicator stops.
	 */
	private void onRefreshComplete() {

		long refreshTime = System.currentTimeMillis() - lastShowLoadTime;
		if (refreshTime < MIN_REFRESH_UI_SHOW) {

			mRefreshView.postDelayed(refreshCompleteDelay, MIN_REFRESH_UI_SHOW
					- refreshTime);
		} else {
			isRefresh = false;
			if (isAttached) {
				mRefreshView.onRefreshComplete();
			}
		}
	}

	private OnRefreshListener2<RefreshView> mOnRefreshListener = new OnRefreshListener2<RefreshView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<RefreshView> refreshView) {
			// With the default PULL_UP, pulling down refreshes and pulling up loads more;
			// PULL_DOWN swaps them, and new items are then inserted at the top.
			if (loadMoreOrientation == LoadMoreOrientation.PULL_DOWN) {
				loadData(true);
			} else {
				loadData(false);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<RefreshView> refreshView) {
			if (loadMoreOrientation == LoadMoreOrientation.PULL_DOWN) {
				loadData(false);
			} else {
				loadData(true);
			}
		}
	};

	public PullToRefreshBase<RefreshView> getRefreshView() {
		return mRefreshView;
	}

	public DataStateBox getStateView() {
		return mStateView;
	}

	public BaseAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * Notifies at once, unlike startRefresh(false), which clears without notifying until a result
	 * arrives.
	 */
	public void clear() {
		mAdapterData.clear();
		mAdapter.notifyDataSetChanged();
	}

	public List<T> getAdapterData() {
		return mAdapterData;
	}

	private void loadData(boolean loadMore) {
		// This timestamp is what onRefreshComplete measures the minimum display time against. When
		// the holder gives no request, nothing will answer, so the pull is completed here; a load
		// still running completes it itself.
		lastShowLoadTime = System.currentTimeMillis();
		if (loadMore) {
			onRefresh(RefreshType.RELEASE_TO_REFRESH);
			if (!startLoadMore() && !isLoading)
				onRefreshComplete();
		} else {
			onRefresh(RefreshType.PULL_TO_REFRESH);
			if (!startRefresh() && !isLoading)
				onRefreshComplete();
		}
	}

	/**
	 * Collects the views and holder; constructors that build the adapter set needSetAdapter so
	 * build binds it to the list view, while those taking a BaseAdapter leave binding to the
	 * caller.
	 */
	public static class Builder<T, RefreshView extends View> {
		private PullToRefreshBase<RefreshView> refreshView;
		private DataStateBox stateView;
		private ControlerHolder<T> holder;
		private boolean needSetAdapter;
		/**
		 * Used when perReqeustLenght is never called.
		 */
		private int perReqeustLenght = 20;

		private BaseAdapter adapter;
		private List<T> adapterData;

		public Builder(BaseAdapter adapter, List<T> adapterData) {
			this.adapter = adapter;
			this.adapterData = adapterData;
		}

		public Builder(ViewHolderCreator itemHolderCreator) {
			this.needSetAdapter = true;
			List<T> tlist = new ArrayList<T>();
			SimpleHolderAdapter<T> adater = new SimpleHolderAdapter<T>(
					itemHolderCreator, tlist);
			this.adapter = adater;
			this.adapterData = tlist;
		}

		public Builder(Class<? extends BaseViewHolder> holderClz,
				Object parent, List<T> adapterData) {
			this.needSetAdapter = true;
			this.adapterData = adapterData;
			this.adapter = BaseViewHolder.adapter(holderClz, parent,
					this.adapterData);
		}

		/**
		 * 请自行设置相对应的adapter
		 */
		public Builder(BaseAdapter adapter) {
			this(adapter, new ArrayList<T>());
		}

		public Builder(Class<? extends BaseViewHolder> holderClz) {
			this(holderClz, null);
		}

		public Builder(Class<? extends BaseViewHolder> holderClz,
				Object parent) {
			this(holderClz, parent, new ArrayList<T>());
		}

		/**
		 * 如果adapter holder创建需要添加header view和footer 请自行设置好adapter
		 */
		public Builder<T, RefreshView> refreshView(View rootView, int id) {
			// Unchecked cast: the view with this id must be a PullToRefreshBase whose refreshable
			// view matches RefreshView.
			this.refreshView = (PullToRefreshBase<RefreshView>) rootView
					.findViewById(id);
			return this;
		}

		public Builder<T, RefreshView> refreshView(
				PullToRefreshBase<RefreshView> refreshView) {
			this.refreshView = refreshView;
			return this;
		}

		public Builder<T, RefreshView> stateView(View rootView, int id) {
			this.stateView = (DataStateBox) rootView.findViewById(id);
			return this;
		}

		public Builder<T, RefreshView> stateView(DataStateBox stateView) {
			this.stateView = stateView;
			return this;
		}

		public Builder<T, RefreshView> controlerHolder(ControlerHolder<T> holder) {
			this.holder = holder;
			return this;
		}

		public Builder<T, RefreshView> perReqeustLenght(int perReqeustLenght) {
			this.perReqeustLenght = perReqeustLenght;
			return this;
		}

		/**
		 * refreshView and stateView must be set before this: both are dereferenced here or in the
		 * constructor. holder isn't checked, but every load calls it.
		 */
		public DataLoadControler<T, RefreshView> build() {
			if (this.needSetAdapter) {
				RefreshView v = this.refreshView.getRefreshableView();
				if (v instanceof AdapterView) {
					((AdapterView) v).setAdapter(adapter);
				}
			}

			return new DataLoadControler<T, RefreshView>(refreshView,
					stateView, adapter, adapterData, holder, perReqeustLenght);
		}
	}

	/**
	 * Shared by refresh and load-more requests; reqId is the RequestType given to enqueue and is
	 * cast back in each handler.
	 */
	private final RequestCallback2<String> rc = new RequestCallback2<String>() {
		// Reused for every response and cleared at the start of onResult, so a holder's
		// onRequestHandlerFinish must not keep the list after returning.
		final List<T> dList = new ArrayList<T>();

		@Override
		public void onResult(String result, Object reqId) {
			RequestType reqType = (RequestType) reqId;
			boolean haveSateCodeError = false;
			dList.clear();
			// The holder fills dList and returns the cursor for the next request; if it throws,
			// curMaxId keeps its earlier value.
			try {
				curMaxId = mControlerHolder.handlerParseData(dList, result,
						reqType);
			} catch (BadStateCodeException e) {
				e.printStackTrace();
				haveSateCodeError = true;
			} catch (Exception e) {
				haveSateCodeError = true;
			}

			switch (reqType) {
			// A refresh replaces the list only when parsing succeeded, so a bad response leaves
			// the old items on screen; load-more always appends.
			case request_refresh:
				if (!haveSateCodeError)
					mAdapterData.clear();
				break;
			case request_loadmore:
				break;

			}

			// Items the holder added before throwing are still merged.
			if (dList != null && dList.size() > 0) {
				if (loadMoreOrientation == LoadMoreOrientation.PULL_DOWN) {

					// In PULL_DOWN mode each new batch goes to the front of the list.
					mAdapterData.addAll(0, dList);
				} else {
					mAdapterData.addAll(dList);
				}
			}
			mAdapter.notifyDataSetChanged();
			// 判断是否为空
			if (getRealCount() > 0) {
				// Counts through getRealCount, so header or footer rows in the adapter don't hide
				// the empty state.
				changeStateBoxStatus(State.HIDE);
			} else {
				changeStateBoxStatus(State.EMPTY_DATA);
			}

		}

		@Override
		public void beforeResult(String result, Object reqId) {
		}

		@Override
		public String onResponseInBackground(String resp, Object reqId,
				boolean success, IOException error) throws Exception {
			return resp;
		}

		// A network failure leaves the list unchanged and shows the error block, whose click leads
		// back to onReqeustReloadData.
		@Override
		public void onFailure(IOException e, Object reqId) {
			Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
			changeStateBoxStatus(State.LOAD_ERROR);
			mStateView.setMsgLoadError("请求失败,点击重试");
		}

		@Override
		public void afterResult(String result, Object reqId) {
			// Clearing isLoading here is what lets the next startRefresh or startLoadMore proceed.
			isLoading = false;
			RequestType reqType = (RequestType) reqId;
			switch (reqType) {
			case request_refresh:
				onRefreshComplete();
				break;
			case request_loadmore:
				onRefreshComplete();
				break;

			}

			// Only holders implementing ControlerHolder2 are told; dList still holds this
			// response's parsed items.
			tryNotifyReqeustHandlerFinish(dList, reqType);

		}
	};

	/**
	 * Cursor returned by the last successful parse; null until then, and passed to refresh and
	 * load-more requests alike.
	 */
	private Object curMaxId;

	public Object getCurMaxId() {
		return curMaxId;
	}

	/**
	 * Thrown by handlerParseData for a response it rejects; onResult handles it like any other
	 * parse exception.
	 */
	public static class BadStateCodeException extends RuntimeException {
		private static final long serialVersionUID = 3306127002240330803L;

		public static enum StateCode {
			HTTP_SERVER_ERROR, HTTP_INVALIDE_REQEUST, UNKONW;
		}

		private StateCode stateCode;

		public BadStateCodeException() {
			this(StateCode.UNKONW);
		}

		public BadStateCodeException(StateCode stateCode) {
			this.stateCode = stateCode;
		}

		public StateCode getStateCode() {
			return stateCode;
		}

	}

	public static enum LoadMoreOrientation {
		PULL_DOWN, PULL_UP;
	}

	public void setLoadMoreOrientation(LoadMoreOrientation orientation) {
		loadMoreOrientation = orientation;
	}

	private LoadMoreOrientation loadMoreOrientation = LoadMoreOrientation.PULL_UP;

	public static enum RequestType {
		request_refresh, request_loadmore;
	}

	public int getPerReqLenght() {
		return mPerReqLenght;
	}

	/**
	 * makeLoadReqeust returns null to mean nothing to load, which makes the start methods return
	 * false without sending anything.
	 */
	public static interface ControlerHolder<T> {
		RequestEntity makeLoadReqeust(Object maxid, int perReqeustLenght,
				RequestType type);

		Object handlerParseData(List<T> list, String data, RequestType type)
				throws BadStateCodeException;
	}

	public static interface ControlerHolder2<T> extends ControlerHolder<T> {
		void onRequestHandlerFinish(List<T> list, RequestType type);
	}

	private void tryNotifyReqeustHandlerFinish(List<T> list, RequestType type) {
		if (mControlerHolder instanceof ControlerHolder2<?>) {
			((ControlerHolder2<T>) mControlerHolder).onRequestHandlerFinish(
					list, type);
		}
	}

	private boolean isLoading;

	public boolean isLoading() {
		return isLoading;
	}

	/**
	 * Returns true only when a request was enqueued; false if one is in flight or the holder gave
	 * none.
	 */
	public boolean startLoadMore() {
		if (isLoading)
			return false;
		RequestEntity re = mControlerHolder.makeLoadReqeust(curMaxId,
				mPerReqLenght, RequestType.request_loadmore);
		if (re != null) {
			isLoading = true;
			HttpEngine.getInstance().enqueue(re, RequestType.request_loadmore,
					rc);
			return true;
		}
		return false;
	}

	public boolean startLoadData() {
		return startRefresh();
	}

	public boolean startRefresh() {
		return startRefresh(true);
	}

	private int getRealCount() {
		// adapter可能还含有其它类型的条目
		return mAdapter instanceof DataLoadControlerSource ? ((DataLoadControlerSource) mAdapter)
				.getDataSourceSize() : mAdapter.getCount();
	}

	/**
	 * With keepOldOnLoadFinish false the list is emptied before the request without notifying the
	 * adapter; onResult notifies once the response arrives.
	 */
	public boolean startRefresh(boolean keepOldOnLoadFinish) {
		if (isLoading)
			return false;
		if (!keepOldOnLoadFinish) {
			mAdapterData.clear();
		}
		RequestEntity re = mControlerHolder.makeLoadReqeust(curMaxId,
				mPerReqLenght, RequestType.request_refresh);

		if (re != null) {
			isLoading = true;
			// The full-screen loading state appears only when no items are counted, so a pull over
			// an existing list keeps it visible.
			if (getRealCount() == 0) {
				changeStateBoxStatus(State.INIT_LOADING);
			}
			HttpEngine.getInstance().enqueue(re, RequestType.request_refresh,
					rc);
			return true;
		}
		return false;
	}

	/**
	 * Clicking the empty or error block refreshes while keeping the current list until the result.
	 */
	@Override
	public void onReqeustReloadData(State curState, DataStateBox v) {
		startRefresh();
	}

	public static interface DataLoadControlerSource {
		int getDataSourceSize();
	}

}
