// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): has no screen of its own. It asks the device's
// gallery app for images, turns the returned Uris into file paths and hands the result event to the
// subscriber kept by RxGalleryFinal.openGallery, then finishes.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import java.util.ArrayList;
import java.util.List;

public class PickImageActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, RxGalleryFinal.sMultiple);
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Intent get = new Intent(Intent.ACTION_GET_CONTENT);
            get.setType("image/*");
            get.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, RxGalleryFinal.sMultiple);
            try {
                startActivityForResult(get, REQUEST_PICK);
            } catch (ActivityNotFoundException e2) {
                RxGalleryFinal.sSubscriber = null;
                finish();
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RxBusResultDisposable subscriber = RxGalleryFinal.sSubscriber;
        RxGalleryFinal.sSubscriber = null;
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && subscriber != null) {
            List<String> paths = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    addPath(paths, clip.getItemAt(i).getUri());
                }
            } else {
                addPath(paths, data.getData());
            }
            if (RxGalleryFinal.sMultiple) {
                // The gallery app does not know the earlier selection, so it is kept ahead of the new picks.
                List<MediaBean> result = new ArrayList<>();
                List<String> seen = new ArrayList<>();
                for (MediaBean bean : RxGalleryFinal.sSelected) {
                    if (!seen.contains(bean.getOriginalPath())) {
                        seen.add(bean.getOriginalPath());
                        result.add(bean);
                    }
                }
                for (String path : paths) {
                    if (!seen.contains(path)) {
                        seen.add(path);
                        MediaBean bean = new MediaBean();
                        bean.setOriginalPath(path);
                        result.add(bean);
                    }
                }
                while (result.size() > RxGalleryFinal.sMaxSize) {
                    result.remove(result.size() - 1);
                }
                subscriber.deliver(new ImageMultipleResultEvent(result));
            } else if (!paths.isEmpty()) {
                ImageCropBean bean = new ImageCropBean();
                bean.setOriginalPath(paths.get(0));
                subscriber.deliver(new ImageRadioResultEvent(bean));
            }
        }
        finish();
    }

    private void addPath(List<String> paths, Uri uri) {
        if (uri == null) {
            return;
        }
        if ("file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return;
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    paths.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
    }
}
