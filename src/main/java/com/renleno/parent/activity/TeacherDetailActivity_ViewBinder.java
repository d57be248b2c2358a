/*
 * Lets ButterKnife bind TeacherDetailActivity: bind builds a TeacherDetailActivity_ViewBinding for
 * the target and source and returns it as the Unbinder.
 */
package com.renleno.parent.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeacherDetailActivity_ViewBinder implements ViewBinder<TeacherDetailActivity> {
  @Override public Unbinder bind(Finder finder, TeacherDetailActivity target, Object source) {
    return new TeacherDetailActivity_ViewBinding<>(target, finder, source);
  }
}
