/*
 * Adds an optional load-more footer row after the data rows of a QuickAdapter. While
 * isLoadMoreFooterShown is set, getItemCount adds one row, and the last position reports a
 * reserved view type. onCreateViewHolder maps that type to an inflated footer layout.
 * onBindViewHolder skips data binding for the footer, only widening it across all columns in a
 * staggered grid. onLoadMoreStateChanged flips the flag first and then tells RecyclerView a row
 * was inserted or removed, so the count already matches the notification.
 */
package com.renleno.parent.adapter.base;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renleno.parent.R;
import com.renleno.parent.adapter.base.adapter.BaseAdapterHelper;
import com.renleno.parent.adapter.base.adapter.MultiItemTypeSupport;
import com.renleno.parent.adapter.base.adapter.QuickAdapter;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends QuickAdapter<T> {

    /**
     * Reserved view type for the footer row; any data row whose superclass type also equals 100
     * would be given a footer holder.
     */
    protected static final int VIEW_TYPE_LOAD_MORE_FOOTER = 100;
    protected boolean isLoadMoreFooterShown;


    public BaseRecyclerAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> data) {
        super(context, layoutId, data);
    }

    protected BaseRecyclerAdapter(Context context, MultiItemTypeSupport<T> multiItemSupport) {
        super(context, multiItemSupport);
    }

    protected BaseRecyclerAdapter(Context context, MultiItemTypeSupport<T> multiItemSupport, List<T> data) {
        super(context, multiItemSupport, data);
    }


    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        // For example, 10 data items with the footer shown give 11 rows, and the footer sits at
        // position 10.
        itemCount += isLoadMoreFooterShown ? 1 : 0;
        return itemCount;
    }

    @Override
    public void onBindViewHolder(BaseAdapterHelper baseAdapterHelper, int position) {
        // Data rows go to the superclass; the footer gets no data, and under a staggered grid it
        // is made full span so it covers every column.
        if (!isLoadMoreFooterShown || position != getItemCount() - 1) {
            super.onBindViewHolder(baseAdapterHelper, position);
        } else if (baseAdapterHelper.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) baseAdapterHelper.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return (!isLoadMoreFooterShown || position != getItemCount() - 1) ? super.getItemViewType(position) : VIEW_TYPE_LOAD_MORE_FOOTER;
    }

    @Override
    public BaseAdapterHelper onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_LOAD_MORE_FOOTER) {
            return onCreateLoadMoreFooterViewHolder(viewGroup);
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    /**
     * 底部加载更多
     */
    public boolean isLoadMoreFooter(int position) {
        return isLoadMoreFooterShown && position == getItemCount() - 1;
    }

    public void onLoadMoreStateChanged(boolean isLoadMoreFooterShown) {
        this.isLoadMoreFooterShown = isLoadMoreFooterShown;
        if (isLoadMoreFooterShown) {
            // The flag is already set here, so the footer is the last row, at getItemCount() - 1.
            notifyItemInserted(getItemCount() - 1);
        } else {
            // The flag is already cleared, so getItemCount() is now the data count, which was the
            // footer's old position.
            notifyItemRemoved(getItemCount());
        }
    }

    private BaseAdapterHelper onCreateLoadMoreFooterViewHolder(ViewGroup viewGroup) {
        View loadMoreView;
        // Inflated against the parent with attachToRoot false, so it gets the parent's layout
        // params but RecyclerView does the attaching.
        loadMoreView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.widget_pull_to_refresh_footer, viewGroup, false);
        return new BaseAdapterHelper(loadMoreView);
    }
}
