/*
 * Shows two group lists as swipeable pages under a scrollable tab bar. onCreate binds the views
 * and builds one GroupMyFragment and one GroupAllFragment. It hands both to GroupAdapter, whose
 * page count and titles come from mTitlt. setupWithViewPager must follow setAdapter so the tabs
 * can read those titles.
 */
package com.renleno.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renleno.parent.R;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.fragment.GroupAllFragment;
import com.renleno.parent.fragment.GroupMyFragment;

public class GroupListActivity extends BaseActivity {
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.viewpager_group)
  ViewPager mViewpager;
  @BindView(R.id.tablayout_group)
  TabLayout mTablayout;
  /**
   * Two titles give two pages: index 0 maps to myFragment and index 1 to allFragment.
   */
  private String[] mTitlt = {"我的链课圈", "全部链课圈"};//tablayout的几个条目Name
  private GroupMyFragment myFragment;
  private GroupAllFragment allFragment;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_group_list);
    ButterKnife.bind(this);
    initToolBar(mToolbar, "");
    // The fragments are created once and kept in fields, so onActivityResult reaches the same
    // instances the pager shows.
    myFragment=new GroupMyFragment();
    allFragment=new GroupAllFragment();
    mViewpager.setAdapter(new GroupAdapter(getSupportFragmentManager()));
    mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    mTablayout.setupWithViewPager(mViewpager);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // GroupBriefActivity answers this activity; the page that opened it takes the answer.
    myFragment.onActivityResult(requestCode, resultCode, data);
    // Both fragments receive every result and are left to check the request code themselves.
    allFragment.onActivityResult(requestCode, resultCode, data);
  }

  public class GroupAdapter extends FragmentPagerAdapter {

    public GroupAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      // Any position other than 0 yields allFragment, and getCount limits positions to 0 and 1.
      return position==0?myFragment:allFragment;
    }

    @Override
    public int getCount() {
      return mTitlt.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return mTitlt[position];
    }
  }

}
