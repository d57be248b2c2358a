/*
 * Draws one dot per page in a centred horizontal row, using the selected drawable for the dot at
 * mSelect. The setters store the count, drawables and spacing, then ask for layout and redraw.
 * onMeasure and onDraw size every dot from the normal drawable, so both drawables are drawn at
 * that size.
 */
package com.renleno.parent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, the selected page's dot drawn with the selected drawable.
 */
public class PageIndicatorView extends View {

    private int mDotSpace;
    private Drawable mNormal;
    private Drawable mSelected;
    private int mPageCount;
    private int mSelect;

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorInfo(int dotSpace, int normalResId, int selectedResId) {
        setIndicatorInfo(dotSpace, getResources().getDrawable(normalResId), getResources().getDrawable(selectedResId));
    }

    public void setIndicatorInfo(int dotSpace, Drawable normal, Drawable selected) {
        this.mDotSpace = dotSpace;
        this.mNormal = normal;
        this.mSelected = selected;
        requestLayout();
        invalidate();
    }

    public void setPageCount(int count) {
        this.mPageCount = count;
        requestLayout();
        invalidate();
    }

    public void setSelect(int index) {
        this.mSelect = index;
        // Only a redraw is needed, because the selection does not change the measured size; an
        // index outside 0..mPageCount-1 leaves every dot normal.
        invalidate();
    }

    /**
     * A drawable with no intrinsic size reports -1, which is clamped to 0 here; with no drawable
     * set, the dot has no size.
     */
    private int getDotWidth() {
        return mNormal == null ? 0 : Math.max(mNormal.getIntrinsicWidth(), 0);
    }

    private int getDotHeight() {
        return mNormal == null ? 0 : Math.max(mNormal.getIntrinsicHeight(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 3 pages of 10px dots and 6px spacing, the width is 3*10 + 2*6 = 42, plus padding;
        // resolveSize then fits it to the parent's limits.
        int width = mPageCount <= 0 ? 0 : mPageCount * getDotWidth() + (mPageCount - 1) * mDotSpace;
        width += getPaddingLeft() + getPaddingRight();
        int height = getDotHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageCount <= 0 || mNormal == null || mSelected == null) {
            return;
        }
        int dotWidth = getDotWidth();
        int dotHeight = getDotHeight();
        int total = mPageCount * dotWidth + (mPageCount - 1) * mDotSpace;
        // Centring uses the full width and ignores padding: a 100px-wide view with a 42px row
        // starts at (100-42)/2 = 29.
        int left = (getWidth() - total) / 2;
        int top = (getHeight() - dotHeight) / 2;
        for (int i = 0; i < mPageCount; i++) {
            Drawable dot = i == mSelect ? mSelected : mNormal;
            dot.setBounds(left, top, left + dotWidth, top + dotHeight);
            dot.draw(canvas);
            left += dotWidth + mDotSpace;
        }
    }
}
