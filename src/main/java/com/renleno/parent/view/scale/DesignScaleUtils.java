/*
 * Shared measuring helper for the scaling views. parseAttrs turns XML attributes into an
 * OrignalScale, and fitHeight uses that value during onMeasure to replace the height spec with an
 * exact height derived from the width.
 */
package com.renleno.parent.view.scale;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.renleno.parent.R;

public class DesignScaleUtils {

    private DesignScaleUtils(){

    }


    /**
     * Reads the design size from the OrignalScale attributes; an unset attribute yields -1.
     */
    public static OrignalScale parseAttrs(Context context , AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.OrignalScale);
        int originalWith = typedArray.getInteger(R.styleable.OrignalScale_orignalWidth,-1);
        int originalHeight = typedArray.getInteger(R.styleable.OrignalScale_orignalHeight,-1);
        typedArray.recycle();
        return new OrignalScale(originalWith,originalHeight);
    }

    public static int fitHeight(OrignalScale originalScale,int widthMeasureSpec,int heightMeasureSpec){
        // A null scale, or a non-positive width or height, returns the incoming height spec as is;
        // the width spec's mode is not checked here.
        if(originalScale != null && originalScale.originalWith > 0 && originalScale.originalHeight > 0) {

            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            float containedScale = (float) widthSize / originalScale.originalWith;
            // A 720 px width with a 375 by 200 design gives a scale of 1.92 and an exact height of
            // 384; the cast cuts off any fraction.
            int contentHeight = (int) (originalScale.originalHeight * containedScale);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(contentHeight, View.MeasureSpec.EXACTLY);
        }

        return heightMeasureSpec;
    }

    /**
     * Immutable design size; -1 in either field disables scaling.
     */
    public static class OrignalScale{

        public final int originalWith;
        public final int originalHeight;

        public OrignalScale(int orignalWith, int originalHeight) {
            this.originalWith = orignalWith;
            this.originalHeight = originalHeight;
        }
    }
}
