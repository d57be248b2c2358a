/*
 * Shows one web page in a WebView under a toolbar with a progress bar. onCreate binds the views,
 * reads the URL, title and title-override flag from the launching Intent, sets the toolbar title,
 * and then configures and loads the WebView. That order matters because initWebView loads mUrl,
 * and the clients use the bound views. The chrome client drives the progress bar and may replace
 * the toolbar title with the page's own title. It also swaps the page for a fullscreen custom view
 * and back. start builds an Intent with the same extra keys that getIntentData reads.
 */
package com.renleno.parent.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renleno.parent.R;
import com.renleno.parent.common.Constant;

/**
 * 加载网页, 网页标题更新
 */
public class BaseWebViewActivity extends BaseActivity {
    @BindView(R.id.progressbar_webview)
    ProgressBar mProgressbar;
    /**
     * 网页地址
     */
    private String mUrl;

    /**
     * 网页标题
     */
    private String mTitle;
    /**
     * 网页是否支持标题覆盖
     */
    private boolean mTitleChangeable = true;

    @BindView(R.id.webview)
    WebView mWebview;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_webview);
        // Views must be bound before getIntentData and the init steps, which use mToolbar,
        // mWebview and mProgressbar.
        ButterKnife.bind(this);
        getIntentData();
        initToolbarTitle();
        initWebView();
    }

    /**
     * 获取InentData数据
     */
    private void getIntentData() {
        mUrl = getStringFromBundle(Constant.KEY_URL);
        Log.v("url", "webview:" + mUrl);
        mTitle = getStringFromBundle(Constant.KEY_TITLE);
        Intent intent = getIntent();
        // Stays true when there is no Intent or the extra is absent.
        mTitleChangeable = true;
        if (intent != null) {
            // This key literal must match the one written in start, or the flag always falls back
            // to true.
            mTitleChangeable = intent.getBooleanExtra("ARG_1_EXTRA", true);
        }

    }

    /**
     * @param context        context
     * @param url            url
     * @param title          title
     * @param canChangeTitle 网页是否支持标题覆盖
     */
    public static void start(Context context, String url, String title, boolean canChangeTitle) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra(Constant.KEY_URL, url);
        intent.putExtra(Constant.KEY_TITLE, title);
        // Written under the same key getIntentData reads.
        intent.putExtra("ARG_1_EXTRA", canChangeTitle);
        context.startActivity(intent);
    }

    private void initToolbarTitle() {
        initToolBar(mToolbar, mTitle);
    }

    /**
     * 初始化WebView相关属性
     */
    private void initWebView() {
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Lets the page's viewport meta tag set the layout width.
        webSettings.setUseWideViewPort(true);
        mWebview.setWebChromeClient(new BaseWebChromeClient());
        mWebview.setWebViewClient(new BaseWebViewClient());
        mWebview.loadUrl(mUrl);
    }


    private class BaseWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    private class BaseWebChromeClient extends WebChromeClient {

        /**
         * Set by onShowCustomView and used by onHideCustomView to notify the page and remove the
         * view.
         */
        private CustomViewCallback mCallBack;
        private View mCustomView;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            mProgressbar.setProgress(newProgress);
            // The bar hides only at 100; any lower value, such as when a new page starts, shows it
            // again.
            if (newProgress == 100) {
                mProgressbar.setVisibility(View.GONE);
            } else {
                mProgressbar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Null or empty page titles are ignored, so the title passed in the Intent stays in
            // that case.
            if (mTitleChangeable && !TextUtils.isEmpty(title)) {
                mToolbar.setTitle(title);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The page is hidden while a custom view such as fullscreen video is shown in its
            // place. The view and callback are kept so it can be ended later.
            mWebview.setVisibility(View.GONE);
            mCallBack = callback;
            mCustomView = view;
            ((ViewGroup) mWebview.getParent()).addView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            // Null if no custom view has been shown yet.
            if (mCallBack != null) {
                mCallBack.onCustomViewHidden();
            }
            ((ViewGroup) mWebview.getParent()).removeView(mCustomView);
            mWebview.setVisibility(View.VISIBLE);
            super.onHideCustomView();
        }
    }

}
