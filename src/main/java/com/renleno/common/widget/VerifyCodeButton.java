/*
 * A text view used as a verification-code button. setSendedStatus disables it and starts a thread
 * that, once a second, posts a runnable to the UI thread showing the remaining seconds, then shows
 * a resend label and re-enables the button at zero. clearSendStatus stops the count, restores the
 * first title and enables the button. The counter and the current-thread field are shared under a
 * lock on the refresh runnable, and a thread that is no longer the current one stops itself.
 */
package com.renleno.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.renleno.common.R;

/**
 * 带时间的验证码按钮
 */
public class VerifyCodeButton extends AppCompatTextView {

    /**
     * Inflated with no parent, so the template's layout params apply only once the caller adds the
     * button to a container.
     */
    public static VerifyCodeButton createFromTemplate(Context context) {
        return (VerifyCodeButton) LayoutInflater.from(context).inflate(R.layout.temp_btn_verify_code, null);
    }

    public VerifyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifyCodeButton(Context context) {
        super(context);
    }

    /**
     * Uses a 60-second countdown.
     */
    public void setSendedStatus() {
        this.setSendedStatus(60);
    }

    // 倒计时线程
    private Thread timeThread;

    private int remainSeconds;

    /**
     * Captured on the first setSendedStatus call and put back by clearSendStatus. Until then it is
     * null, so clearSendStatus leaves the text alone.
     */
    private String rawTitle;

    /**
     * The counting thread may not touch the view itself, so it posts this runnable to update text
     * and enabled state on the UI thread.
     */
    private final Runnable refershRunnable = new Runnable() {

        @Override
        public void run() {
            if(remainSeconds > 0) {
                // 显示剩余时间
                setText(remainSeconds + "s");
            }
            else {
                // 重新发送
                setText("重新获取");
                setEnabled(true);
            }
        }
    };

    public void clearSendStatus() {
        // 中断
        synchronized (refershRunnable) {
            if (timeThread != null && timeThread.isAlive()) {
                try {
                    timeThread.interrupt();
                } catch (Exception e) {
                }
            }
            timeThread = null;
        }
        if (rawTitle != null) {
            setText(rawTitle);
        }
        setEnabled(true);
    }

    public void setSendedStatus(int resendMinSeconds) {
        if (rawTitle == null) {
            // Taken before the countdown changes the text, so it holds the idle title; read later,
            // it would capture something like "60s".
            rawTitle = getText().toString();
        }

        // 清除发送状态，显示默认界面状态
        clearSendStatus();
        // Set only once the old thread is cut off, so it can no longer count this down.
        remainSeconds = resendMinSeconds;

        setEnabled(false);
        invalidate();

        if (timeThread != null && timeThread.isAlive()) {
            try {
                timeThread.interrupt();
            } catch (Exception e) {
            }
        }
        timeThread = new Thread() {
            @Override
            public void run() {
                // Example with 3: the loop posts "3s", "2s" and "1s", then at 0 posts the resend
                // state, decrements to -1 and ends. So it runs resendMinSeconds + 1 times.
                while (remainSeconds >= 0) {
                    synchronized (refershRunnable) {
                        if (this != timeThread) {
                            return;
                        }
                        // Drops any update still queued, so at most one refresh is pending.
                        removeCallbacks(refershRunnable);
                        post(refershRunnable);
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt from clearSendStatus lands here, and the identity check
                        // just below then ends the loop.
                        e.printStackTrace();
                    }

                    synchronized (refershRunnable) {
                        if (this != timeThread) {
                            break;
                        }
                        remainSeconds--;
                    }
                }
            }
        };
        timeThread.start();
    }

}
