/*
 * Returns a GroupPostListActivity_ViewBinding for each bind request, passing the target, finder
 * and source straight through to it.
 */
package com.renleno.parent.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupPostListActivity_ViewBinder implements ViewBinder<GroupPostListActivity> {
  @Override
  public Unbinder bind(Finder finder, GroupPostListActivity target, Object source) {
    return new GroupPostListActivity_ViewBinding<>(target, finder, source);
  }
}
