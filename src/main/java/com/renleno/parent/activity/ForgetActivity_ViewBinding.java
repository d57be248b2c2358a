/*
 * Connects a ForgetActivity to its layout. The constructor fills the activity's view fields by id
 * and routes clicks on the verify text and the submit button to onViewClicked. It keeps those two
 * views so that unbind can remove their listeners before nulling every field. Calling unbind a
 * second time throws.
 */
package com.renleno.parent.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.renleno.parent.R;

public class ForgetActivity_ViewBinding<T extends ForgetActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the click listener set in the constructor.
   */
  private View verifyView;

  private View btnSubmitView;

  @UiThread
  public ForgetActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mobile = finder.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    View view;
    // Looked up as a plain View first, so the same reference serves both the typed field and the
    // listener.
    view = finder.findRequiredView(source, R.id.verify, "field 'verify' and method 'onViewClicked'");
    target.verify = finder.castView(view, R.id.verify, "field 'verify'", TextView.class);
    verifyView = view;
    // The debouncing listener filters clicks that arrive in quick succession before passing the
    // view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.code = finder.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.pwd = finder.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
    target.again = finder.findRequiredViewAsType(source, R.id.again, "field 'again'", EditText.class);
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.mobile = null;
    target.verify = null;
    target.code = null;
    target.pwd = null;
    target.again = null;
    target.btnSubmit = null;

    // Removing the listeners drops the activity reference that the anonymous listeners hold.
    verifyView.setOnClickListener(null);
    verifyView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;

    this.target = null;
  }
}
