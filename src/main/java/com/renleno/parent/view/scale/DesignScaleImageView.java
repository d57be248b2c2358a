/*
 * Image view that, like the frame layout variant, reads the design size once when inflated from
 * XML. DesignScaleUtils.fitHeight then forces an exact height proportional to the measured width.
 */
package com.renleno.parent.view.scale;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class DesignScaleImageView extends AppCompatImageView {


    private DesignScaleUtils.OrignalScale mScale;

    /**
     * Without attributes mScale stays null, so the parent's height spec is kept.
     */
    public DesignScaleImageView(Context context) {
        super(context);
    }

    public DesignScaleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mScale = DesignScaleUtils.parseAttrs(context,attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, DesignScaleUtils.fitHeight(mScale, widthMeasureSpec, heightMeasureSpec));
    }
}
