/*
 * Binds CourseDetailActivity's annotated fields to views in source and routes clicks on btn,
 * teacher_go and org_go to the activity's onViewClicked. The constructor looks up every view as
 * required and with its expected type, and keeps the three clickable views in fields so that
 * unbind can detach their listeners. unbind nulls every view field of the target, clears those
 * listeners and drops the target; a second call throws IllegalStateException because target is
 * already null.
 */
package com.renleno.parent.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.renleno.parent.R;
import com.renleno.parent.view.CircleImageView;
import com.renleno.parent.view.LoopShowBannerView;

public class CourseDetailActivity_ViewBinding<T extends CourseDetailActivity> implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * The view bound to btn, kept so unbind can remove its click listener.
   */
  private View view2131755194;

  /**
   * The view bound to teacher_go, kept so unbind can remove its click listener.
   */
  private View view2131755182;

  /**
   * The view bound to org_go, kept so unbind can remove its click listener.
   */
  private View view2131755189;

  public CourseDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The plain View is fetched first and cast afterwards, because the same View also needs the
    // click listener; the description names both the field and the method for the error raised if
    // the view is missing.
    view = finder.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    target.btn = finder.castView(view, R.id.btn, "field 'btn'", Button.class);
    view2131755194 = view;
    // A debouncing listener, so a quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only display data are found and typed in one step, with no listener attached.
    target.banner = finder.findRequiredViewAsType(source, R.id.banner, "field 'banner'", LoopShowBannerView.class);
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.fee = finder.findRequiredViewAsType(source, R.id.fee, "field 'fee'", TextView.class);
    target.tag = finder.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
    target.avatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.teacherName = finder.findRequiredViewAsType(source, R.id.teacher_name, "field 'teacherName'", TextView.class);
    view = finder.findRequiredView(source, R.id.teacher_go, "field 'teacherGo' and method 'onViewClicked'");
    target.teacherGo = finder.castView(view, R.id.teacher_go, "field 'teacherGo'", ImageView.class);
    view2131755182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.clientText = finder.findRequiredViewAsType(source, R.id.client_text, "field 'clientText'", TextView.class);
    target.client = finder.findRequiredViewAsType(source, R.id.client, "field 'client'", TextView.class);
    target.noteText = finder.findRequiredViewAsType(source, R.id.note_text, "field 'noteText'", TextView.class);
    target.note = finder.findRequiredViewAsType(source, R.id.note, "field 'note'", TextView.class);
    target.orgText = finder.findRequiredViewAsType(source, R.id.org_text, "field 'orgText'", TextView.class);
    target.org = finder.findRequiredViewAsType(source, R.id.org, "field 'org'", TextView.class);
    view = finder.findRequiredView(source, R.id.org_go, "field 'orgGo' and method 'onViewClicked'");
    target.orgGo = finder.castView(view, R.id.org_go, "field 'orgGo'", TextView.class);
    view2131755189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.timeText = finder.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.descText = finder.findRequiredViewAsType(source, R.id.desc_text, "field 'descText'", TextView.class);
    target.desc = finder.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    // The refresh layout is bound last; onCreate relies on it being set when it adds the refresh
    // listener.
    target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the saved views below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.btn = null;
    target.banner = null;
    target.name = null;
    target.fee = null;
    target.tag = null;
    target.avatar = null;
    target.teacherName = null;
    target.teacherGo = null;
    target.clientText = null;
    target.client = null;
    target.noteText = null;
    target.note = null;
    target.orgText = null;
    target.org = null;
    target.orgGo = null;
    target.timeText = null;
    target.time = null;
    target.descText = null;
    target.desc = null;
    target.swipeRefreshLayout = null;

    // Removing each listener breaks the link from the view back to the target held by the
    // anonymous listener.
    view2131755194.setOnClickListener(null);
    view2131755194 = null;
    view2131755182.setOnClickListener(null);
    view2131755182 = null;
    view2131755189.setOnClickListener(null);
    view2131755189 = null;

    this.target = null;
  }
}
