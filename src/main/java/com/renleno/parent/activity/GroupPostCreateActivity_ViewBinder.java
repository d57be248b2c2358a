/*
 * Returns a new GroupPostCreateActivity_ViewBinding built from the target, finder and source,
 * typed as the Unbinder for that activity's views.
 */
package com.renleno.parent.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupPostCreateActivity_ViewBinder implements ViewBinder<GroupPostCreateActivity> {
  @Override
  public Unbinder bind(Finder finder, GroupPostCreateActivity target, Object source) {
    return new GroupPostCreateActivity_ViewBinding<>(target, finder, source);
  }
}
