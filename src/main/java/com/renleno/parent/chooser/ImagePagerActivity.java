/*
 * Shows a swipeable pager of images from a list of URLs, starting at a given index, with the
 * toolbar title showing the one-based position as current/total. The static start method puts the
 * list under "url" and the index under "index", the keys onCreate reads back, so both sides must
 * stay in step.
 */
package com.renleno.parent.chooser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renleno.parent.R;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.view.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    PhotoViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private ImagePagerAdapter mAdapter;
    private List<String> mUrl;
    private int index;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        ButterKnife.bind(this);
        initToolBar(toolbar, "");
        mUrl = (List<String>) getIntent().getExtras().get("url");
        index = getIntent().getExtras().getInt("index");
        mAdapter = new ImagePagerAdapter(getBaseActivity(), mUrl);
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so page 0 of 5 reads 1/5.
                toolbar.setTitle(position + 1 + "/" + mUrl.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener fires only when the page changes, so starting at index 0 would leave the
        // title unset; setting it here covers that, and index 0 of 3 gives 1/3.
        viewPager.setCurrentItem(index);
        toolbar.setTitle(index + 1 + "/" + mUrl.size());
    }


    /**
     * startPosition is zero-based, matching the pager position it selects.
     */
    public static void start(Context context, ArrayList<String>list,int startPosition){
        Intent intent = new Intent(context,ImagePagerActivity.class);
        intent.putStringArrayListExtra("url", list);
        intent.putExtra("index",startPosition);
        context.startActivity(intent);
    }
}
