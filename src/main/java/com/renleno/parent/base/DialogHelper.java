/*
 * Manages one progress dialog for an Activity. It defers showing until the host says windows can
 * be shown, and keeps a shown dialog up for at least MIN_SHOW_TIME milliseconds. Every show
 * overload funnels into showProgressDialog(String, boolean), which moves to the UI thread when
 * needed and builds the dialog lazily. innerShowProgressDialog then either shows the dialog or
 * marks it pending. setShowable(true) replays a pending show, and onFinish marks the helper
 * unshowable and dismisses. dismissProgressDialog cancels a pending show, or else dismisses at
 * once or through a delayed runnable posted on the dialog's decor view.
 */
package com.renleno.parent.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;

public class DialogHelper {

    private boolean isAttachedToWindow = false;
    private boolean needShowProgressDialogOnAttached = false;

    private long startShowTime;
    /**
     * Minimum time a shown dialog stays up, in milliseconds, when dismissed without directDismiss.
     */
    private static final long MIN_SHOW_TIME = 600;
    private boolean isInDismissTask = false;
    private CustormProgressDialog mProgressDialog;
    private Activity mActivity;

    public DialogHelper(Activity act) {
        this.mActivity = act;
    }

    public void setShowable(boolean showable) {
        this.isAttachedToWindow = showable;
        if (showable && needShowProgressDialogOnAttached) {
            needShowProgressDialogOnAttached = false;
            innerShowProgressDialog();
        }
    }

    public void onFinish() {
        isAttachedToWindow = false;
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }


    public void showProgressDialog(boolean cancelable) {
        showProgressDialog("正在处理...", cancelable);
    }

    public void showProgressDialog() {
        showProgressDialog(false);
    }

    public void showProgressDialog(int msgResId) {
        showProgressDialog(msgResId, false);
    }

    public void showProgressDialog(int msgResId, boolean cancelable) {
        showProgressDialog(mActivity.getString(msgResId), cancelable);
    }

    public void showProgressDialog(String msg) {
        showProgressDialog(msg, false);
    }

    public void showProgressDialog(final String msg, final boolean cancelable) {
        // 需要在UI线程中运行
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-enters this same method on the main thread, where the else branch then runs.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog(msg, cancelable);
                }
            });
        } else {
            if (mProgressDialog == null) {
                mProgressDialog = new CustormProgressDialog(mActivity);
                mProgressDialog.setCancelable(false);
            }
            mProgressDialog.setCancelable(cancelable);
            mProgressDialog.setMessage(msg);
            innerShowProgressDialog();
        }
    }

    private void innerShowProgressDialog() {
        if (mProgressDialog != null) {
            if (isAttachedToWindow) {
                // The show time is recorded so dismissal can enforce the minimum display time. A
                // delayed dismiss still pending from the last show must not hide this one.
                startShowTime = System.currentTimeMillis();
                mProgressDialog.getWindow().getDecorView().removeCallbacks(dismissDialogRunnable);
                mProgressDialog.show();
            } else {
                // Remembered so a later setShowable(true) shows the dialog.
                needShowProgressDialogOnAttached = true;
            }
        }
    }

    public void dismissProgressDialog() {
        dismissProgressDialog(false);
    }

    /**
     * @param directDismiss 是否直接隐藏 不需要延时和加等待
     */
    public void dismissProgressDialog(boolean directDismiss) {
        // A pending show is simply cancelled; nothing is dismissed because the dialog was never
        // shown.
        if (needShowProgressDialogOnAttached) {
            needShowProgressDialogOnAttached = false;
        } else if (mProgressDialog != null && mProgressDialog.isShowing()) {
            if (directDismiss) {
                mProgressDialog.dismiss();
            } else {
                if (!isInDismissTask) {
                    long showDeltaTime = System.currentTimeMillis() - startShowTime;
                    // For example, a dismiss 200 ms after show posts the dismiss runnable with a
                    // 400 ms delay.
                    if (showDeltaTime < MIN_SHOW_TIME) {
                        try {
                            View view =  mProgressDialog.getWindow().getDecorView();
                            // Drops any earlier delayed dismiss so only one stays pending.
                            view.removeCallbacks(dismissDialogRunnable);
                            view.postDelayed(dismissDialogRunnable, MIN_SHOW_TIME - showDeltaTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mProgressDialog.dismiss();
                        }
                    } else {
                        mProgressDialog.dismiss();
                    }
                }
            }
        }
    }

    private Runnable dismissDialogRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again because a direct dismiss or onFinish may have closed the dialog during
            // the delay.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    };

    static class CustormProgressDialog extends ProgressDialog {

        public CustormProgressDialog(Context context) {
            super(context);
        }
    }
}
