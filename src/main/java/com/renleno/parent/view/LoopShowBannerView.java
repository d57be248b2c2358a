/*
 * Auto-advancing, looping image banner built on a MultiPageView, a PageIndicatorView and a
 * progress bar. setData stores the image URLs, sizes the indicator and jumps to a page near the
 * middle of a very long virtual page range, so the user can swipe either way. Each virtual
 * position maps to a real image by modulo. A timer posted on the view advances one page per
 * interval; it is restarted on page changes, attach and visibility, and cancelled on hide or
 * detach. Height can be derived from the width through DesignScaleUtils.
 */
package com.renleno.parent.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renleno.parent.R;
import com.renleno.parent.imageloader.ImageLoader;
import com.renleno.parent.view.scale.DesignScaleUtils;

import java.util.List;

public class LoopShowBannerView extends FrameLayout {


    private MultiPageView mPageView;
    private PageIndicatorView mPageIndicator;
    private ProgressBar mProgressBar;
    private String[] mData;

    public LoopShowBannerView(Context context) {
        super(context);
        initWidgets();
    }

    public LoopShowBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidgets();
        // Only this constructor reads the scale attributes; a banner built from code alone leaves
        // mScale null.
        mScale = DesignScaleUtils.parseAttrs(context,attrs);
    }

    private void initWidgets() {
        LayoutInflater.from(getContext()).inflate(R.layout.temp_loop_show_banner, this, true);

        mPageView = (MultiPageView) findViewById(R.id.pageview);
        mPageView.addOnPageChangeListener(mOnPageChangeListener);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mPageIndicator = (PageIndicatorView) findViewById(R.id.page_indecator);
        mPageIndicator.setIndicatorInfo(0, R.drawable.dot_normal, R.drawable.dot_seleted);

        mPageView.setAdapter(mAdapter);
    }

    private DesignScaleUtils.OrignalScale mScale ;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, DesignScaleUtils.fitHeight(mScale,widthMeasureSpec,heightMeasureSpec));
    }

    public LoopShowBannerView setPageIndecator(int normalResId, int selectedResId) {
        return setPageIndecator(0, normalResId, selectedResId);
    }

    public LoopShowBannerView setPageIndecator(int dotSpcae, int normalResId, int selectedResId) {
        mPageIndicator.setIndicatorInfo(dotSpcae, getResources().getDrawable(normalResId), getResources().getDrawable(selectedResId));
        return this;
    }

    private int mTimeIntervel;

    public LoopShowBannerView setTimeIntervel(int intervelMillis) {
        this.mTimeIntervel = intervelMillis;
        return this;
    }

    private int mDefImgResId = R.drawable.img_def;

    public LoopShowBannerView setDefaultImage(int defImageResId) {
        this.mDefImgResId = defImageResId;
        notifyDataSetChanged();
        return this;
    }

    public void setLoadStatus(boolean isLoading) {
        if (isLoading) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    public LoopShowBannerView setData(List<String> data) {
        // A null list becomes an empty array, which stops the timer below.
        String[] array = new String[data == null ? 0 : data.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = data.get(i);
        }
        return setData(array);
    }

    public LoopShowBannerView setData(String[] data) {
        this.mData = data;
        this.mPageIndicator.setPageCount(getRealCount());
        notifyDataSetChanged();
        int index = getCenterZero();
        // getCenterZero returns -1 when there are no pages, so the pager is put at 0 instead.
        if (index < 0) {
            mPageView.setCurrentItem(0);
        } else {
            mPageView.setCurrentItem(index);
        }

        if (mData != null && mData.length > 0) {
            resetTiemr();
        } else {
            removeCallbacks(timerRunnable);
            removeCallbacks(timerStartRunnable);
        }
        return this;
    }

    private static final int DEFAULT_TIME_INTERVEL = 5000;

    private int getDelayedTime() {
        // Interval rule: 0 or less uses 5000 ms, 1 to 999 is raised to 1000 ms, and anything else
        // is kept; for example 300 gives 1000.
        return (this.mTimeIntervel <= 0 ? DEFAULT_TIME_INTERVEL : (mTimeIntervel < 1000 ? 1000 : this.mTimeIntervel));
    }

    private void resetTiemr() {
        // Cancels any pending tick, and any pending start of one, before a new one is scheduled.
        removeCallbacks(timerRunnable);
        removeCallbacks(timerStartRunnable);
        // With no pages there is nothing to advance, so no tick is scheduled.
        if (mAdapter.getCount() > 0) {
            post(timerStartRunnable);
        }
    }

    /**
     * Posted by resetTiemr to schedule the first tick. Every path that stops the timer removes it
     * too, or it would start the timer again once it runs.
     */
    private final Runnable timerStartRunnable = new Runnable() {
        @Override
        public void run() {
            // The first tick waits one full interval after this post runs.
            LoopShowBannerView.this.postDelayed(timerRunnable, getDelayedTime());
        }
    };

    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mData == null || mData.length <= 0) {
                return;
            }
            int pageIndex = mPageView.getCurrentItem() + 1;
            // Past the last virtual page the pager jumps back near the middle without animation.
            // With 3 images the count is 64800; from 64799 the next index 64800 gives 64800 % 3 =
            // 0, so it jumps to 32400 + 0, which shows image 0 as the next page would.
            if (pageIndex >= mAdapter.getCount()) {
                int realPageIndex = pageIndex % getRealCount();
                pageIndex = getCenterZero() + realPageIndex;
                mPageView.setCurrentItem(pageIndex, false);
            } else {
                mPageView.setCurrentItem(pageIndex, true);
            }
            // Removing before reposting keeps a single tick pending.
            removeCallbacks(this);
            postDelayed(this, getDelayedTime());
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resetTiemr();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            resetTiemr();
        } else {
            removeCallbacks(timerRunnable);
            removeCallbacks(timerStartRunnable);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            resetTiemr();
        } else {
            removeCallbacks(timerRunnable);
            removeCallbacks(timerStartRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both runnables are removed on detach so no tick runs against a detached view.
        removeCallbacks(timerRunnable);
        removeCallbacks(timerStartRunnable);
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public interface LoopActionListener {
        /**
         * 页面点击
         *
         * @param index 点击页码index(真实index非循环index)
         */
        void onPageClick(int index);
    }

    private LoopActionListener mLoopActionListener;

    public LoopShowBannerView setLoopActionListener(LoopActionListener l) {
        this.mLoopActionListener = l;
        return this;
    }

    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int paegIndex) {
            resetTiemr();
            int realCount = getRealCount();
            // The pager reports a virtual index and the indicator wants the real one; for example
            // 32401 with 3 images selects dot 1.
            if (paegIndex > realCount - 1) {
                mPageIndicator.setSelect(paegIndex % getRealCount());
            } else {
                mPageIndicator.setSelect(paegIndex);
            }
        }
    };

    private final OnClickListener mOnPageClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mLoopActionListener != null) {
                Object obj = v.getTag();
                // The tag is the real image index set in getPageView, so the listener gets 0 to
                // image count minus 1.
                if (obj instanceof Integer) {
                    mLoopActionListener.onPageClick((Integer) obj);
                }
            }
        }
    };

    private final MultiPageAdapter mAdapter = new MultiPageAdapter() {

        @Override
        public int getCount() {
            final int real = getRealCount();
            if (real <= 0) {
                return 0;
            } else if (real == 1) {
                return 1;
            } else {
                // Two or more images get real × 21600 virtual pages; for example 3 images give
                // 64800, enough that swiping seldom reaches an end. A single image gets one page,
                // so it cannot loop.
                return real * 6 * 60 * 60;
            }
        }

        @Override
        public View getPageView(int position, View convertView, ViewGroup parent) {
            ImageView img;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_img, parent, false);
                img = (ImageView) convertView.findViewById(R.id.img);
                // The ImageView is stored under a keyed tag on the page view so a recycled page
                // skips findViewById; the click listener is attached only at inflation.
                convertView.setTag(R.layout.item_banner_img, img);
                img.setOnClickListener(mOnPageClickListener);
            } else {
                img = (ImageView) convertView.getTag(R.layout.item_banner_img);
            }
            // position % count picks the real image, and that index goes in the ImageView's plain
            // tag for the click listener.
            int pageIndex = position % getRealCount();
            img.setTag(pageIndex);
            ImageLoader.loadImage(img.getContext(), mData[pageIndex], img, mDefImgResId, mDefImgResId);
            return convertView;
        }
    };

    /**
     * Returns a virtual index in the middle of the range that maps to image 0: half the count,
     * rounded down to a multiple of the image count. With 3 images, 64800 / 2 = 32400 and 32400 %
     * 3 = 0, so the result is 32400. Returns -1 with no images and 0 with one.
     */
    public int getCenterZero() {
        int count = mAdapter.getCount();
        if (count == 0) {
            return -1;
        } else if (count == 1) {
            return 0;
        }
        int m = count / 2;
        if (m == 0) {
            return -1;
        }
        int remain = m % getRealCount();
        return m - remain;
    }

    private int getRealCount() {
        return mData == null ? 0 : mData.length;
    }
}
