/*
 * Attaches eight views of TeacherDetailActivity by id and type: toolbar, avatar, name, gender
 * flag, course, age, gender text and summary. There are no click handlers. unbind nulls the eight
 * fields and the target, and a second call throws IllegalStateException.
 */
package com.renleno.parent.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.renleno.parent.view.CircleImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renleno.parent.R;

public class TeacherDetailActivity_ViewBinding<T extends TeacherDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TeacherDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The layout's avatar must be a CircleImageView, or this lookup fails.
    target.avatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.genderFlag = finder.findRequiredViewAsType(source, R.id.gender_flag, "field 'genderFlag'", ImageView.class);
    target.tvCourse = finder.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
    target.tvAge = finder.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvGender = finder.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.teacherSummary = finder.findRequiredViewAsType(source, R.id.teacher_summary, "field 'teacherSummary'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.avatar = null;
    target.name = null;
    target.genderFlag = null;
    target.tvCourse = null;
    target.tvAge = null;
    target.tvGender = null;
    target.teacherSummary = null;


    this.target = null;
  }
}
