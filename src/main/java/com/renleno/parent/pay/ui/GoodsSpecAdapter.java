/*
 * Adapts a list of goods specs into checkable text items that behave as a single choice. One
 * stored index marks the selected item. Binding checks only the item at that index, and a click
 * stores the new index and rebinds every item so the old one unchecks. Each holder keeps a
 * reference to itself on its view, so a click resolves to the holder's current adapter position.
 */
package com.renleno.parent.pay.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.renleno.common.adapter.base.BaseRecyclerAdapter;
import com.renleno.parent.R;
import com.renleno.parent.pay.GoodsSpec;

import java.util.List;

public class GoodsSpecAdapter extends BaseRecyclerAdapter<GoodsSpec, GoodsSpecAdapter.SpecViewHolder> {
    /**
     * Defaults to 0, so the first spec is selected until a click or setCurrentSelect changes it.
     */
    private int mCurrentSelectPosition;

    public GoodsSpecAdapter(List<GoodsSpec> data) {
        setData(data, false);
    }

    /**
     * Stores the index only; the caller must notify the adapter to refresh the checked states.
     */
    public void setCurrentSelect(int pos) {
        mCurrentSelectPosition = pos;
    }

    public GoodsSpec getCurrentSelect() {
        return getData(mCurrentSelectPosition);
    }

    @Override
    public GoodsSpecAdapter.SpecViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_spec, parent, false);
        return new SpecViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GoodsSpecAdapter.SpecViewHolder holder, int position) {
        holder.onDataChanged(position, getData(position));
    }

    @Override
    protected void performItemClick(View itemView, int position) {
        super.performItemClick(itemView, position);
        mCurrentSelectPosition = position;
        notifyDataSetChanged();
    }

    class SpecViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView goodsSpec;

        public SpecViewHolder(View itemView) {
            super(itemView);
            goodsSpec = (CheckedTextView) itemView.findViewById(R.id.btn_goods_spec);
            // Stored once per holder, because holders are reused. The position is looked up at
            // click time, not captured at bind time.
            goodsSpec.setTag(R.id.btn_goods_spec, this);
            goodsSpec.setOnClickListener(innerOnClickListener);
        }

        protected void onDataChanged(int pos, GoodsSpec spec) {
            goodsSpec.setText(spec.getName());
            // Checked state is derived on each bind from the stored index, so recycled views never
            // keep a stale check.
            goodsSpec.setChecked(pos == mCurrentSelectPosition);
        }
    }

    private final View.OnClickListener innerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.btn_goods_spec);
            if (tag instanceof GoodsSpecAdapter.SpecViewHolder) {
                GoodsSpecAdapter.SpecViewHolder holder = (GoodsSpecAdapter.SpecViewHolder) tag;
                performItemClick(holder.itemView, holder.getAdapterPosition());
            }
        }
    };
}
