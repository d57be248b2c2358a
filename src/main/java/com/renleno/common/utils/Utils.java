package com.renleno.common.utils;

import android.view.View;

/**
 * View helpers of the common package.
 */
public class Utils {

    /**
     * Sets the visibility only when it differs; a null view is skipped.
     */
    public static void checkVisibility(View v, int visibility) {
        if (v != null && v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }
}
