// Stand-in for PullToRefreshListView of the Android-PullToRefresh library
// (com.handmark.pulltorefresh.library), which no registry serves. A PullToRefreshBase around a
// ListView: scrolling down until the last row shows (or ending a drag with it shown) calls
// onPullUpToRefresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private int mLastFirstVisibleItem;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && isLastItemVisible(view)) {
                    onPullUpToEnd();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only a move down counts, not the calls made on every layout.
                boolean movedDown = firstVisibleItem > mLastFirstVisibleItem;
                mLastFirstVisibleItem = firstVisibleItem;
                if (movedDown && isLastItemVisible(view)) {
                    onPullUpToEnd();
                }
            }
        });
        return listView;
    }

    private static boolean isLastItemVisible(AbsListView view) {
        int count = view.getCount();
        return count > 0 && view.getLastVisiblePosition() >= count - 1;
    }
}
