/*
 * Gives ButterKnife a HomeFragment_ViewBinding built from the target fragment, the finder and the
 * source, returned as its Unbinder.
 */
package com.renleno.parent.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeFragment_ViewBinder implements ViewBinder<HomeFragment> {
  @Override public Unbinder bind(Finder finder, HomeFragment target, Object source) {
    return new HomeFragment_ViewBinding<>(target, finder, source);
  }
}
