/*
 * ButterKnife view binding for BaseWebViewActivity. The constructor looks up the progress bar, the
 * web view and the toolbar in source and stores them in the target's fields. unbind nulls those
 * fields and then drops the target, so a binding can be cleared only once.
 */
package com.renleno.parent.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renleno.parent.R;

public class BaseWebViewActivity_ViewBinding<T extends BaseWebViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseWebViewActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and uses the
    // quoted field name in the error message.
    target.mProgressbar = finder.findRequiredViewAsType(source, R.id.progressbar_webview, "field 'mProgressbar'", ProgressBar.class);
    target.mWebview = finder.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressbar = null;
    target.mWebview = null;
    target.mToolbar = null;


    // Clearing target is what makes a repeated unbind detectable.
    this.target = null;
  }
}
