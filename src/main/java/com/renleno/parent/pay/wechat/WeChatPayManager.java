/*
 * Pays through the WeChat SDK using the order fields the server returned, while an order built on
 * the client is answered at once with a failure. startPay(PayInfo) posts onPrepareStart, fills a
 * PayReq from the PayInfo, posts onPrepareFinish and then sends the request. The outcome arrives
 * in the event handler and is posted as success, cancel or failure. Every callback goes through
 * the one main-looper Handler, which release clears along with the Activity reference.
 */
package com.renleno.parent.pay.wechat;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.renleno.parent.bean.result.PayInfo;
import com.renleno.parent.pay.PaymentManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付. The order (prepayid and its signature) comes from the server; the callback is answered
 * on the main thread.
 */
public class WeChatPayManager implements PaymentManager {
    private Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public WeChatPayManager(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * A WeChat payment needs a prepayid that only the server can ask for, so an order made on the
     * client cannot be paid.
     */
    @Override
    public void startPay(int orderAmount, String orderTitle, String orderBody, String orderId, final PaymentCallback callback) {
        // Posted rather than called directly, so the caller gets this failure on the main thread,
        // the same as a real payment result.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onPayFinish(WeChatPayManager.this, false, "微信支付需要服务端下单");
            }
        });
    }

    @Override
    public void startPay(PayInfo payResult, final PaymentCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onPrepareStart(WeChatPayManager.this);
            }
        });
        // The API is created with the server's app id, the same value put in req.appId; it reads
        // mActivity, which release sets to null.
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, payResult.getWechatAppid());
        PayReq req = new PayReq();
        req.appId = payResult.getWechatAppid();
        req.partnerId = payResult.getWechatPartnerId();
        req.prepayId = payResult.getWechatPrepayid();
        req.nonceStr = payResult.getWechatNoncestr();
        req.timeStamp = payResult.getWechatTimestamp();
        // The one request field with a constant value; every other field comes from PayInfo.
        req.packageValue = "Sign=WXPay";
        req.sign = payResult.getWechatSign();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onPrepareFinish(WeChatPayManager.this);
            }
        });
        api.sendReq(req, new IWXAPIEventHandler() {
            @Override
            public void onResp(final PayResp resp) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // errCode picks the branch: ERR_OK is success, ERR_USER_CANCEL goes to
                        // onPayCancel, and any other code fails with the SDK's errStr as the
                        // message.
                        if (resp.errCode == PayResp.ERR_OK) {
                            callback.onPayFinish(WeChatPayManager.this, true, null);
                        } else if (resp.errCode == PayResp.ERR_USER_CANCEL) {
                            callback.onPayCancel();
                        } else {
                            callback.onPayFinish(WeChatPayManager.this, false, resp.errStr);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mActivity = null;
    }
}
