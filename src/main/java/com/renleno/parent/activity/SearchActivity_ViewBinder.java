package com.renleno.parent.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class SearchActivity_ViewBinder implements ViewBinder<SearchActivity> {
  /**
   * Butter Knife calls this on bind. Each call creates a new binding that fills the activity's
   * view fields.
   */
  @Override public Unbinder bind(Finder finder, SearchActivity target, Object source) {
    return new SearchActivity_ViewBinding<>(target, finder, source);
  }
}
