// Stand-in for PullToRefreshBase of the Android-PullToRefresh library
// (com.handmark.pulltorefresh.library), which no registry serves. Only the members the app calls.
// A vertical LinearLayout holding the refreshable view. Pulling down from the top of it (or
// setRefreshing()) calls onPullDownToRefresh; reaching the end of the content (see subclasses)
// calls onPullUpToRefresh. Both set the refreshing state, which onRefreshComplete() clears.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_DISTANCE_DP = 64;

    private final T mRefreshableView;
    private final int mPullDistance;
    private Mode mMode = Mode.BOTH;
    private OnRefreshListener2<T> mOnRefreshListener;
    private boolean mRefreshing;
    /** Raw y where a pull from the top began, or -1 when no pull is going on. */
    private float mPullStartY = -1;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPullDistance = (int) (PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
    }

    /**
     * Shows the refreshing state and calls onPullDownToRefresh, as a pull from the top does.
     */
    public void setRefreshing() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * Called by subclasses when the content has been scrolled to its end.
     */
    protected void onPullUpToEnd() {
        if (mRefreshing || (mMode != Mode.PULL_FROM_END && mMode != Mode.BOTH)) {
            return;
        }
        mRefreshing = true;
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean pullDown = mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPullStartY = pullDown && !mRefreshableView.canScrollVertically(-1) ? ev.getRawY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPullStartY < 0 && pullDown && !mRefreshableView.canScrollVertically(-1)) {
                    mPullStartY = ev.getRawY();
                }
                if (mPullStartY >= 0) {
                    float pulled = (ev.getRawY() - mPullStartY) / 2;
                    mRefreshableView.setTranslationY(Math.max(0, Math.min(pulled, mPullDistance)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulledFar = mPullStartY >= 0 && mRefreshableView.getTranslationY() >= mPullDistance;
                mPullStartY = -1;
                mRefreshableView.setTranslationY(0);
                if (pulledFar && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRefreshing();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
