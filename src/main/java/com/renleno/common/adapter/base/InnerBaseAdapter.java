package com.renleno.common.adapter.base;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView adapter over a list kept by reference, with an item click listener that
 * holders reach through bindClick.
 */
public abstract class InnerBaseAdapter<T> extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(InnerBaseAdapter<?> adapter, View v, int position, int action);
    }

    private List<T> mData = new ArrayList<T>();
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Keeps the list itself, so later changes to it show after notifyDataSetChanged. With notify
     * true the list is redrawn at once.
     */
    public void setData(List<T> data, boolean notify) {
        mData = data;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public T getData(int position) {
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return getData(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    void performItemClick(View v, int position, int action) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(this, v, position, action);
        }
    }
}
