/*
 * Displays ShowableData items as cells with an icon, a title and an optional subtitle, built on
 * the common module's base adapter. The adapter creates one VH per cell. On bind, the holder
 * stores the item and its position. A click anywhere on the cell goes through onCellClick to the
 * base class's performItemClick, using that stored position.
 */
package com.renleno.parent.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renleno.common.adapter.base.BaseRecyclerAdapter;
import com.renleno.parent.R;
import com.renleno.parent.bean.base.ShowableData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FindCategoryAdapter extends BaseRecyclerAdapter<ShowableData, FindCategoryAdapter.VH> {

    public FindCategoryAdapter(List<ShowableData> data) {
        setData(data, false);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View rootView = layoutInflater.inflate(R.layout.temp_find_tow_cell_item, parent, false);
        return new VH(rootView);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.setData(getData(position), position);
    }

    public class VH extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mImg;
        private TextView mTitle;
        private TextView mTitleSub;

        private View rootView;
        private int index;
        private ShowableData data;

        public VH(View rootView) {
            super(rootView);
            this.rootView = rootView;
            mImg = (ImageView) rootView.findViewById(R.id.img);
            mTitle = (TextView) rootView.findViewById(R.id.title);
            mTitleSub = (TextView) rootView.findViewById(R.id.title_sub);
        }

        /**
         * A null item is accepted: image, title and subtitle all become null, the subtitle view is
         * hidden, and the image load receives a null path.
         */
        public void setData(ShowableData d, int position) {
            this.index = position;
            // The listener is set again on every bind, and index and data are refreshed, so a
            // recycled holder reports the item it now shows.
            rootView.setOnClickListener(this);
            data = d;
            String img = d == null ? null : d.getIconUrl();
            String title = d == null ? null : d.getTitle();
            String sub = d == null ? null : d.getSubTitle();
            // A null or empty subtitle collapses the subtitle view.
            if (TextUtils.isEmpty(sub)) {
                mTitleSub.setVisibility(View.GONE);
            } else {
                mTitleSub.setVisibility(View.VISIBLE);
            }
            Picasso.with(mImg.getContext()).load(img).into(mImg);
            mTitle.setText(title);
            mTitleSub.setText(sub);
        }

        @Override
        public void onClick(View v) {
            // Only the root view gets this listener here, so clicks normally reach the default
            // branch.
            switch (v.getId()) {
                case R.id.img:
                    break;
                default:
                    onCellClick(v, index, data);
                    break;
            }
        }
    }

    private void onCellClick(View v, int index, ShowableData data) {
        performItemClick(v, index);
    }

}
