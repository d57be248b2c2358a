/*
 * Caches a row's views in a SparseArray keyed by view id. The first getView for an id does a
 * findViewById, and later calls reuse the stored view. The typed getters and setText all go
 * through this cache.
 */
package com.renleno.parent.adapter.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of the quick adapters: looks views up by id once and keeps them.
 */
public class BaseAdapterHelper extends RecyclerView.ViewHolder {

    /**
     * The cache lives as long as this holder and is keyed by view id.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseAdapterHelper(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id missing from the row stores null, so it is looked up again on the next call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) view;
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    /**
     * Returns this so several setText calls can be chained.
     */
    public BaseAdapterHelper setText(int viewId, String value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public View getConvertView() {
        return itemView;
    }
}
