/*
 * Titled grid of filter chips for one exam filter category, where each tap toggles a chip in or
 * out of a selection set. setCategory copies the category's filters into the list the adapter
 * shows and clears the selection. The click listener flips membership and redraws, and each item
 * holder reads the same set to pick its selected or normal look. getSelected copies the set out
 * for the caller.
 */
package com.renleno.parent.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renleno.common.adapter.base.BaseViewHolder;
import com.renleno.common.adapter.base.InnerBaseAdapter;
import com.renleno.parent.R;
import com.renleno.parent.bean.base.ExamFilter;
import com.renleno.parent.bean.base.ExamFilterCategory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ExamFilterCategoryGrid extends LinearLayout{

    private ExamFilterCategory data;
    private GridView mGridView;
    private TextView mTitle;
    private List<ExamFilter> mFilters = new ArrayList<>();
    private InnerBaseAdapter mAdapter;
    /**
     * Membership is decided by ExamFilter's equals and hashCode, so two equal filters count as one
     * selection.
     */
    private HashSet<ExamFilter> mSelectedFitlers = new HashSet<>();
    public ExamFilterCategoryGrid(Context context) {
        super(context);
        init();
    }

    public ExamFilterCategoryGrid(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.temp_exam_filter_category,this,true);
        mTitle=(TextView)findViewById(R.id.title);
        mGridView=(GridView)findViewById(R.id.gridview);
        mAdapter=BaseViewHolder.adapter(ItemHolder.class,this);
        mGridView.setAdapter(mAdapter);
        mAdapter.setData(mFilters,false);
        mAdapter.setOnItemClickListener(onItemClickListener);

    }

    private final InnerBaseAdapter.OnItemClickListener onItemClickListener=new InnerBaseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(InnerBaseAdapter<?> adapter, View v, int position, int action) {
            // A second tap on a selected filter deselects it; the whole grid is redrawn so the
            // holder restyles the chip.
            ExamFilter filter=(ExamFilter)mAdapter.getData(position);
            if(mSelectedFitlers.contains(filter)){
                mSelectedFitlers.remove(filter);
            }else{
                mSelectedFitlers.add(filter);
            }
            mAdapter.notifyDataSetChanged();
        }
    };

    public void setCategory(ExamFilterCategory data){
        this.data=data;
        resetView();
    }

    public ExamFilterCategory getCategory(){
        return data;
    }

    /**
     * Appends rather than replaces, so the caller should pass an empty list; order follows the
     * HashSet, not the grid. A null list is ignored.
     */
    public void getSelected(List<ExamFilter> out){
        if(out!=null){
            for (ExamFilter f : mSelectedFitlers) {
                out.add(f);
            }
        }
    }
    private void resetView() {
        mFilters.clear();
        // Selection is cleared because it belongs to the previous category's filters.
        mSelectedFitlers.clear();
        if(data!=null){
            mFilters.addAll(data.getFilters());
        }
        // A null category leaves an empty grid and a blank title.
        mTitle.setText(data==null?"":data.getName());
        mAdapter.notifyDataSetChanged();
    }

    private class ItemHolder extends BaseViewHolder<ExamFilter> {
        private TextView title;
        @Override
        protected void onCreate(Context context, ViewGroup parent) {
            setContentView(R.layout.item_exam_filter);
            title=(TextView)findViewById(R.id.title);
        }

        @Override
        protected void onDataChanged(int position, ExamFilter data) {
            // Click binding is redone on every bind so the position passed to the listener matches
            // the item now shown in a recycled view.
            bindClick(getView(),position,0);
            title.setText(data.getName());
            if (mSelectedFitlers.contains(data)) {
                title.setBackgroundResource(R.drawable.btn_exam_filter_selected);
                title.setTextColor(title.getResources().getColor(R.color.white));
            }else{
                title.setBackgroundResource(R.drawable.btn_exam_filter_normal);
                title.setTextColor(0xFF191919);
            }
        }
    }
}
