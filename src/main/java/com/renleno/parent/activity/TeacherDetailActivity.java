/*
 * Shows one teacher's avatar, name, gender, skill, age and description. start puts the Teacher
 * under "ARG_1_EXTRA". onCreate binds the views, reads that extra and finishes at once when it is
 * absent or not a Teacher, so initView can rely on mTeacher being set. A gender of 1 shows the
 * girl flag and "女"; any other value shows the boy flag and "男".
 */
package com.renleno.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.renleno.parent.R;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.base.Teacher;
import com.renleno.parent.imageloader.ImageLoader;
import com.renleno.parent.view.CircleImageView;

import java.io.Serializable;

import butterknife.BindView;
import butterknife.ButterKnife;

public class TeacherDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.avatar) CircleImageView avatar;
    @BindView(R.id.name) TextView name;
    @BindView(R.id.gender_flag) ImageView genderFlag;
    @BindView(R.id.tv_course) TextView tvCourse;
    @BindView(R.id.tv_age) TextView tvAge;
    @BindView(R.id.tv_gender) TextView tvGender;
    @BindView(R.id.teacher_summary) TextView teacherSummary;
    /**
     * mTeacher is set only from the intent extra and is non-null whenever initView runs.
     */
    private Teacher mTeacher;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_teacher_detail);
        // Binding must follow setContentView so the views can be found.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        Serializable serializableExtra = intent.getSerializableExtra("ARG_1_EXTRA");
        // instanceof is also false for null, so a missing extra ends in finish.
        if (serializableExtra instanceof Teacher){
            mTeacher = (Teacher) serializableExtra;
        }else {
            finish();
            // The return skips initView and initToolBar, which would otherwise read a null
            // teacher.
            return;
        }
        initView();
        initToolBar(toolbar,"老师详情");

    }

    private void initView() {
        ImageLoader.loadAvatar(this,mTeacher.getAvatar(),avatar);
        name.setText(mTeacher.getRealName());
        int gender = mTeacher.getGender();
        // Only 1 maps to female; 0, 2 or any other value takes the male branch.
        if (gender==1){
            genderFlag.setImageResource(R.drawable.ic_girl_flag);
            tvGender.setText("女");
        }else {
            genderFlag.setImageResource(R.drawable.ic_boy_flag);
            tvGender.setText("男");
        }
        tvCourse.setText(mTeacher.getSkill());
        // The age is converted to a String because setText(int) would treat the number as a
        // resource id.
        tvAge.setText(String.valueOf(mTeacher.getAge()));
        teacherSummary.setText(mTeacher.getDesc());
    }
    /**
     * The teacher goes under the same key that onCreate reads.
     */
    public static void start(Context context, Teacher t){
        Intent starter = new Intent(context, TeacherDetailActivity.class);
        starter.putExtra("ARG_1_EXTRA", t);
        context.startActivity(starter);
    }
}
