/*
 * Makes a HomeworkDetailActivity_ViewBinding for each bind request, passing the target, finder and
 * source through to it.
 */
package com.renleno.parent.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeworkDetailActivity_ViewBinder implements ViewBinder<HomeworkDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, HomeworkDetailActivity target, Object source) {
    return new HomeworkDetailActivity_ViewBinding<>(target, finder, source);
  }
}
