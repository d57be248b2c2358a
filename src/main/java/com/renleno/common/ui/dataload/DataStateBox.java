/*
 * Overlays a content view with a status block for initial loading, empty data and load error, and
 * reveals the content in the hidden state. setState records the state and its time, then updates
 * the UI at once, or later when a loading state is left before 500 ms have passed, so the spinner
 * doesn't flash. Clicks on the status block in the empty or error state go to an optional
 * DataReloadFilter and, unless it consumes them, to the DataStateBoxListener.
 */
package com.renleno.common.ui.dataload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.EmptyView;
import com.renleno.common.R;
import com.renleno.common.utils.Utils;

/**
 * 数据状态view
 * 
 */
public class DataStateBox extends FrameLayout implements EmptyView {

	/** 最小展示时间 */
	private static final long MIN_SHOW_TIME = 500;
	private String msgInitLoading = "加载中...";
	private String msgEmptyDataResult = "没有数据,点击刷新";
	private String msgLoadError = "请求失败,点击重试";

	/** 真实的内容View */
	private View contentView;
	private View stateBlockView;
	private ProgressBar stateLoadingView;
	private TextView stateTextView;
	private View statsRootView;

	/**
	 * Time of the last setState, used to measure how long INIT_LOADING has been shown.
	 */
	private long lastChangeStateTime;

	public View getContentView() {
		return contentView;
	}

	public DataStateBox(Context context) {
		super(context);
		initWidgets();
	}

	public DataStateBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWidgets();
	}

	/**
	 * Added in the constructor, so for a layout-inflated box the status root precedes the XML
	 * children; attachToRoot false plus addView keeps it a single child.
	 */
	private void initWidgets() {
		statsRootView = LayoutInflater.from(getContext()).inflate(
				R.layout.data_state, this, false);
		addView(statsRootView);
		stateBlockView = findViewById(R.id.data_state_ui_block);
		stateBlockView.setOnClickListener(innerOnClickListener);
		stateLoadingView = (ProgressBar) findViewById(R.id.data_state_progress);
		stateTextView = (TextView) findViewById(R.id.data_state_text);
		// Old and new state are both HIDE here, so no delay applies.
		setState(State.HIDE);
		updateStateUI();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The content is the first of the first two children that isn't the status root; with only
		// the status root present, contentView stays null.
		if (getChildCount() > 1) {
			for (int i = 0; i < 2; i++) {
				View v = getChildAt(i);
				if (v != statsRootView) {
					contentView = v;
					break;
				}
			}
		}
	}

	public void setMsgInitLoading(String msgInitLoading) {
		this.msgInitLoading = msgInitLoading;
	}

	public void setMsgEmptyDataResult(String msgEmptyDataResult) {
		this.msgEmptyDataResult = msgEmptyDataResult;
	}

	public void setMsgLoadError(String msgLoadError) {
		this.msgLoadError = msgLoadError;
	}

	public static enum State {
		/** 初始加载 */
		INIT_LOADING,
		/** 加载完成，没有数据 */
		EMPTY_DATA,
		/** 加载错误 */
		LOAD_ERROR,
		/** 隐藏显示，显示真实内容 */
		HIDE;
	}

	private State curState = State.HIDE;
	private DataReloadFilter mDataReloadFilter;

	/**
	 * While a deferred update is pending, later calls only record the state, and the posted update
	 * shows whichever is newest. Example: INIT_LOADING at 0 ms then HIDE at 200 ms posts the
	 * update for 300 ms later.
	 */
	public void setState(State state) {
		if (state == null)
			return;
		long oldTime = lastChangeStateTime;
		State oldState = this.curState;
		this.curState = state;
		lastChangeStateTime = System.currentTimeMillis();

		if (isDelayChangeState)
			return;

		if (State.INIT_LOADING == oldState) {
			long d = System.currentTimeMillis() - oldTime;
			if (d < MIN_SHOW_TIME) {
				// 强制执行比较短的加载状态
				removeCallbacks(updateStateRunnable);
				isDelayChangeState = true;
				postDelayed(updateStateRunnable, MIN_SHOW_TIME - d);
				return;
			}
		}

		updateStateRunnable.run();

	}

	/**
	 * True while an update is posted; setState then skips further UI work.
	 */
	private boolean isDelayChangeState = false;

	private final Runnable updateStateRunnable = new Runnable() {
		@Override
		public void run() {
			updateStateUI();
			isDelayChangeState = false;
		}
	};

	private void updateStateUI() {
		if (curState == null) {
			curState = State.HIDE;
		}
		switch (curState) {
		case HIDE:
			Utils.checkVisibility(stateBlockView, GONE);
			Utils.checkVisibility(contentView, VISIBLE);
			break;
		case EMPTY_DATA:
			// Content is made INVISIBLE rather than GONE, so it keeps its layout space under the
			// block.
			Utils.checkVisibility(contentView, INVISIBLE);
			Utils.checkVisibility(stateBlockView, VISIBLE);
			Utils.checkVisibility(stateLoadingView, GONE);
			stateTextView.setText(msgEmptyDataResult);
			break;
		case LOAD_ERROR:
			Utils.checkVisibility(contentView, INVISIBLE);
			Utils.checkVisibility(stateBlockView, VISIBLE);
			Utils.checkVisibility(stateLoadingView, GONE);
			stateTextView.setText(msgLoadError);
			break;
		case INIT_LOADING:
			Utils.checkVisibility(contentView, INVISIBLE);
			Utils.checkVisibility(stateBlockView, VISIBLE);
			Utils.checkVisibility(stateLoadingView, VISIBLE);
			stateTextView.setText(msgInitLoading);
			break;

		}
	}

	private View.OnClickListener innerOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only EMPTY_DATA and LOAD_ERROR react; a filter returning true consumes the click.
			switch (curState) {
			case EMPTY_DATA:
			case LOAD_ERROR:
				if (mDataReloadFilter == null
						|| !mDataReloadFilter.onRequestReload(DataStateBox.this)) {
					if (mDataSateBoxListener != null)
						mDataSateBoxListener.onReqeustReloadData(curState,
								DataStateBox.this);
				}
				break;
			}
		}
	};

	public static interface DataStateBoxListener {
		void onReqeustReloadData(State curState, DataStateBox v);
	}

	private DataStateBoxListener mDataSateBoxListener;

	public void setDataSateBoxListener(DataStateBoxListener l) {
		mDataSateBoxListener = l;
	}

	public static interface DataReloadFilter {
		boolean onRequestReload(DataStateBox v);
	}

	public void setDataReloadFilter(DataReloadFilter l) {
		mDataReloadFilter = l;
	}

}
