/*
 * Offsets grid cells so that every column gap and both side edges measure space.
 */
package com.renleno.parent.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing for a grid of spanCount columns: space between cells and along all edges.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int spanCount;

    public SpaceItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Left shrinks and right grows by space/spanCount per column. With space 30 and spanCount
        // 3, left/right are 30/10, 20/20 and 10/30, so each inner gap is 10+20=30.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        // Only the first row gets a top offset; the bottom offset of the row above spaces the
        // rest.
        if (position < spanCount) {
            outRect.top = space;
        }
        outRect.bottom = space;
    }
}
