/*
 * Binds Exam items to rows of a caller-supplied layout and writes only the exam title into the
 * title view; any other views in that layout keep whatever the layout defines.
 */
package com.renleno.parent.adapter;

import android.content.Context;

import com.renleno.parent.R;
import com.renleno.parent.adapter.base.BaseRecyclerAdapter;
import com.renleno.parent.adapter.base.adapter.BaseAdapterHelper;
import com.renleno.parent.bean.base.Exam;

import java.util.List;

public class ExamAdapter extends BaseRecyclerAdapter<Exam> {

    public ExamAdapter(Context context, int layoutResId, List<Exam> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, Exam exam) {
        helper.setText(R.id.title, exam.getTitle());
    }
}
