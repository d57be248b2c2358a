/*
 * Lets ButterKnife bind SearchSingleTypeActivity: bind builds a
 * SearchSingleTypeActivity_ViewBinding for the target and source and returns it as the Unbinder.
 */
package com.renleno.parent.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchSingleTypeActivity_ViewBinder implements ViewBinder<SearchSingleTypeActivity> {
  @Override public Unbinder bind(Finder finder, SearchSingleTypeActivity target, Object source) {
    return new SearchSingleTypeActivity_ViewBinding<>(target, finder, source);
  }
}
