/*
 * Connects the profile page's layout to MineFragment: the constructor stores ten views in the
 * fragment's fields, and eight of them, all but name and phone, also get a click listener that
 * forwards to onViewClicked. Those eight are kept in this object's own fields as well, so unbind
 * can detach their listeners after nulling the fragment's fields. target is set while bound and
 * null after unbind.
 */
package com.renleno.parent.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import com.renleno.parent.view.CircleImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.renleno.parent.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * The bound fragment; null marks the binding as cleared.
   */
  protected T target;

  /**
   * Each of these eight fields holds the same view as the fragment field with the same stem, kept
   * here because unbind nulls the fragment's field before it detaches the listener.
   */
  private View avatarView;

  private View orgView;

  private View postView;

  private View billView;

  private View helpView;

  private View hotlineView;

  private View scanView;

  private View settingView;

  /**
   * Must run on the main thread, as it touches views and sets listeners.
   */
  @UiThread
  public MineFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The avatar is found once, cast to CircleImageView for the fragment, kept for unbind and then
    // given its listener; the other seven clickable views below repeat this with TextView.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onViewClicked'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'", CircleImageView.class);
    avatarView = view;
    // Every listener passes the tapped view to the one onViewClicked, which has only that view to
    // tell the eight taps apart; the debouncing listener ignores taps that come too close
    // together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // name and phone only display text, so each is found and cast in one call and gets no
    // listener.
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.phone = finder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    view = finder.findRequiredView(source, R.id.org, "field 'org' and method 'onViewClicked'");
    target.org = finder.castView(view, R.id.org, "field 'org'", TextView.class);
    orgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.post, "field 'post' and method 'onViewClicked'");
    target.post = finder.castView(view, R.id.post, "field 'post'", TextView.class);
    postView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bill, "field 'bill' and method 'onViewClicked'");
    target.bill = finder.castView(view, R.id.bill, "field 'bill'", TextView.class);
    billView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.help, "field 'help' and method 'onViewClicked'");
    target.help = finder.castView(view, R.id.help, "field 'help'", TextView.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hotline, "field 'hotline' and method 'onViewClicked'");
    target.hotline = finder.castView(view, R.id.hotline, "field 'hotline'", TextView.class);
    hotlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scan, "field 'scan' and method 'onViewClicked'");
    target.scan = finder.castView(view, R.id.scan, "field 'scan'", TextView.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting, "field 'setting' and method 'onViewClicked'");
    target.setting = finder.castView(view, R.id.setting, "field 'setting'", TextView.class);
    settingView = view;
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
    // A second unbind throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fragment fields are cleared first; fragment code that runs after unbind must expect null in
    // them.
    target.avatar = null;
    target.name = null;
    target.phone = null;
    target.org = null;
    target.post = null;
    target.bill = null;
    target.help = null;
    target.hotline = null;
    target.scan = null;
    target.setting = null;

    // Removing each listener drops the view's reference to the fragment that the listener
    // captured.
    avatarView.setOnClickListener(null);
    avatarView = null;
    orgView.setOnClickListener(null);
    orgView = null;
    postView.setOnClickListener(null);
    postView = null;
    billView.setOnClickListener(null);
    billView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    hotlineView.setOnClickListener(null);
    hotlineView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    settingView.setOnClickListener(null);
    settingView = null;

    // Nulled last, which makes any further unbind call fail at the check above.
    this.target = null;
  }
}
