/*
 * Returns a GroupPostDetailActivity_ViewBinding for each bind request, passing the target, finder
 * and source straight through to it.
 */
package com.renleno.parent.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupPostDetailActivity_ViewBinder implements ViewBinder<GroupPostDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, GroupPostDetailActivity target, Object source) {
    return new GroupPostDetailActivity_ViewBinding<>(target, finder, source);
  }
}
