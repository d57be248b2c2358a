/*
 * Binds Homework items to a caller-supplied layout by copying the title, text and time strings
 * into three text views without formatting. The layout is expected to contain views with the
 * title, content and time ids.
 */
package com.renleno.parent.adapter;

import android.content.Context;

import com.renleno.parent.R;
import com.renleno.parent.adapter.base.BaseRecyclerAdapter;
import com.renleno.parent.adapter.base.adapter.BaseAdapterHelper;
import com.renleno.parent.bean.base.Homework;

import java.util.List;

public class HomeworkAdapter extends BaseRecyclerAdapter<Homework> {

    public HomeworkAdapter(Context context, int layoutResId, List<Homework> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, Homework homework) {
        helper.setText(R.id.title, homework.getTitle());
        helper.setText(R.id.content, homework.getText());
        helper.setText(R.id.time, homework.getTime());
    }
}
