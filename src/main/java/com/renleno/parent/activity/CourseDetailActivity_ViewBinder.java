/*
 * Gives ButterKnife the binding object for CourseDetailActivity by building a
 * CourseDetailActivity_ViewBinding on the target and source.
 */
package com.renleno.parent.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CourseDetailActivity_ViewBinder implements ViewBinder<CourseDetailActivity> {
  @Override public Unbinder bind(Finder finder, CourseDetailActivity target, Object source) {
    return new CourseDetailActivity_ViewBinding<>(target, finder, source);
  }
}
