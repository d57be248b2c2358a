package com.renleno.parent.chooser;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renleno.parent.R;
import com.renleno.parent.adapter.base.BaseRecyclerAdapter;
import com.renleno.parent.adapter.base.adapter.BaseAdapterHelper;
import com.renleno.parent.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseRecyclerAdapter<String> {
    private Context mContext;
    private int width;
    private ArrayList<String> mSelect;
    private boolean delete;

    public ImageAdapter(Context context, int layoutResId, List<String> data, int column) {
        super(context, layoutResId, data);
        mContext = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenwidth = wm.getDefaultDisplay().getWidth();
        // Cell width is the screen width minus column+1 paddings, split evenly by column. For
        // example, 1080 px with 4 columns and 8 px padding gives (1080 - 40) / 4 = 260.
        width = (int) ((screenwidth - (column + 1) * context.getResources().getDimension(R.dimen.small_padding))
                / column);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, String item) {
        ImageView iv = helper.getView(R.id.item_image_grid_img);
        iv.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
        //加载本地图片
        ImageLoader.loadImage(mContext, "file://" + item, iv, R.mipmap.ic_def_choose, R.mipmap.ic_def_choose, width, width);
        ImageView icon = helper.getImageView(R.id.choose);
        // The choose icon shows only once a selection list has been set. A recycled cell may
        // still show it from delete mode, so it starts hidden.
        icon.setVisibility(View.GONE);
        if (mSelect != null) {
            icon.setVisibility(View.VISIBLE);
            if (mSelect.contains(item)) {
                icon.setImageResource(R.mipmap.icon_media_choose);
            } else {
                icon.setImageResource(R.mipmap.icon_media_unchoose);
            }
        }
        if (delete) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.mipmap.icon_delete_edit);
        }
    }

    /**
     * Keeps the caller's list object itself, so the caller's later adds and removes show on the
     * next bind once it notifies the adapter.
     */
    public void setSelectList(ArrayList<String> select) {
        mSelect = select;
    }

    public void setDelete(boolean d) {
        delete = d;
    }
}
