/*
 * Drives a MultiPageView that shows OrgCase entries as pages, each with an image and a
 * description, through an inner MultiPageAdapter that reads the current list. It also listens for
 * the pager's size so it can set a negative page margin derived from the width. Taps on a page
 * image are forwarded to a PageClickListener. The constructor wires up the adapter, the
 * transformer and the size listener, and setData replaces the list and rebinds.
 */
package com.renleno.parent.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renleno.parent.R;
import com.renleno.parent.bean.base.OrgCase;
import com.renleno.parent.imageloader.ImageLoader;
import com.renleno.parent.utils.ScaleAlphaPageTransformer;
import com.renleno.parent.view.MultiPageAdapter;
import com.renleno.parent.view.MultiPageView;

import java.util.List;

public class OrgCasePageView implements MultiPageView.OnFetchSizeListener {

    private final MultiPageView mViewPager;
    private final PageClickListener mPageClickListener;

    private List<OrgCase> mPageData;
    private ScaleAlphaPageTransformer pageTransformer;

    public OrgCasePageView(MultiPageView viewPager, PageClickListener l) {
        this.mViewPager = viewPager;
        this.mPageClickListener = l;
        // Field initializers run before the constructor body, so mPagerAdapter and onClickListener
        // already exist when they are used here.
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setOnFecthSizeListener(this);
        mViewPager.setDrawingCacheEnabled(false);
        pageTransformer = new ScaleAlphaPageTransformer();
        pageTransformer.setType(true, true);
        mViewPager.setPageTransformer(true, pageTransformer);
    }

    public void setData(List<OrgCase> data) {
        this.mPageData = data;
        // Clearing the adapter and attaching it again before notifying makes the pager rebind from
        // the new list, rather than only receiving a change notification.
        mViewPager.setAdapter(null);
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.notifyDataSetChanged();
    }

    private final MultiPageAdapter mPagerAdapter = new MultiPageAdapter() {
        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return mPageData == null ? 0 : mPageData.size();
        }

        @Override
        public View getPageView(int index, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_shop_activities_sub_page, parent, false);
            }

            ImageView img = (ImageView) convertView.findViewById(R.id.imageview);
            TextView desc = (TextView) convertView.findViewById(R.id.desc);
            String img_url = null;
            String desc_str = null;
            OrgCase data = null;
            if (mPageData != null) {
                data = mPageData.get(index);
            }
            if (data != null) {
                img_url = data.getPic();
                desc_str = data.getDesc();
            }

            Log.d("ttt", index + "-->x:" + convertView.getScaleX() + ",y:" + convertView.getScaleY() + ",a:" + convertView.getAlpha());

            // A recycled page view may still carry scale, alpha or a cached drawing from the page
            // transformer, so these are reset to identity before reuse.
            convertView.setAlpha(1f);
            convertView.setScaleX(1f);
            convertView.setScaleY(1f);
            convertView.clearAnimation();
            convertView.destroyDrawingCache();
            convertView.forceLayout();
            convertView.requestLayout();


            ImageLoader.loadImage(img.getContext(), img_url, img);
            desc.setText(desc_str);

            img.setOnClickListener(onClickListener);
            // The item is stored under a keyed tag so the shared click listener can find it; a
            // null item leaves the tag null, and a click then does nothing.
            img.setTag(R.id.imageview, data);
            return convertView;
        }
    };


    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.imageview);
            if (tag instanceof OrgCase) {
                if (mPageClickListener != null) {
                    mPageClickListener.onPageClick((OrgCase) tag);
                }
            }
        }
    };

    private int pageWidth = -1;

    @Override
    public boolean onFetchSize(int width, int height) {
        // The margin is recalculated only when the width changes; further calls with the same
        // width return false and leave the margin unchanged.
        if (pageWidth != width) {
            pageWidth = width;
            float offset = mViewPager.getResources().getDimensionPixelSize(R.dimen.viewpage_transformer_offset);
            // For example, with width 1000 and offset 20: new_width is 960, the drawn width is
            // 768, and the margin is (192 * 0.5) - 10 = 86, so the page margin becomes -86.
            float new_width = width - 2 * offset;
            float new_draw_width = new_width * 0.8f;
            float new_margin = ( new_width - new_draw_width ) * 0.5f - offset * 0.5f;

            mViewPager.setPageMargin(-(int) new_margin);
            mViewPager.forceLayout();
            mViewPager.requestLayout();
            mViewPager.postInvalidate();
            return true;
        } else {
            return false;
        }
    }

    public interface PageClickListener {
        void onPageClick(OrgCase img);
    }
}
