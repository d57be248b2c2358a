/*
 * Wires GroupPostCreateActivity to its layout: a text editor, an image list, and an audio area.
 * The audio label and layout are plain fields, while the audio image, delete button, photo and
 * audio buttons also pass their clicks to onViewClicked. The four View fields hold the clickable
 * views only so that unbind can detach their listeners.
 */
package com.renleno.parent.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.renleno.parent.R;

public class GroupPostCreateActivity_ViewBinding<T extends GroupPostCreateActivity> implements Unbinder {
  protected T target;

  private View audioImgView;

  private View photoView;

  private View audioView;

  private View audioDeleteView;

  @UiThread
  public GroupPostCreateActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.text = finder.findRequiredViewAsType(source, R.id.text, "field 'text'", EditText.class);
    target.images = finder.findRequiredViewAsType(source, R.id.images, "field 'images'", RecyclerView.class);
    target.audioText = finder.findRequiredViewAsType(source, R.id.audio_text, "field 'audioText'", TextView.class);
    // The view is found once untyped and then cast into the typed field, so the listener goes on
    // the same view the field holds.
    view = finder.findRequiredView(source, R.id.audio_img, "field 'audioImg' and method 'onViewClicked'");
    target.audioImg = finder.castView(view, R.id.audio_img, "field 'audioImg'", ImageView.class);
    audioImgView = view;
    // Clicks pass through ButterKnife's debouncing listener, which drops taps arriving before it
    // re-enables after the previous click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.audioLayout = finder.findRequiredViewAsType(source, R.id.audio_layout, "field 'audioLayout'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.photo, "field 'photo' and method 'onViewClicked'");
    target.photo = finder.castView(view, R.id.photo, "field 'photo'", ImageView.class);
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.audio, "field 'audio' and method 'onViewClicked'");
    target.audio = finder.castView(view, R.id.audio, "field 'audio'", ImageView.class);
    audioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.audio_delete, "field 'audioDelete' and method 'onViewClicked'");
    target.audioDelete = finder.castView(view, R.id.audio_delete, "field 'audioDelete'", ImageView.class);
    audioDeleteView = view;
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
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.text = null;
    target.images = null;
    target.audioText = null;
    target.audioImg = null;
    target.audioLayout = null;
    target.photo = null;
    target.audio = null;
    target.audioDelete = null;

    // Listeners are removed after the activity's fields are nulled. This still works because the
    // binding's own View fields keep the views.
    audioImgView.setOnClickListener(null);
    audioImgView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    audioView.setOnClickListener(null);
    audioView = null;
    audioDeleteView.setOnClickListener(null);
    audioDeleteView = null;

    this.target = null;
  }
}
