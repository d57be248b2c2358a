/*
 * Makes a HomeworkListActivity_ViewBinding for each bind request, passing the target, finder and
 * source through to it.
 */
package com.renleno.parent.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeworkListActivity_ViewBinder implements ViewBinder<HomeworkListActivity> {
  @Override
  public Unbinder bind(Finder finder, HomeworkListActivity target, Object source) {
    return new HomeworkListActivity_ViewBinding<>(target, finder, source);
  }
}
