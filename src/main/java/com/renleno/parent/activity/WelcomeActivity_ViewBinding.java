/*
 * Attaches the welcome view of WelcomeActivity, which uses it to post the delayed move to login.
 * unbind nulls the view and the target, and a repeat call throws IllegalStateException.
 */
package com.renleno.parent.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renleno.parent.R;

public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WelcomeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The field is typed as a plain View, so any view type with this id matches.
    target.welcome = finder.findRequiredViewAsType(source, R.id.welcome, "field 'welcome'", View.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.welcome = null;


    this.target = null;
  }
}
