/*
 * Plugs BaseViewHolder into ListView's view recycling. getView gets a recycled view's holder back
 * from its tag, and the row type hooks of ViewHolderCreator feed getItemViewType and
 * getViewTypeCount, which default to one type, 0.
 */
package com.renleno.common.adapter.base;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Builds each row from a BaseViewHolder that subclasses create, once per row view, and binds
 * the row's data to it on every getView.
 */
public abstract class BaseHolderAdapter<T> extends InnerBaseAdapter<T> implements BaseViewHolder.ViewHolderCreator {

    public BaseHolderAdapter() {
    }

    public BaseHolderAdapter(List<T> data) {
        // Keeps the list without notifying, since nothing can observe this adapter while it is
        // still being constructed.
        setData(data, false);
    }

    @Override
    public int getViewHolderType(int position) {
        return 0;
    }

    @Override
    public int getViewHolderTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView reuses a view only for rows of the same type, so an override must return 0 to
        // getViewHolderTypeCount() minus one.
        return getViewHolderType(position);
    }

    @Override
    public int getViewTypeCount() {
        return getViewHolderTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder<?> holder;
        if (convertView == null) {
            holder = createViewHolder(position);
            convertView = holder.create(this, parent);
        } else {
            holder = (BaseViewHolder<?>) convertView.getTag();
        }
        holder.bind(position, getData(position));
        return convertView;
    }
}
