package com.renleno.parent.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager the banner pages with; its pages come from a MultiPageAdapter.
 */
public class MultiPageView extends ViewPager {

    public MultiPageView(Context context) {
        super(context);
    }

    public MultiPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
