/*
 * Attaches the toolbar, the three password fields and the submit button of PasswordChangeActivity
 * by view id. Submit clicks go to target.onViewClicked through a debouncing listener. unbind
 * undoes this: it nulls the fields, detaches the click listener and drops the target, so a second
 * unbind throws IllegalStateException.
 */
package com.renleno.parent.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.renleno.parent.R;

public class PasswordChangeActivity_ViewBinding<T extends PasswordChangeActivity> implements Unbinder {
  protected T target;

  /**
   * The submit view is kept so unbind can remove its click listener.
   */
  private View submitView;

  @UiThread
  public PasswordChangeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is missing from the layout or the view has another type,
    // so the layout and the fields must match.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.oldPwd = finder.findRequiredViewAsType(source, R.id.oldPwd, "field 'oldPwd'", EditText.class);
    target.newPwd = finder.findRequiredViewAsType(source, R.id.newPwd, "field 'newPwd'", EditText.class);
    target.againPwd = finder.findRequiredViewAsType(source, R.id.againPwd, "field 'againPwd'", EditText.class);
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    // The debouncing listener guards against rapid repeat taps reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, which makes a second call an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.oldPwd = null;
    target.newPwd = null;
    target.againPwd = null;
    target.submit = null;

    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
