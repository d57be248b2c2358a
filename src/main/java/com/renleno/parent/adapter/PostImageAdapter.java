package com.renleno.parent.adapter;

import android.content.Context;

import java.util.List;

/**
 * The image grid of a post: one URL image per cell.
 */
public class PostImageAdapter extends UrlImagesAdapter {

    public PostImageAdapter(Context context, List<String> imageUrls) {
        setData(imageUrls, false);
    }

    public void updateData(List<String> imageUrls) {
        setData(imageUrls, false);
        notifyDataSetChanged();
    }
}
