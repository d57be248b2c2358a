/*
 * Wires an ExamListActivity to its layout. The constructor looks up the toolbar and the
 * pull-to-refresh list by id and stores them in the activity's fields, and unbind clears them
 * again. Each lookup is required, so a missing id fails at bind time, and unbind may run only
 * once.
 */
package com.renleno.parent.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renleno.parent.R;
import com.renleno.parent.recycler.PullRecyclerView;

public class ExamListActivity_ViewBinding<T extends ExamListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ExamListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolBar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView_pull, "field 'mRecyclerView'", PullRecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBar = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
