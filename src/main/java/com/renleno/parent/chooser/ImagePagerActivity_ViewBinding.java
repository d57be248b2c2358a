/*
 * Binds the image pager screen's views: the constructor looks up the pager and the toolbar in
 * source by id and stores them in the activity's fields, and unbind clears them. Neither view gets
 * a click listener, so unbind has none to detach.
 */
package com.renleno.parent.chooser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import com.renleno.parent.view.PhotoViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renleno.parent.R;

public class ImagePagerActivity_ViewBinding<T extends ImagePagerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ImagePagerActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", PhotoViewPager.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.toolbar = null;


    this.target = null;
  }
}
