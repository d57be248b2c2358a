/*
 * Binds CourseListActivity's toolbar and its pull-to-refresh list into fields, and nulls them
 * again on unbind.
 */
package com.renleno.parent.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import com.renleno.parent.recycler.PullRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renleno.parent.R;

public class CourseListActivity_ViewBinding<T extends CourseListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CourseListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The field named recyclerView is bound to the id recyclerView_pull and must be a
    // PullRecyclerView. Otherwise construction throws, naming the field.
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView_pull, "field 'recyclerView'", PullRecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.recyclerView = null;


    this.target = null;
  }
}
