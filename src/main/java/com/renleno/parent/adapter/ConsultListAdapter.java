/*
 * Binds each Role in a RecyclerView list to a row of item_select_org, showing the organization's
 * image, name and summary. The layout is fixed in the constructor, so callers pass only the
 * context and the data.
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

public class ConsultListAdapter extends BaseRecyclerAdapter<Role> {
    private Context mContext;
    public ConsultListAdapter(Context context, List<Role> list) {
        super(context, R.layout.item_select_org, list);
        mContext = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, Role role) {
        ImageView iv = helper.getImageView(R.id.icon);
        // The image is loaded with the context stored in the constructor, not with a context taken
        // from the row's views.
        ImageLoader.loadImage(mContext, role.getOrgImage(), iv);
        helper.setText(R.id.name, role.getOrgName());
        helper.setText(R.id.desc, role.getOrgSummary());
    }
}
