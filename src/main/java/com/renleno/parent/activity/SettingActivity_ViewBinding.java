/*
 * Attaches the toolbar and five clickable views of SettingActivity: pwd, about, cache, update and
 * btnLogout. Each clickable view gets its own debouncing listener, and all five call the same
 * target.onViewClicked(View), which must dispatch on the view it receives. Each clickable view is
 * also kept in a private field so unbind can detach its listener. unbind then nulls the target, so
 * a repeat call throws IllegalStateException.
 */
package com.renleno.parent.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.renleno.parent.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * There is one field per clickable view; each is set in the constructor and nulled in unbind.
   */
  private View pwdView;

  private View aboutView;

  private View cacheView;

  private View updateView;

  private View btnLogoutView;

  @UiThread
  public SettingActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The description string names both the field and the method, and it appears in the failure
    // message when the id is missing.
    view = finder.findRequiredView(source, R.id.pwd, "field 'pwd' and method 'onViewClicked'");
    // pwd, about, cache and update are cast to TextView, and only btnLogout is cast to Button, so
    // the layout must use those types.
    target.pwd = finder.castView(view, R.id.pwd, "field 'pwd'", TextView.class);
    pwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so onViewClicked can tell the five rows apart.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about, "field 'about' and method 'onViewClicked'");
    target.about = finder.castView(view, R.id.about, "field 'about'", TextView.class);
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cache, "field 'cache' and method 'onViewClicked'");
    target.cache = finder.castView(view, R.id.cache, "field 'cache'", TextView.class);
    cacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.update, "field 'update' and method 'onViewClicked'");
    target.update = finder.castView(view, R.id.update, "field 'update'", TextView.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onViewClicked'");
    // The cast fails unless btn_logout is a Button in the layout.
    target.btnLogout = finder.castView(view, R.id.btn_logout, "field 'btnLogout'", Button.class);
    btnLogoutView = view;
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
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.pwd = null;
    target.about = null;
    target.cache = null;
    target.update = null;
    target.btnLogout = null;

    // Each listener is removed from its view before the view reference is dropped.
    pwdView.setOnClickListener(null);
    pwdView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    cacheView.setOnClickListener(null);
    cacheView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;

    this.target = null;
  }
}
