package com.renleno.parent.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Insets every row by the same amount on the left, right and top.
 */
public class PaddingDecoration extends RecyclerView.ItemDecoration {

    private final int padding;

    public PaddingDecoration(int padding) {
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(padding, padding, padding, 0);
    }
}
