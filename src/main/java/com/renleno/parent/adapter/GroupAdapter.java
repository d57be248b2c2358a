/*
 * Binds Group items to a caller-given layout with an avatar image, the group name and its
 * description.
 */
package com.renleno.parent.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.renleno.parent.R;
import com.renleno.parent.adapter.base.BaseRecyclerAdapter;
import com.renleno.parent.adapter.base.adapter.BaseAdapterHelper;
import com.renleno.parent.bean.base.Group;
import com.renleno.parent.imageloader.ImageLoader;

import java.util.List;

public class GroupAdapter extends BaseRecyclerAdapter<Group> {
    private Context mContext;
    private int width;

    public GroupAdapter(Context context, int layoutResId, List<Group> data) {
        super(context, layoutResId, data);
        this.mContext = context;
        // The course_len dimension is read once, in pixels and truncated to int, and is reused as
        // both size arguments for every avatar load.
        width = (int) mContext.getResources().getDimension(R.dimen.course_len);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, Group group) {
        ImageView iv = helper.getImageView(R.id.icon);
        // The same default mipmap is passed for both fallback image arguments.
        ImageLoader.loadImage(mContext, group.getAvatar(), iv, R.mipmap.icon_default_tupian,
                R.mipmap.icon_default_tupian, width, width);
        helper.setText(R.id.title, group.getName());
        helper.setText(R.id.content, group.getDesc());
    }
}
