/*
 * Pays an order through the Alipay SDK, using either an order string built on the client or one
 * handed over by the server. Both startPay overloads end in pay, which posts onPrepareStart,
 * blocks in PayTask.payV2 on the calling thread, then posts onPrepareFinish and the outcome. All
 * of these go to the main looper through one shared Handler. release clears that Handler's pending
 * posts and the Activity.
 */
package com.renleno.parent.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.renleno.parent.bean.result.PayInfo;
import com.renleno.parent.pay.PaymentManager;

import java.util.Locale;
import java.util.Map;

/**
 * 支付宝支付. startPay runs on a worker thread (PayTask.payV2 blocks); the callback is answered on
 * the main thread.
 */
public class AlipayManager implements PaymentManager {
    private static final String STATUS_SUCCESS = "9000";
    private static final String STATUS_CANCEL = "6001";

    private Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AlipayManager(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void startPay(int orderAmount, String orderTitle, String orderBody, String orderId, PaymentCallback callback) {
        // Amount is in fen: 1990 becomes 19.90 through orderAmount / 100d, and Locale.US keeps the
        // decimal separator a dot whatever the device locale.
        String orderInfo = "out_trade_no=" + orderId
                + "&total_amount=" + String.format(Locale.US, "%.2f", orderAmount / 100d)
                + "&subject=" + orderTitle
                + "&body=" + orderBody;
        pay(orderInfo, callback);
    }

    @Override
    public void startPay(PayInfo payResult, PaymentCallback callback) {
        pay(payResult.getAlipayStr(), callback);
    }

    private void pay(String orderInfo, final PaymentCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onPrepareStart(AlipayManager.this);
            }
        });
        final Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onPrepareFinish(AlipayManager.this);
                // resultStatus decides the branch; any value other than the two constants, a
                // missing one included, is reported as a failure with the SDK's memo text.
                String status = result.get("resultStatus");
                if (STATUS_SUCCESS.equals(status)) {
                    callback.onPayFinish(AlipayManager.this, true, null);
                } else if (STATUS_CANCEL.equals(status)) {
                    callback.onPayCancel();
                } else {
                    callback.onPayFinish(AlipayManager.this, false, result.get("memo"));
                }
            }
        });
    }

    @Override
    public void release() {
        // A null token removes every pending post of this Handler, so a payment result still
        // queued is never delivered.
        mHandler.removeCallbacksAndMessages(null);
        mActivity = null;
    }
}
