package com.renleno.parent.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.bean.result.BannerList;
import com.renleno.parent.view.LoopShowBannerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the server's message of the answer, or the fallback when there is none.
     */
    public static void toast(Context context, BaseBean response, String fallbackMsg) {
        String msg = null;
        if (response != null && response.getResult() != null) {
            msg = response.getResult().getMsg();
        }
        toast(context, TextUtils.isEmpty(msg) ? fallbackMsg : msg);
    }

    /**
     * Shows the image of each banner of the answer in the banner view.
     */
    public static void setBannerData(LoopShowBannerView bannerView, BaseBean<BannerList> response) {
        List<String> images = new ArrayList<>();
        BannerList data = response.getData();
        if (data != null && data.getBanners() != null) {
            for (BannerList.Banner banner : data.getBanners()) {
                images.add(banner.getImage());
            }
        }
        bannerView.setData(images);
    }

    /**
     * Hands the downloaded APK to the package installer. The file is shared through the
     * FileProvider of the given authority, with read permission granted to the installer.
     */
    public static void installApp(Activity activity, String apkPath, String authority) {
        Uri uri = FileProvider.getUriForFile(activity, authority, new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /**
     * Writes srcPath as a JPEG into destFile, lowering the quality step by step until it is at most
     * maxBytes (or the quality is down to 10).
     */
    public static void qualityCompress(String srcPath, File destFile, long maxBytes) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        FileOutputStream fos = new FileOutputStream(destFile);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
    }
}
