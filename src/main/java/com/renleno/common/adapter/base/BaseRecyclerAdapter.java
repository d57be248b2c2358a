package com.renleno.common.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list kept by reference; subclasses create and bind their own
 * holders and report row clicks through performItemClick.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    private List<T> mData = new ArrayList<T>();
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setData(List<T> data, boolean notify) {
        mData = data;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Null for a position outside the list.
     */
    public T getData(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected void performItemClick(View itemView, int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(this, itemView, position);
        }
    }
}
