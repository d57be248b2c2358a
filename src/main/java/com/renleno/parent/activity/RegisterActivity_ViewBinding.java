/*
 * Attaches the username, password and verify-code fields plus the verify and register buttons of
 * RegisterActivity. Both buttons call target.onViewClicked with the clicked view, so that method
 * tells them apart by view. unbind nulls the fields, detaches both listeners and clears the
 * target; calling it twice throws IllegalStateException.
 */
package com.renleno.parent.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import com.renleno.common.widget.VerifyCodeButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.renleno.parent.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * The button views are kept so unbind can detach their listeners.
   */
  private View btnVerifyView;

  private View btnRegisterView;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.username = finder.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
    target.password = finder.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.verify = finder.findRequiredViewAsType(source, R.id.verify, "field 'verify'", EditText.class);
    view = finder.findRequiredView(source, R.id.btn_verify, "field 'btnVerify' and method 'onViewClicked'");
    // The cast fails unless the layout's btn_verify is a VerifyCodeButton.
    target.btnVerify = finder.castView(view, R.id.btn_verify, "field 'btnVerify'", VerifyCodeButton.class);
    btnVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, which onViewClicked uses to pick the action.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.username = null;
    target.password = null;
    target.verify = null;
    target.btnVerify = null;
    target.btnRegister = null;

    // The listeners are removed through the kept views, which stay referenced after the target's
    // fields are nulled.
    btnVerifyView.setOnClickListener(null);
    btnVerifyView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;

    this.target = null;
  }
}
