/*
 * Horizontal strip of ShowableData cards under a title and subtitle, sized so two cards fit across
 * the visible width. init sets up the list: an ItemSizeFactory rewrites each card's width, a
 * decoration adds a left gap before each card, and taps are forwarded to the TowCellCallback with
 * the tapped item and position. setCellData refills mData, the list handed to the adapter at
 * construction, and tags the strip with a category id the caller can read back.
 */
package com.renleno.parent.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renleno.common.adapter.base.BaseRecyclerAdapter;
import com.renleno.parent.R;
import com.renleno.parent.adapter.FindCategoryAdapter;
import com.renleno.parent.bean.base.ShowableData;

import java.util.ArrayList;
import java.util.List;

public class FindTowCellView extends LinearLayout implements View.OnClickListener {
    private List<ShowableData> mData=new ArrayList<>();
    private TextView mTitle,mTitleSub;

    private DynamicItemSizeRecyclerView mRecycleView;
    private FindCategoryAdapter mAdapter = new FindCategoryAdapter(mData);
    private Object categoryId;
    public FindTowCellView(Context context) {
        super(context);
        init();
    }

    public FindTowCellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Gap in pixels, read from a dimension resource; it feeds both the card width and the
     * decoration.
     */
    private float itemSpze;
    private void init() {
        itemSpze = getResources().getDimensionPixelSize(R.dimen.listview_horizontal_space);
        LayoutInflater.from(getContext()).inflate(R.layout.temp_find_tow_cell, this, true);
        mRecycleView = (DynamicItemSizeRecyclerView) findViewById(R.id.recycler_view);
        //适配宽度，每个条目占两列中的一列
        mRecycleView.setItemSizeFactory(new DynamicItemSizeRecyclerView.ItemSizeFactory() {
            @Override
            public void onResolveItemSize(DynamicItemSizeRecyclerView parent, int width, View item) {
                // Three gaps are taken off and the rest halved: with a 720 px width and a 20 px
                // gap each card is (720 - 60) / 2 = 330 px, so two cards plus their left gaps fill
                // 700 px and leave one gap on the right.
                item.getLayoutParams().width = (int) ((width - itemSpze*3) / 2);
                // Setting the params back requests a new layout so the changed width takes effect.
                item.setLayoutParams(item.getLayoutParams());
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        mRecycleView.addItemDecoration(new SpaceItemDecoration((int) itemSpze));
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(mAdapter);
        mTitle = (TextView) findViewById(R.id.tv_find_title);
        mTitleSub = (TextView) findViewById(R.id.tv_find_sub_title);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // Clicks are dropped while no callback is set.
                if(mTowCellCallback!=null){
                    mTowCellCallback.onCellClick(FindTowCellView.this,(ShowableData)adapter.getData(position),position);
                }
            }
        });
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Only the left side gets the gap; the other sides stay 0.
            outRect.left = space;

        }
    }

    public void setCategoryInfo(String title) {
        // A null subtitle clears the subtitle text.
        setCategoryInfo(title,null);
    }

    public void setCategoryInfo(String title,String subTitle) {
        mTitle.setText(title);
        mTitleSub.setText(subTitle);
    }
    //加载数据
    public void setCellData(Object categoryId,List<? extends ShowableData> data) {
        this.categoryId=categoryId;
        // A null or empty list leaves the strip empty but still notifies, so old cards vanish.
        mData.clear();
        if(data!=null&&!data.isEmpty()) {
            mData.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
    }

    public Object getCategoryId(){
        return categoryId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_find_more:
                if (mTowCellCallback != null) {

                }
                break;
        }
    }

    private TowCellCallback mTowCellCallback;

    public void setTowCellCallback(TowCellCallback c) {
        this.mTowCellCallback = c;
    }

    public interface TowCellCallback {
        void onCellClick(FindTowCellView cellView, ShowableData data, int pos);
    }
}
