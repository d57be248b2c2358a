/*
 * Binds the message page's single view: the constructor stores the pull list found by
 * R.id.recyclerView_message in the fragment's recyclerView field, and unbind nulls that field and
 * the target.
 */
package com.renleno.parent.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import com.renleno.parent.recycler.PullRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renleno.parent.R;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MessageFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView_message, "field 'recyclerView'", PullRecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;


    this.target = null;
  }
}
