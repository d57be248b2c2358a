/*
 * Linear layout that keeps the orignalWidth to orignalHeight ratio by turning the available width
 * into an exact height. It reads the attributes itself rather than through DesignScaleUtils and,
 * unlike fitHeight, rejects an unspecified width mode.
 */
package com.renleno.parent.view.scale;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.renleno.parent.R;

public class DesignScaleLinearLayout extends LinearLayout {

    /**
     * -1 marks an unset attribute; a value at or below zero in either field leaves measuring to
     * LinearLayout unchanged.
     */
    private int mOriginalWith = -1, mOriginalHeight = -1;

    public DesignScaleLinearLayout(Context context) {
        super(context);

    }

    public DesignScaleLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OrignalScale);
        mOriginalWith = typedArray.getInteger(R.styleable.OrignalScale_orignalWidth, -1);
        mOriginalHeight = typedArray.getInteger(R.styleable.OrignalScale_orignalHeight, -1);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mOriginalWith > 0 && mOriginalHeight > 0) {

            int mode = MeasureSpec.getMode(widthMeasureSpec);
            // An UNSPECIFIED width gives no size to scale from, so the view throws rather than
            // measure.
            if(mode == MeasureSpec.UNSPECIFIED){
                throw new IllegalArgumentException(getClass().getCanonicalName()+" layout_width can't be wrap_content mode");
            }
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            // For a 750 by 300 design and a 1080 px width, the scale is 1.44 and the height 432;
            // the int cast drops any fraction.
            float containedScale = (float) widthSize / mOriginalWith;
            int contentHeight = (int) (mOriginalHeight * containedScale);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
