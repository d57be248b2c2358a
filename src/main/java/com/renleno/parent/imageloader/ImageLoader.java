/*
 * Static helpers that load a URL into an ImageView with Picasso. A null or empty URL skips the
 * request and sets a fallback drawable directly, and a failed load shows the error drawable.
 */
package com.renleno.parent.imageloader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.renleno.parent.R;
import com.squareup.picasso.Picasso;

public class ImageLoader {

    /**
     * The avatar variant uses ic_def_user both when the URL is empty and when the load fails.
     */
    public static void loadAvatar(Context context, String url, ImageView iv){
        if(TextUtils.isEmpty(url)){
            iv.setImageResource(R.drawable.ic_def_user);
        }else{
            Picasso.with(context).load(url).error(R.drawable.ic_def_user).error(R.drawable.ic_def_user).into(iv);
        }
    }

    public static void loadImage(Context context, String url, ImageView iv){
        if(TextUtils.isEmpty(url)){
            iv.setImageResource(R.mipmap.icon_default_tupian);
        }else{
            Picasso.with(context).load(url).error(R.mipmap.icon_default_tupian).error(R.mipmap.icon_default_tupian).into(iv);
        }
    }

    /**
     * With an empty URL the placeholder is shown, not the error image, because no load is
     * attempted.
     */
    public static void loadImage(Context context, String url, ImageView iv, int palceholder, int error){
        if(TextUtils.isEmpty(url)){
            iv.setImageResource(palceholder);
        }else{
            Picasso.with(context).load(url).placeholder(palceholder).error(error).into(iv);
        }
    }

    public static void loadImage(Context context, String url, ImageView iv, int palceholder, int error, int w, int h){
        if(TextUtils.isEmpty(url)){
            iv.setImageResource(palceholder);
        }else{
            // resize followed by centerCrop fills exactly w by h pixels and crops whatever goes
            // past the target's aspect ratio.
            Picasso.with(context).load(url).placeholder(palceholder).error(error).resize(w,h).centerCrop().into(iv);
        }
    }
}
