/*
 * Hands the binding of ImageChooserActivity's annotated views to its ViewBinding class, along with
 * the finder and the source to search, and returns the Unbinder that undoes it.
 */
package com.renleno.parent.chooser;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ImageChooserActivity_ViewBinder implements ViewBinder<ImageChooserActivity> {
  @Override
  public Unbinder bind(Finder finder, ImageChooserActivity target, Object source) {
    return new ImageChooserActivity_ViewBinding<>(target, finder, source);
  }
}
