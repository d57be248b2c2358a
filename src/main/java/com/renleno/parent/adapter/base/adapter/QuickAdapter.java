/*
 * Pins BaseQuickAdapter's holder type to BaseAdapterHelper, so a subclass only names its item
 * type. Each constructor passes its arguments unchanged to the matching BaseQuickAdapter
 * constructor: either one layout for every row, or a MultiItemTypeSupport, each with or without a
 * starting data list.
 */
package com.renleno.parent.adapter.base.adapter;

import android.content.Context;

import java.util.List;

/**
 * BaseQuickAdapter with the plain BaseAdapterHelper as its holder.
 */
public abstract class QuickAdapter<T> extends BaseQuickAdapter<T, BaseAdapterHelper> {

    public QuickAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    protected QuickAdapter(Context context, MultiItemTypeSupport<T> multiItemTypeSupport) {
        super(context, multiItemTypeSupport);
    }

    protected QuickAdapter(Context context, MultiItemTypeSupport<T> multiItemTypeSupport, List<T> data) {
        super(context, multiItemTypeSupport, data);
    }
}
