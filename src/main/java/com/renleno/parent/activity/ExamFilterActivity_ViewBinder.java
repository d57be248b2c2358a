/*
 * Butter Knife binder for ExamFilterActivity: it returns an ExamFilterActivity_ViewBinding that
 * assigns the activity's annotated view fields.
 */
package com.renleno.parent.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ExamFilterActivity_ViewBinder implements ViewBinder<ExamFilterActivity> {
  @Override
  public Unbinder bind(Finder finder, ExamFilterActivity target, Object source) {
    return new ExamFilterActivity_ViewBinding<>(target, finder, source);
  }
}
