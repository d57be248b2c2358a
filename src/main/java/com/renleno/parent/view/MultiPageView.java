package com.renleno.parent.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager over a MultiPageAdapter that tells a listener its size whenever the size changes.
 */
public class MultiPageView extends ViewPager {

    private OnFetchSizeListener mOnFetchSizeListener;

    public MultiPageView(Context context) {
        super(context);
    }

    public MultiPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFecthSizeListener(OnFetchSizeListener l) {
        this.mOnFetchSizeListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnFetchSizeListener != null) {
            mOnFetchSizeListener.onFetchSize(w, h);
        }
    }

    public interface OnFetchSizeListener {
        /**
         * @return true when the listener changed the layout
         */
        boolean onFetchSize(int width, int height);
    }
}
