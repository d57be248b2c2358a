/*
 * Connects the home page's layout to HomeFragment: the constructor looks up each view by id in
 * source, stores 13 of them in the fragment's fields and gives 11 a click listener that forwards
 * to the fragment's onViewClicked. The clickable views are also kept in this object's own fields,
 * because unbind detaches their listeners after the fragment's fields are cleared. target doubles
 * as the flag that the binding is still live.
 */
package com.renleno.parent.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;
import com.renleno.parent.view.LoopShowBannerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.renleno.parent.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * The bound fragment, or null after unbind.
   */
  protected T target;

  private View toGroupView;

  private View toExamView;

  private View toHomeworkView;

  private View toCourseView;

  /**
   * Field names follow the fragment's field names as written, including the underscores in
   * to_report and to_course_schedule.
   */
  private View to_reportView;

  private View to_course_scheduleView;

  private View toTeachView;

  private View toConsultView;

  /**
   * This view, view_more and view_scan have listeners but no fragment field, so this object holds
   * their only reference for unbind.
   */
  private View view_today_homework_block;

  private View view_more;

  private View view_scan;

  @UiThread
  public HomeFragment_ViewBinding(final T target, Finder finder, Object source) {
    // The parameter is final so the click listeners below can capture it.
    this.target = target;

    View view;
    // These five views only display data and get no listener. Each findRequired call throws if the
    // id is missing from the layout, naming the field in its message.
    target.mBanner = finder.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", LoopShowBannerView.class);
    target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.homeworkTime = finder.findRequiredViewAsType(source, R.id.time, "field 'homeworkTime'", TextView.class);
    target.homeworkTeacher = finder.findRequiredViewAsType(source, R.id.teacher, "field 'homeworkTeacher'", TextView.class);
    target.homeworkContent = finder.findRequiredViewAsType(source, R.id.homework, "field 'homeworkContent'", TextView.class);
    // A view that is both a field and a click target is found once, cast to TextView for the
    // fragment, kept in toGroupView for unbind and then given its listener; the seven blocks after
    // it repeat this pattern.
    view = finder.findRequiredView(source, R.id.to_group, "field 'toGroup' and method 'onViewClicked'");
    target.toGroup = finder.castView(view, R.id.to_group, "field 'toGroup'", TextView.class);
    toGroupView = view;
    // Every listener hands the tapped view to the same onViewClicked, so that view is all the
    // fragment has to tell the eleven taps apart; the debouncing listener drops taps that follow
    // one another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.to_exam, "field 'toExam' and method 'onViewClicked'");
    target.toExam = finder.castView(view, R.id.to_exam, "field 'toExam'", TextView.class);
    toExamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.to_homework, "field 'toHomework' and method 'onViewClicked'");
    target.toHomework = finder.castView(view, R.id.to_homework, "field 'toHomework'", TextView.class);
    toHomeworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.to_course, "field 'toCourse' and method 'onViewClicked'");
    target.toCourse = finder.castView(view, R.id.to_course, "field 'toCourse'", TextView.class);
    toCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.to_report, "field 'to_report' and method 'onViewClicked'");
    target.to_report = finder.castView(view, R.id.to_report, "field 'to_report'", TextView.class);
    to_reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.to_course_schedule, "field 'to_course_schedule' and method 'onViewClicked'");
    target.to_course_schedule = finder.castView(view, R.id.to_course_schedule, "field 'to_course_schedule'", TextView.class);
    to_course_scheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.to_teach, "field 'toTeach' and method 'onViewClicked'");
    target.toTeach = finder.castView(view, R.id.to_teach, "field 'toTeach'", TextView.class);
    toTeachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.to_consult, "field 'toConsult' and method 'onViewClicked'");
    target.toConsult = finder.castView(view, R.id.to_consult, "field 'toConsult'", TextView.class);
    toConsultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description names only the method, since no fragment field takes this view.
    view = finder.findRequiredView(source, R.id.today_homework_block, "method 'onViewClicked'");
    view_today_homework_block = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.more, "method 'onViewClicked'");
    view_more = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scan, "method 'onViewClicked'");
    view_scan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment's fields lets its views be freed while the fragment object lives on;
    // fragment code that runs after unbind sees null in them.
    target.mBanner = null;
    target.swipeRefreshLayout = null;
    target.homeworkTime = null;
    target.homeworkTeacher = null;
    target.homeworkContent = null;
    target.toGroup = null;
    target.toExam = null;
    target.toHomework = null;
    target.toCourse = null;
    target.to_report = null;
    target.to_course_schedule = null;
    target.toTeach = null;
    target.toConsult = null;

    // Each listener holds target, so removing it breaks the link from the view back to the
    // fragment; this object's reference to the view is then dropped too.
    toGroupView.setOnClickListener(null);
    toGroupView = null;
    toExamView.setOnClickListener(null);
    toExamView = null;
    toHomeworkView.setOnClickListener(null);
    toHomeworkView = null;
    toCourseView.setOnClickListener(null);
    toCourseView = null;
    to_reportView.setOnClickListener(null);
    to_reportView = null;
    to_course_scheduleView.setOnClickListener(null);
    to_course_scheduleView = null;
    toTeachView.setOnClickListener(null);
    toTeachView = null;
    toConsultView.setOnClickListener(null);
    toConsultView = null;
    view_today_homework_block.setOnClickListener(null);
    view_today_homework_block = null;
    view_more.setOnClickListener(null);
    view_more = null;
    view_scan.setOnClickListener(null);
    view_scan = null;

    // Cleared last; from here on unbind throws.
    this.target = null;
  }
}
