/*
 * Hands ButterKnife a ForgetActivity_ViewBinding for the given activity and view source, returned
 * as its Unbinder.
 */
package com.renleno.parent.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForgetActivity_ViewBinder implements ViewBinder<ForgetActivity> {
  @Override
  public Unbinder bind(Finder finder, ForgetActivity target, Object source) {
    return new ForgetActivity_ViewBinding<>(target, finder, source);
  }
}
