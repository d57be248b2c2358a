/*
 * Fills SearchActivity's toolbar, list and refresh-layout fields with views found by id in the
 * given source, throwing if a required view is missing, and sets them back to null on unbind. The
 * target reference is kept only until unbind, so a second unbind throws.
 */
package com.renleno.parent.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renleno.parent.R;

// Generated code from Butter Knife. Do not modify!
public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  public SearchActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolBar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mListView = finder.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBar = null;
    target.mListView = null;
    target.swipeRefreshLayout = null;

    // Clearing the target is what makes the null check above reject any later unbind.
    this.target = null;
  }
}
