/*
 * Lets one adapter choose a view type per item and a layout per type.
 */
package com.renleno.parent.adapter.base.adapter;

public interface MultiItemTypeSupport<T> {
    public int getLayoutId(int itemType);

    public int getItemViewType(int pos, T t);
}
