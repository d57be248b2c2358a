/*
 * Connects CourseScheduleActivity to its layout. Three navigation text views get both a field and
 * a click listener, two more views get only a listener, and the list and toolbar get only fields.
 * Every listener passes the clicked view to the single onViewClicked. The View fields keep each
 * clickable view so unbind can detach its listener, since the click-only views have no field on
 * the activity.
 */
package com.renleno.parent.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.renleno.parent.R;

public class CourseScheduleActivity_ViewBinding<T extends CourseScheduleActivity> implements Unbinder {
  protected T target;

  private View nextView;

  private View preView;

  private View select_orgView;

  private View todayView;

  private View select_org_blockView;

  @UiThread
  public CourseScheduleActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Finding the view untyped first lets one reference serve both the cast field and the
    // listener. The message covers both uses for the missing-view error.
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = finder.castView(view, R.id.next, "field 'next'", TextView.class);
    nextView = view;
    // ButterKnife's debouncing listener drops taps that arrive before it re-enables after the
    // previous click, then forwards to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pre, "field 'pre' and method 'onViewClicked'");
    target.pre = finder.castView(view, R.id.pre, "field 'pre'", TextView.class);
    preView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.select_org, "field 'select_org' and method 'onViewClicked'");
    target.select_org = finder.castView(view, R.id.select_org, "field 'select_org'", TextView.class);
    select_orgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // today and select_org_block are looked up only for their clicks, so nothing on the activity
    // refers to them.
    view = finder.findRequiredView(source, R.id.today, "method 'onViewClicked'");
    todayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.select_org_block, "method 'onViewClicked'");
    select_org_blockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView_course, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolBar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.next = null;
    target.pre = null;
    target.select_org = null;
    target.mRecyclerView = null;
    target.mToolBar = null;

    // Removing each listener cuts the link from the view back to the activity that the listener
    // captured.
    nextView.setOnClickListener(null);
    nextView = null;
    preView.setOnClickListener(null);
    preView = null;
    select_orgView.setOnClickListener(null);
    select_orgView = null;
    todayView.setOnClickListener(null);
    todayView = null;
    select_org_blockView.setOnClickListener(null);
    select_org_blockView = null;

    this.target = null;
  }
}
