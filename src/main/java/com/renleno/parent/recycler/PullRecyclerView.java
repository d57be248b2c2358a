package com.renleno.parent.recycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.renleno.parent.adapter.base.BaseRecyclerAdapter;
import com.renleno.parent.adapter.base.adapter.BaseQuickAdapter;

/**
 * RecyclerView with pull-to-refresh and load-more. Pulling down from the top by more than
 * PULL_DISTANCE_DP and releasing calls onRefresh (the list follows the finger at half speed
 * meanwhile). Scrolling so that the last item shows calls onLoadMore, with the adapter's load-more
 * footer shown until loadMoreComplete. refresh() and loadMore() start the same work from code.
 */
public class PullRecyclerView extends RecyclerView {

    public interface OnRefreshAndLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int PULL_DISTANCE_DP = 64;

    private OnRefreshAndLoadListener mListener;
    private boolean loadMoreEnable = true;
    private boolean isRefreshing;
    private boolean isLoadingMore;
    /** Raw y where a pull from the top began, or -1 when no pull is going on. */
    private float mPullStartY = -1;
    private final int mPullDistance;

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPullDistance = (int) (PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only real scrolling counts, not the zero scroll reported after each layout.
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setOnRefreshAndLoadListener(OnRefreshAndLoadListener listener) {
        mListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    /**
     * Hands the listener to the current adapter, so set the adapter first.
     */
    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        if (getAdapter() instanceof BaseQuickAdapter) {
            ((BaseQuickAdapter<?, ?>) getAdapter()).setOnItemClickListener(listener);
        }
    }

    public void setPadding(PaddingDecoration decoration) {
        addItemDecoration(decoration);
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    /**
     * Starts a refresh as the pull gesture does: calls onRefresh unless one is running.
     */
    public void refresh() {
        if (mListener == null || isRefreshing) {
            return;
        }
        isRefreshing = true;
        mListener.onRefresh();
    }

    public void refreshComplete() {
        isRefreshing = false;
    }

    /**
     * Starts loading the next page as reaching the last item does: shows the footer and calls
     * onLoadMore, unless load-more is off or a refresh or load is running.
     */
    public void loadMore() {
        if (mListener == null || !loadMoreEnable || isRefreshing || isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        if (getAdapter() instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter<?>) getAdapter()).onLoadMoreStateChanged(true);
        }
        mListener.onLoadMore();
    }

    public void loadMoreComplete() {
        if (!isLoadingMore) {
            return;
        }
        isLoadingMore = false;
        if (getAdapter() instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter<?>) getAdapter()).onLoadMoreStateChanged(false);
        }
    }

    private void checkLoadMore() {
        Adapter<?> adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        boolean lastShown;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            lastShown = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
        } else {
            lastShown = !canScrollVertically(1);
        }
        if (lastShown) {
            loadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPullStartY = canScrollVertically(-1) ? -1 : ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPullStartY < 0 && !canScrollVertically(-1)) {
                    mPullStartY = ev.getRawY();
                }
                if (mPullStartY >= 0) {
                    float pulled = (ev.getRawY() - mPullStartY) / 2;
                    setTranslationY(Math.max(0, Math.min(pulled, mPullDistance)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulledFar = mPullStartY >= 0 && getTranslationY() >= mPullDistance;
                mPullStartY = -1;
                setTranslationY(0);
                if (pulledFar && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refresh();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
