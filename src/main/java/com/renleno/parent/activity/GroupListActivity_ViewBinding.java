/*
 * Binds GroupListActivity's toolbar, view pager and tab layout into fields, and nulls them on
 * unbind.
 */
package com.renleno.parent.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renleno.parent.R;

public class GroupListActivity_ViewBinding<T extends GroupListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Ids and field names differ here: viewpager_group and tablayout_group fill mViewpager and
    // mTablayout. A view of another class throws during construction.
    target.mViewpager = finder.findRequiredViewAsType(source, R.id.viewpager_group, "field 'mViewpager'", ViewPager.class);
    target.mTablayout = finder.findRequiredViewAsType(source, R.id.tablayout_group, "field 'mTablayout'", TabLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once, because target is cleared at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mViewpager = null;
    target.mTablayout = null;


    this.target = null;
  }
}
