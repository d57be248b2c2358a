/*
 * Binds Course items to rows of a caller-chosen layout, with the course name as the title and a
 * three-line description.
 */
package com.renleno.parent.adapter;

import android.content.Context;
import android.util.Log;

import com.renleno.parent.R;
import com.renleno.parent.adapter.base.BaseRecyclerAdapter;
import com.renleno.parent.adapter.base.adapter.BaseAdapterHelper;
import com.renleno.parent.bean.base.Course;

import java.util.List;

public class CourseAdapter extends BaseRecyclerAdapter<Course> {

    public CourseAdapter(Context context, int layoutResId, List<Course> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, Course course) {
        Log.v("dbg", "" + course.getName());
        helper.setText(R.id.title, course.getName());
        // The description joins labeled lines for content, audience and organization name,
        // separated by newlines; getOrg() must be non-null or this line throws.
        String content = "课程内容：" + course.getDesc()
                + "\n适合对象：" + course.getClient()
                + "\n机构：" + course.getOrg().getName();
        helper.setText(R.id.desc, content);
    }
}
