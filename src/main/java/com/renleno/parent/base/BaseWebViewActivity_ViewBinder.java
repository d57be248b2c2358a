/*
 * Butter Knife binder: bind passes the target activity, finder and source to a new
 * BaseWebViewActivity_ViewBinding and returns it as the Unbinder.
 */
package com.renleno.parent.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseWebViewActivity_ViewBinder implements ViewBinder<BaseWebViewActivity> {
  @Override public Unbinder bind(Finder finder, BaseWebViewActivity target, Object source) {
    return new BaseWebViewActivity_ViewBinding<>(target, finder, source);
  }
}
