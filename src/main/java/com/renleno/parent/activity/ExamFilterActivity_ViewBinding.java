/*
 * Butter Knife binding for ExamFilterActivity. The constructor looks up the toolbar, content
 * layout and refresh layout by id and assigns them to the activity's fields; a view that is
 * missing or of the wrong type fails there. unbind sets those fields back to null and forgets the
 * target.
 */
package com.renleno.parent.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renleno.parent.R;

// Generated code from Butter Knife. Do not modify!
public class ExamFilterActivity_ViewBinding<T extends ExamFilterActivity> implements Unbinder {
  protected T target;

  public ExamFilterActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolBar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mContentLayout = finder.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", ViewGroup.class);
    target.mSwipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBar = null;
    target.mContentLayout = null;
    target.mSwipeRefreshLayout = null;

    this.target = null;
  }
}
