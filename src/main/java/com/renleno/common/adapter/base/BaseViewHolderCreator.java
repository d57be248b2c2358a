/*
 * Gives holder creators defaults of type 0 for every position and a type count of 0.
 */
package com.renleno.common.adapter.base;

public abstract class BaseViewHolderCreator implements BaseViewHolder.ViewHolderCreator {

    @Override
    public int getViewHolderType(int position) {
        return 0;
    }

    @Override
    public int getViewHolderTypeCount() {
        return 0;
    }
}
