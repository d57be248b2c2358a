/*
 * ButterKnife view binding for ImageChooserActivity. The constructor stores the image list and the
 * toolbar in the target's fields; unbind nulls both and then drops the target.
 */
package com.renleno.parent.chooser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renleno.parent.R;

public class ImageChooserActivity_ViewBinding<T extends ImageChooserActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ImageChooserActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView, naming the field in the
    // message.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView_image_chooser, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar_image_chooser, "field 'mToolbar'", Toolbar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mToolbar = null;


    // Clearing target marks this binding as used up.
    this.target = null;
  }
}
