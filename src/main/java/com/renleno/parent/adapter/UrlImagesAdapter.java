/*
 * Lists image URLs, one String per row, inflating item_image once per holder and loading the URL
 * into it on each bind, with icon_default_tupian passed for both fallback image arguments.
 */
package com.renleno.parent.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renleno.common.adapter.base.BaseHolderAdapter;
import com.renleno.common.adapter.base.BaseViewHolder;
import com.renleno.parent.R;
import com.renleno.parent.imageloader.ImageLoader;

public class UrlImagesAdapter extends BaseHolderAdapter<String> {
    @Override
    public BaseViewHolder<?> createViewHolder(int position) {
        return new Holder();
    }

    private class Holder extends BaseViewHolder<String> {

        ImageView img;

        @Override
        protected void onCreate(Context context, ViewGroup parent) {
            setContentView(R.layout.item_image);
            img = (ImageView) findViewById(R.id.img);
        }

        @Override
        protected void onDataChanged(int position, String model) {
            // The holder's own view context is used for the load, so no Context is stored in the
            // adapter.
            ImageLoader.loadImage(img.getContext(), model, img,
                R.mipmap.icon_default_tupian,
                R.mipmap.icon_default_tupian);
        }
    }
}
