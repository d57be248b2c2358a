package com.renleno.parent.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks and fades the pages beside the current one: at one page away a page is drawn at
 * MIN_SCALE and MIN_ALPHA, the current page at full size and opacity.
 */
public class ScaleAlphaPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.5f;

    private boolean scale;
    private boolean alpha;

    public void setType(boolean scale, boolean alpha) {
        this.scale = scale;
        this.alpha = alpha;
    }

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(Math.abs(position), 1f);
        if (scale) {
            float s = 1f - (1f - MIN_SCALE) * distance;
            page.setScaleX(s);
            page.setScaleY(s);
        }
        if (alpha) {
            page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
        }
    }
}
