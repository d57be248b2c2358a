/*
 * Base adapter that holds a context, either a single layout id or a MultiItemTypeSupport, and the
 * item list. When MultiItemTypeSupport is set, getItemViewType and onCreateViewHolder ask it for
 * the type and layout; otherwise they use layoutResId. onBindViewHolder tags the row with its
 * position and sets a click listener that forwards that position, then calls convert. addAll and
 * remove change the list and redraw the whole list.
 */
package com.renleno.parent.adapter.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a shared list: inflates the row layout, tags each row with its
 * position, forwards row clicks and lets subclasses fill the row in convert.
 */
public abstract class BaseQuickAdapter<T, H extends BaseAdapterHelper> extends RecyclerView.Adapter<BaseAdapterHelper> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected final Context context;
    protected final int layoutResId;
    /**
     * This is the caller's own list, or a new empty one when null was passed.
     */
    protected final List<T> data;
    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;
    private OnItemClickListener mOnItemClickListener;

    public BaseQuickAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    /**
     * The list is kept, not copied, so changes the caller makes to it show after a notify.
     */
    public BaseQuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(Context context, MultiItemTypeSupport<T> multiItemTypeSupport) {
        this(context, multiItemTypeSupport, null);
    }

    public BaseQuickAdapter(Context context, MultiItemTypeSupport<T> multiItemTypeSupport, List<T> data) {
        // layoutResId becomes 0 here, so this adapter needs MultiItemTypeSupport for its layouts;
        // the next line sets it.
        this(context, 0, data);
        this.mMultiItemTypeSupport = multiItemTypeSupport;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mMultiItemTypeSupport != null) {
            return mMultiItemTypeSupport.getItemViewType(position, data.get(position));
        }
        // With no MultiItemTypeSupport, every row gets RecyclerView's default type 0.
        return super.getItemViewType(position);
    }

    @Override
    public BaseAdapterHelper onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int layoutId = mMultiItemTypeSupport != null ? mMultiItemTypeSupport.getLayoutId(viewType) : layoutResId;
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new BaseAdapterHelper(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final BaseAdapterHelper helper, int position) {
        // The tag holds the position from the latest bind, and the click listener reads it at
        // click time.
        helper.itemView.setTag(position);
        // A new listener is set on each bind and checks mOnItemClickListener only when clicked, so
        // a listener set after binding still takes effect.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
                }
            }
        });
        // onCreateViewHolder always creates a plain BaseAdapterHelper, so a subclass with a
        // narrower H gets a ClassCastException when its convert runs.
        convert((H) helper, data.get(position), position);
    }

    /**
     * Appends the items to the shared list and refreshes.
     */
    public void addAll(List<T> items) {
        // A null argument adds nothing but still redraws the list.
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // This removes by index; an out-of-range position throws IndexOutOfBoundsException.
        data.remove(position);
        notifyDataSetChanged();
    }

    protected abstract void convert(H helper, T item);

    /**
     * By default the position is dropped; subclasses override this form to use it.
     */
    protected void convert(H helper, T item, int position) {
        convert(helper, item);
    }
}
