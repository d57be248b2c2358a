/*
 * Shares a web link through the social share panel, which offers WeChat, WeChat Moments and QQ.
 * One shared instance keeps the share API, the last action and its callback between calls, and
 * shareUrl replaces all three. The callback shows a progress dialog when a share starts and hides
 * it on result, error or cancel. The host activity forwards its pause and activity results here:
 * pause hides the dialog and drops the callback and action, and results are handed to the share
 * API.
 */
package com.renleno.parent.utils;

import android.app.Activity;
import android.content.Intent;

import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.base.DialogHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareHelper {
    /**
     * Eagerly created singleton. The callback it holds references the sharing activity until
     * onShareActivityPause clears it.
     */
    private static final ShareHelper instance = new ShareHelper();

    public static ShareHelper getInstance() {
        return instance;
    }

    private ShareAction mShareAction;
    private UMShareAPI mUMShareAPI;
    private ShareCallback mlastCallback;

    private ShareHelper() {
    }

    private Long mShareContentId;

    public void shareUrl(Activity context, String urlLink, String thumbUrl, String shareTitle, String shareText, Long shareContentId) {
        mUMShareAPI = UMShareAPI.get(context);
        mShareContentId = shareContentId;

        UMWeb web = new UMWeb(urlLink);
        web.setDescription(shareText);
        web.setTitle(shareTitle);

        mlastCallback = new ShareCallback(context);
        mShareAction = new ShareAction(context).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setCallback(mlastCallback);

        mShareAction.open();
    }

    public void onShareActivityPause(Activity activity) {
        if (mlastCallback != null) {
            // The dialog is dismissed before the callback is dropped, so no progress dialog
            // outlives the paused screen.
            mlastCallback.dialogHelper.dismissProgressDialog();
            mlastCallback = null;
        }
        // The action holds the activity and the callback, and is not needed once the panel opened.
        mShareAction = null;
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (mUMShareAPI != null) {
            // Results are forwarded only once shareUrl has run. Before that mUMShareAPI is null
            // and results are ignored.
            mUMShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    private class ShareCallback implements UMShareListener {
        private Activity mActivity;
        private DialogHelper dialogHelper;

        public ShareCallback(Activity context) {
            mActivity = context;
            // A BaseActivity lends its own dialog helper; any other activity gets a new one.
            if (mActivity instanceof BaseActivity) {
                dialogHelper = ((BaseActivity) mActivity).getDialogHelper();
            } else {
                dialogHelper = new DialogHelper(mActivity);
            }
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            dialogHelper.showProgressDialog();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            dialogHelper.dismissProgressDialog();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Utils.toast(mActivity, "分享失败");
            dialogHelper.dismissProgressDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            dialogHelper.dismissProgressDialog();
        }
    }
}
