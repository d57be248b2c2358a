/*
 * Returns a new GroupListActivity_ViewBinding for the target, finder and source, typed as the
 * Unbinder for that activity's views.
 */
package com.renleno.parent.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupListActivity_ViewBinder implements ViewBinder<GroupListActivity> {
  @Override
  public Unbinder bind(Finder finder, GroupListActivity target, Object source) {
    return new GroupListActivity_ViewBinding<>(target, finder, source);
  }
}
