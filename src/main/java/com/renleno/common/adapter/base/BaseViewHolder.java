/*
 * The adapter calls create once for each new row view, which records the adapter and parent and
 * runs onCreate, and then calls bind for every position that view shows. The static adapter
 * methods wrap a holder class in a SimpleAdapter, so a list needs no adapter subclass of its own.
 */
package com.renleno.common.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * One list row: onCreate inflates it with setContentView and finds its views, onDataChanged
 * fills it for each position. The row view carries its holder as tag.
 */
public abstract class BaseViewHolder<T> {

    public interface ViewHolderCreator {
        BaseViewHolder<?> createViewHolder(int position);

        int getViewHolderType(int position);

        int getViewHolderTypeCount();
    }

    private InnerBaseAdapter<?> mAdapter;
    private ViewGroup mParent;
    private View mView;

    protected abstract void onCreate(Context context, ViewGroup parent);

    protected abstract void onDataChanged(int position, T data);

    /**
     * Relies on mParent, which only create sets, for layout params without attaching. Call it
     * inside onCreate before findViewById or getView, which both read mView.
     */
    protected void setContentView(int layoutResId) {
        mView = LayoutInflater.from(mParent.getContext()).inflate(layoutResId, mParent, false);
    }

    protected View findViewById(int id) {
        return mView.findViewById(id);
    }

    public View getView() {
        return mView;
    }

    protected void bindClick(View v, int position) {
        bindClick(v, position, 0);
    }

    /**
     * A click on v reports position and action to the adapter's OnItemClickListener.
     */
    protected void bindClick(View v, final int position, final int action) {
        // Each call replaces the view's listener, so calling it from onDataChanged moves a
        // recycled view to its current position. The click does nothing when the adapter has no
        // listener.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapter.performItemClick(view, position, action);
            }
        });
    }

    View create(InnerBaseAdapter<?> adapter, ViewGroup parent) {
        mAdapter = adapter;
        mParent = parent;
        onCreate(parent.getContext(), parent);
        // getView reads this tag to reuse the holder for a recycled view. If onCreate never called
        // setContentView, mView is null and this throws.
        mView.setTag(this);
        return mView;
    }

    @SuppressWarnings("unchecked")
    void bind(int position, Object data) {
        // The cast is unchecked, so an item of the wrong type throws ClassCastException only once
        // the subclass's typed override is entered.
        onDataChanged(position, (T) data);
    }

    public static <T> InnerBaseAdapter<T> adapter(Class<? extends BaseViewHolder> holderClass, Object parent) {
        return adapter(holderClass, parent, new ArrayList<T>());
    }

    public static <T> InnerBaseAdapter<T> adapter(Class<? extends BaseViewHolder> holderClass, Object parent, List<T> data) {
        return new SimpleAdapter<T>(holderClass, parent, data);
    }

    /**
     * Builds holders of one class by reflection. parent is the outer instance of an inner holder
     * class, or null for a static or top-level one.
     */
    public static class SimpleAdapter<T> extends BaseHolderAdapter<T> {

        private final Class<? extends BaseViewHolder> mHolderClass;
        private final Object mParent;

        public SimpleAdapter(Class<? extends BaseViewHolder> holderClass, Object parent, List<T> data) {
            super(data);
            mHolderClass = holderClass;
            mParent = parent;
        }

        @Override
        public BaseViewHolder<?> createViewHolder(int position) {
            try {
                // Takes the first declared constructor that fits: one with no parameters when
                // mParent is null, otherwise one with a single parameter that accepts mParent.
                // This runs once per new row view, not per bind.
                for (Constructor<?> c : mHolderClass.getDeclaredConstructors()) {
                    Class<?>[] types = c.getParameterTypes();
                    if (mParent == null ? types.length == 0 : (types.length == 1 && types[0].isInstance(mParent))) {
                        c.setAccessible(true);
                        return (BaseViewHolder<?>) (mParent == null ? c.newInstance() : c.newInstance(mParent));
                    }
                }
            } catch (Exception e) {
                // Reflection failures, including an exception thrown by the holder's constructor,
                // are rethrown unchecked with the cause attached.
                throw new RuntimeException(e);
            }
            throw new RuntimeException("no constructor for " + mHolderClass);
        }
    }
}
