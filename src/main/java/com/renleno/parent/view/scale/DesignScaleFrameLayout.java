/*
 * Frame layout whose measured height follows its width at the ratio given by the orignalWidth and
 * orignalHeight attributes. The ratio is read once by the XML constructor and applied through
 * DesignScaleUtils.fitHeight in onMeasure.
 */
package com.renleno.parent.view.scale;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DesignScaleFrameLayout extends FrameLayout {


    private DesignScaleUtils.OrignalScale mScale;

    /**
     * Built from code, mScale stays null and no scaling occurs.
     */
    public DesignScaleFrameLayout(Context context) {
        super(context);
    }

    public DesignScaleFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mScale = DesignScaleUtils.parseAttrs(context,attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, DesignScaleUtils.fitHeight(mScale, widthMeasureSpec, heightMeasureSpec));
    }
}
