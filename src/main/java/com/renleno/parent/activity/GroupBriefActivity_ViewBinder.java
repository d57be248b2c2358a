/*
 * Hands ButterKnife a GroupBriefActivity_ViewBinding for the given activity and view source,
 * returned as its Unbinder.
 */
package com.renleno.parent.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupBriefActivity_ViewBinder implements ViewBinder<GroupBriefActivity> {
  @Override
  public Unbinder bind(Finder finder, GroupBriefActivity target, Object source) {
    return new GroupBriefActivity_ViewBinding<>(target, finder, source);
  }
}
