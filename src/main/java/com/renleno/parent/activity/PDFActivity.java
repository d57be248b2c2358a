package com.renleno.parent.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.renleno.common.utils.AttachmentRecordManager;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.FileUtils;
import com.renleno.parent.utils.DocUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PDFActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnDrawListener {
    private PDFView pdfView;
    private String mUrl;
    private String mName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pdfView = new PDFView(getBaseActivity(), null);
        pdfView.setVisibility(View.INVISIBLE);
        setContentView(pdfView);
        mUrl = getStringFromBundle(Constant.KEY_URL);
        if (TextUtils.isEmpty(mUrl)) {
            showToast("附件地址无效");
            finish();
        } else {
            mName = getStringFromBundle(Constant.KEY_TITLE);
            showPDFByURL();
        }
    }

    @AfterPermissionGranted(2)
    private void showPDFByURL() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, "需要读取文件权限", 2, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            AttachmentRecordManager.CacheRecord cache = AttachmentRecordManager.getInstance(this).getAttachmentCache(mUrl);
            File cacheFile = cache == null ? null : cache.getValideFile();
            if (cacheFile != null && cacheFile.exists()) {
                displayFromFile(cacheFile);
            } else {
                downloadPDF(mUrl, FileUtils.getLinkPDFPath(getBaseActivity()), mName);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        try {
            showPermissionDeniedComstomDialog();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            showToast("请到系统中设置权限");
        }
    }

    public void showPermissionDeniedComstomDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("权限设置");
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 关闭页面并跳转到系统设置权限页面
                finish();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        builder.create().setCanceledOnTouchOutside(false);
        if (!this.isFinishing()) {
            try {
                builder.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void downloadPDF(String url, String savePath, String name) {
        String originName = null;
        if (mUrl != null) {
            if (mUrl.lastIndexOf('/') > 0) {
                originName = mUrl.substring(mUrl.lastIndexOf('/') + 1);
            }
        }
        originName = filterDownloadFileName(originName);
        if (TextUtils.isEmpty(originName)) {
            if (name.indexOf(".") < 0) {
                name = name + ".pdf";
            }
            originName = filterDownloadFileName(name);
        }
        String preName;
        String postName = "";
        int lastIndex = originName.lastIndexOf(".");
        if (lastIndex > 0) {
            preName = originName.substring(0, lastIndex);
            postName = originName.substring(lastIndex, originName.length());
        } else {
            preName = originName;
        }
        // 文件已存在时追加序号
        int i = 0;
        while (true) {
            if (i > 0) {
                originName = preName + "(" + i + ")" + postName;
            }
            File targetFile = new File(savePath, originName);
            if (!targetFile.exists()) break;
            i++;
        }
        Log.d("ttt", "download save to:" + savePath + "/" + originName);

        getDialogHelper().showProgressDialog("加载中...", false);
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(savePath, originName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                getDialogHelper().dismissProgressDialog();
                showToast("文件下载失败");
                finish();
            }

            @Override
            public void onResponse(File response, int id) {
                getDialogHelper().dismissProgressDialog();
                displayFromFile(response);
            }
        });
    }

    private void displayFromAssets(String assetFileName) {
        pdfView.fromAsset(assetFileName)
                .defaultPage(0)
                .onPageChange(this)
                .onLoad(this)
                .onDraw(this)
                .swipeHorizontal(false)
                .load();
    }

    private void displayFromFile(File file) {
        if (file != null && file.exists()) {
            AttachmentRecordManager.getInstance(this).addAttachmentCache(mUrl, file.getAbsolutePath(), file.lastModified());
            if (!file.getName().endsWith(".pdf")) {
                try {
                    DocUtils.openDoc(this, file);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("请安装能够打开：" + file.getName() + "的软件");
                }
                finish();
            } else {
                try {
                    pdfView.setVisibility(View.VISIBLE);
                    pdfView.fromFile(file)
                            .defaultPage(0)
                            .onPageChange(this)
                            .onLoad(this)
                            .onDraw(this)
                            .swipeHorizontal(false)
                            .load();
                } catch (Exception e) {
                    pdfView.setVisibility(View.INVISIBLE);
                    e.printStackTrace();
                    showToast("文件打开失败");
                    finish();
                }
            }
        } else {
            showToast("文件获取失败");
            finish();
        }
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    public String filterDownloadFileName(String originName) {
        if (originName != null && originName.length() > 0) {// 需要去除的字符
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < originName.length(); i++) {
                char c = originName.charAt(i);
                switch (c) {
                    case '\\':
                    case '/':
                    case ':':
                    case '?':
                    case '<':
                    case '>':
                    case '|':
                    case ' ':
                    case '\u0000':
                        break;
                    default:
                        sb.append(c);
                        break;
                }
            }
            originName = sb.toString();
        }
        return originName;
    }
}
