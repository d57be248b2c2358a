/*
 * Attaches only the toolbar of SearchSingleTypeActivity into mToolBar and nulls it on unbind, with
 * no click handling. After one unbind the target is null, so a second call throws
 * IllegalStateException.
 */
package com.renleno.parent.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renleno.parent.R;

public class SearchSingleTypeActivity_ViewBinding<T extends SearchSingleTypeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchSingleTypeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The layout must have a Toolbar with id toolbar, or this lookup fails.
    target.mToolBar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBar = null;


    this.target = null;
  }
}
