/*
 * Binds each Teacher into a recycler row, loading the avatar URL through ImageLoader.loadImage and
 * showing the real name.
 */
package com.renleno.parent.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.renleno.parent.R;
import com.renleno.parent.adapter.base.BaseRecyclerAdapter;
import com.renleno.parent.adapter.base.adapter.BaseAdapterHelper;
import com.renleno.parent.bean.base.Teacher;
import com.renleno.parent.imageloader.ImageLoader;

import java.util.List;

public class TeacherAdapter extends BaseRecyclerAdapter<Teacher> {

    private Context mContext;

    public TeacherAdapter(Context context, int layoutResId, List<Teacher> data) {
        super(context, layoutResId, data);
        this.mContext = context;
    }

    @Override protected void convert(BaseAdapterHelper helper, Teacher item) {
        ImageView iv = helper.getImageView(R.id.avatar);
        // Uses the general loadImage rather than loadAvatar, so avatar-specific handling from that
        // method is not applied here.
        ImageLoader.loadImage(mContext, item.getAvatar(), iv);
        helper.setText(R.id.name, item.getRealName());
    }
}
