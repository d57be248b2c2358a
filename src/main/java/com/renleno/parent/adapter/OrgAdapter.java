/*
 * Binds Role items to organization rows in a caller-supplied layout, loading the organization
 * image and filling in the name and summary.
 */
package com.renleno.parent.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.renleno.parent.R;
import com.renleno.parent.adapter.base.BaseRecyclerAdapter;
import com.renleno.parent.adapter.base.adapter.BaseAdapterHelper;
import com.renleno.parent.bean.base.Role;
import com.renleno.parent.imageloader.ImageLoader;

import java.util.List;

public class OrgAdapter extends BaseRecyclerAdapter<Role> {
    /**
     * Kept because ImageLoader needs a context on every bind.
     */
    private Context mContext;

    public OrgAdapter(Context context, int layoutResId, List<Role> data) {
        super(context, layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, Role role) {
        ImageView iv = helper.getImageView(R.id.icon);
        // The image is loaded with the context captured in the constructor.
        ImageLoader.loadImage(mContext, role.getOrgImage(), iv);
        helper.setText(R.id.name, role.getOrgName());
        helper.setText(R.id.desc, role.getOrgSummary());
    }
}
