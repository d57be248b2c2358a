/*
 * Hands holder creation and the row type pair to a creator given at construction, so one creator
 * object can define several row types without an adapter subclass.
 */
package com.renleno.common.adapter.base;

import java.util.List;

/**
 * Holder adapter whose holders and row types come from a ViewHolderCreator.
 */
public class SimpleHolderAdapter<T> extends BaseHolderAdapter<T> {

    private final BaseViewHolder.ViewHolderCreator mCreator;

    public SimpleHolderAdapter(BaseViewHolder.ViewHolderCreator creator, List<T> data) {
        super(data);
        mCreator = creator;
    }

    @Override
    public BaseViewHolder<?> createViewHolder(int position) {
        return mCreator.createViewHolder(position);
    }

    @Override
    public int getViewHolderType(int position) {
        // The result must stay below the creator's type count, which ListView uses to size its
        // recycling.
        return mCreator.getViewHolderType(position);
    }

    @Override
    public int getViewHolderTypeCount() {
        return mCreator.getViewHolderTypeCount();
    }
}
