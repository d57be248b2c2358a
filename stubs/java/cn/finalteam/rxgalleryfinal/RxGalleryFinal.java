// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): collects the pick options and opens
// PickImageActivity, which lets the device's gallery app pick the images and hands the result to the subscriber.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;

import java.util.ArrayList;
import java.util.List;

public class RxGalleryFinal {
    // Kept between openGallery and the result that PickImageActivity receives.
    static RxBusResultDisposable sSubscriber;
    static boolean sMultiple;
    static int sMaxSize;
    static List<MediaBean> sSelected;

    private final Context mContext;
    private boolean mMultiple;
    private int mMaxSize = 1;
    private final List<MediaBean> mSelected = new ArrayList<>();
    private RxBusResultDisposable mSubscriber;

    private RxGalleryFinal(Context context) {
        mContext = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal multiple() {
        mMultiple = true;
        return this;
    }

    public RxGalleryFinal radio() {
        mMultiple = false;
        return this;
    }

    public RxGalleryFinal selected(List<MediaBean> list) {
        mSelected.clear();
        mSelected.addAll(list);
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        mMaxSize = maxSize;
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<?> subscriber) {
        mSubscriber = subscriber;
        return this;
    }

    public void openGallery() {
        sSubscriber = mSubscriber;
        sMultiple = mMultiple;
        sMaxSize = mMaxSize;
        sSelected = new ArrayList<>(mSelected);
        Intent intent = new Intent(mContext, PickImageActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
