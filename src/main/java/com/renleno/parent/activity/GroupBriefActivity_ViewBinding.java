/*
 * Connects the views of a GroupBriefActivity to its fields and later releases them. The
 * constructor looks up each view by id through the Finder on the given source and stores it in the
 * matching target field. It also routes the join button's clicks to target.onViewClicked. unbind
 * must come after construction and can succeed only once, since it nulls every field and the click
 * listener.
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
import com.zhy.view.flowlayout.TagFlowLayout;

public class GroupBriefActivity_ViewBinding<T extends GroupBriefActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.join so that unbind can still detach the click listener after the
   * target field has been nulled.
   */
  private View joinView;

  public GroupBriefActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws when the id is absent from the layout, and the quoted text names
    // the field in that error.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.brief = finder.findRequiredViewAsType(source, R.id.brief, "field 'brief'", TextView.class);
    target.tag = finder.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TagFlowLayout.class);
    target.theme = finder.findRequiredViewAsType(source, R.id.theme, "field 'theme'", TextView.class);
    target.file = finder.findRequiredViewAsType(source, R.id.file, "field 'file'", TextView.class);
    target.answer = finder.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TextView.class);
    // The join view is fetched untyped first because it serves both the join field, through
    // castView, and the click handler.
    View view = finder.findRequiredView(source, R.id.join, "field 'join' and method 'onViewClicked'");
    target.join = finder.castView(view, R.id.join, "field 'join'", Button.class);
    joinView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.feeLayout = finder.findRequiredView(source, R.id.fee_layout, "field 'feeLayout'");
    target.freeHintView = finder.findRequiredView(source, R.id.free_hint, "field 'freeHintView'");
    target.tvFeeOfMount = finder.findRequiredViewAsType(source, R.id.tv_fee_of_mount, "field 'tvFeeOfMount'", TextView.class);
    target.tvFeeOfYear = finder.findRequiredViewAsType(source, R.id.tv_fee_of_year, "field 'tvFeeOfYear'", TextView.class);
    target.img = finder.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.name = null;
    target.brief = null;
    target.tag = null;
    target.theme = null;
    target.file = null;
    target.answer = null;
    target.join = null;
    target.swipeRefreshLayout = null;
    target.feeLayout = null;
    target.freeHintView = null;
    target.tvFeeOfMount = null;
    target.tvFeeOfYear = null;
    target.img = null;

    joinView.setOnClickListener(null);
    joinView = null;

    this.target = null;
  }
}
