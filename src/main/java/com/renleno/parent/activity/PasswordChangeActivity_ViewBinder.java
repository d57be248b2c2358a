/*
 * Returns a new PasswordChangeActivity_ViewBinding built from the target, finder and source. The
 * Unbinder it returns lets the bindings be released later.
 */
package com.renleno.parent.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PasswordChangeActivity_ViewBinder implements ViewBinder<PasswordChangeActivity> {
  @Override
  public Unbinder bind(Finder finder, PasswordChangeActivity target, Object source) {
    return new PasswordChangeActivity_ViewBinding<>(target, finder, source);
  }
}
