/*
 * RecyclerView that hands every child to an optional ItemSizeFactory so the factory can set the
 * child's size from the list's width. A child is passed once when it is added, using the last
 * measured width. It is passed again on each measure pass, using the width from the incoming spec,
 * before the normal measure runs.
 */
package com.renleno.parent.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class DynamicItemSizeRecyclerView extends RecyclerView {

    public DynamicItemSizeRecyclerView(Context context) {
        super(context);
    }

    public DynamicItemSizeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicItemSizeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ItemSizeFactory mItemSizeFactory;

    public void setItemSizeFactory(ItemSizeFactory f) {
        mItemSizeFactory = f;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mItemSizeFactory != null) {
            // Before the first measure pass getMeasuredWidth returns 0, so a factory must cope
            // with a zero width here; the next onMeasure passes the real width.
            int width = getMeasuredWidth();
            mItemSizeFactory.onResolveItemSize(this, width, child);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Widths are applied before super.onMeasure so the changed layout params are used in this
        // same pass.
        if (mItemSizeFactory != null) {
            int width = MeasureSpec.getSize(widthSpec);
            int n = getChildCount();
            for (int i = 0; i < n; i++) {
                mItemSizeFactory.onResolveItemSize(this, width, getChildAt(i));
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    public interface ItemSizeFactory {
        void onResolveItemSize(DynamicItemSizeRecyclerView parent, int width, View item);
    }
}
