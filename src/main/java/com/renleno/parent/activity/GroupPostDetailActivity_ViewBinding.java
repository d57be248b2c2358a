/*
 * Binds GroupPostDetailActivity's toolbar, swipe-refresh layout and the list under id
 * recyclerView_detail into fields, and nulls them on unbind.
 */
package com.renleno.parent.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renleno.parent.R;

public class GroupPostDetailActivity_ViewBinding<T extends GroupPostDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupPostDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Each lookup throws, naming the quoted field, when the view is absent or not of the requested
    // class, so construction fails instead of leaving a null field.
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView_detail, "field 'recyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;


    this.target = null;
  }
}
