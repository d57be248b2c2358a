package com.renleno.parent.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of dots, one a page; the selected page's dot uses the selected drawable.
 */
public class PageIndicatorView extends LinearLayout {

    private int mDotSpace;
    private Drawable mNormal;
    private Drawable mSelected;
    private int mSelect;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setIndicatorInfo(int dotSpace, int normalResId, int selectedResId) {
        setIndicatorInfo(dotSpace, getResources().getDrawable(normalResId), getResources().getDrawable(selectedResId));
    }

    public void setIndicatorInfo(int dotSpace, Drawable normal, Drawable selected) {
        mDotSpace = dotSpace;
        mNormal = normal;
        mSelected = selected;
        setPageCount(getChildCount());
    }

    public void setPageCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = i == 0 ? 0 : mDotSpace;
            addView(dot, lp);
        }
        setSelect(0);
    }

    public void setSelect(int index) {
        mSelect = index;
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i == mSelect ? mSelected : mNormal);
        }
    }
}
