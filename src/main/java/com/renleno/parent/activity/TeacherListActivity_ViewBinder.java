/*
 * Lets ButterKnife bind TeacherListActivity: bind builds a TeacherListActivity_ViewBinding for the
 * target and source and returns it as the Unbinder.
 */
package com.renleno.parent.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeacherListActivity_ViewBinder implements ViewBinder<TeacherListActivity> {
  @Override public Unbinder bind(Finder finder, TeacherListActivity target, Object source) {
    return new TeacherListActivity_ViewBinding<>(target, finder, source);
  }
}
