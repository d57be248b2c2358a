/*
 * Connects a GroupPostListActivity's view fields to the views in its layout, sends clicks on the
 * create button to the activity's onViewClicked, and undoes all of it in unbind. The constructor
 * looks up each view by resource id through the Finder and casts it to its field's type; every
 * lookup is a required one. The binding keeps the target and the create button so that unbind can
 * clear the activity's fields, remove the click listener and drop the target. Because the target
 * is set to null at the end, a second unbind call throws.
 */
package com.renleno.parent.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.renleno.parent.R;
import com.renleno.parent.recycler.PullRecyclerView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class GroupPostListActivity_ViewBinding<T extends GroupPostListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can take the click listener off the same view object that the constructor
   * set it on.
   */
  private View createView;

  public GroupPostListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.pullrecyclerView, "field 'recyclerView'", PullRecyclerView.class);
    View view;
    // The description names both the field and the click method, so a failed lookup reports both
    // of them.
    view = finder.findRequiredView(source, R.id.create, "field 'create' and method 'onViewClicked'");
    target.create = finder.castView(view, R.id.create, "field 'create'", FloatingActionButton.class);
    createView = view;
    // The listener is a DebouncingOnClickListener, so repeated taps that arrive before it re-arms
    // are dropped instead of calling onViewClicked several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.groupAvatar = finder.findRequiredViewAsType(source, R.id.group_avatar, "field 'groupAvatar'", ImageView.class);
    target.groupName = finder.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.groupInfo = finder.findRequiredViewAsType(source, R.id.group_info, "field 'groupInfo'", TextView.class);
    target.mCollapsingToolbarLayout = finder.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.flowlayout = finder.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", TagFlowLayout.class);
    target.mAppBarLayout = finder.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; this call therefore fails fast instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.recyclerView = null;
    target.create = null;
    target.groupAvatar = null;
    target.groupName = null;
    target.groupInfo = null;
    target.mCollapsingToolbarLayout = null;
    target.flowlayout = null;
    target.mAppBarLayout = null;

    // Removing the listener stops the button's anonymous listener from holding on to the activity
    // after the fields are cleared.
    createView.setOnClickListener(null);
    createView = null;

    this.target = null;
  }
}
