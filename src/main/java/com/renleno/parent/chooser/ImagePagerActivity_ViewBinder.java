/*
 * Hands the binding of ImagePagerActivity's annotated views to its ViewBinding class, along with
 * the finder and the source to search, and returns the Unbinder that undoes it.
 */
package com.renleno.parent.chooser;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ImagePagerActivity_ViewBinder implements ViewBinder<ImagePagerActivity> {
  @Override
  public Unbinder bind(Finder finder, ImagePagerActivity target, Object source) {
    return new ImagePagerActivity_ViewBinding<>(target, finder, source);
  }
}
