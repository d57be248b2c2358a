/*
 * Binds HomeworkListActivity's pull-to-refresh list and toolbar into fields, and nulls them on
 * unbind.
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

public class HomeworkListActivity_ViewBinding<T extends HomeworkListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HomeworkListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The recyclerView field takes the id recyclerView_pull and must be a PullRecyclerView.
    // Otherwise construction throws, naming the field.
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView_pull, "field 'recyclerView'", PullRecyclerView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Once target is cleared, any further unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.toolbar = null;


    this.target = null;
  }
}
