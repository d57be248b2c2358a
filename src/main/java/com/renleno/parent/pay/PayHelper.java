package com.renleno.parent.pay;

import android.app.Activity;

import com.renleno.parent.bean.result.PayInfo;
import com.renleno.parent.pay.alipay.AlipayManager;
import com.renleno.parent.pay.wechat.WeChatPayManager;

/**
 * 支付功能接入管理类
 */
public class PayHelper{

    /**
     * Handed to each payment manager when it is first created, so both channels share this
     * Activity.
     */
    private Activity mContext;

    private AlipayManager mAlipayManager;

    private WeChatPayManager mWechatPayManager;

    // 订单金额，元
    private double mOrderPrice;

    //订单ID
    private String mOrderId;

    //支付名称
    private String mPayTitle;

    //详情描述
    private String mPayDesc;

    /**
     * One slot for both channels: each pay call overwrites it, so the pay call hands its value to
     * the worker thread before that thread starts.
     */
    private PaymentManager.PaymentCallback paymentCallback;


    public PayHelper(Activity activity) {
        this.mContext = activity;
    }


    /**
     * 开始订单的调起或者处理对应的支付逻辑
     *
     * @param payTitle  支付名称
     * @param payDesc   描述
     * @param orderId   订单ID
     * @param orderPriceYuan 订单价格
     *
     */
    public void payWithAlipy(String orderId, double orderPriceYuan, String payTitle, String payDesc, PaymentManager.PaymentCallback callback) {
        // The fields are read before the worker thread starts, so a second call right after this
        // one cannot change the order this payment starts with.
        setPayInfo(orderId, orderPriceYuan, payTitle, payDesc,callback);
        payWithAlipy();
    }

    /**
     * @param payTitle  支付名称
     * @param payDesc   描述
     * @param orderId   订单ID
     * @param orderPriceYuan 订单价格
     */
    public void payWithWeChat(String orderId, double orderPriceYuan, String payTitle, String payDesc, PaymentManager.PaymentCallback callback) {
        setPayInfo(orderId, orderPriceYuan, payTitle, payDesc,callback);
        payWithWeChat();
    }

    /**
     * @param payTitle  支付名称
     * @param payDesc   描述
     * @param orderId   订单ID
     * @param orderPriceYuan 订单价钱
     */
    private void setPayInfo(String orderId, double orderPriceYuan, String payTitle, String payDesc, PaymentManager.PaymentCallback callback) {
        this.mOrderId = orderId;
        this.mPayTitle = payTitle;
        this.mPayDesc = payDesc;
        // 保存该订单的金额
        this.mOrderPrice = orderPriceYuan;
        this.paymentCallback = callback;
    }

    private void payWithAlipy() {
        // Created once and reused by every later Alipay call on this helper.
        if (mAlipayManager == null) {
            mAlipayManager = new AlipayManager(mContext);
        }
        // Rounds rather than truncates: 19.99 * 100 is 1998.9999999999998 as a double, so
        // a plain cast would give 1998 fen instead of 1999. Amounts above 21474836.47 yuan
        // do not fit in an int.
        int orderAmount = (int) Math.round(mOrderPrice * 100); // 用于支付的金额，单位为分
        String orderTitle = getPaymentOrderTitle();
        String orderBody = getPaymentOrderBody();
        String orderId = mOrderId;
        PaymentManager.PaymentCallback callback = getPaymentCallback();
        // startPay runs on a new thread, so this method returns before the payment starts. The
        // order is read above, before the thread starts, so a later pay call cannot change it.
        new Thread() {
            @Override
            public void run() {
                mAlipayManager.startPay(orderAmount, orderTitle, orderBody, orderId, callback);
            }
        }.start();
    }


    /**
     * 调用支付宝支付 通过PayInfo类获取订单数据
     *
     * @param payResult
     * @param callback 支付结果回调
     */

    public void payWithAlipy(PayInfo payResult, PaymentManager.PaymentCallback callback) {
        // The background thread takes the callback of this call, so a later call cannot swap it.
        this.paymentCallback = callback;
        if (mAlipayManager == null) {
            mAlipayManager = new AlipayManager(mContext);
        }
        new Thread() {
            @Override
            public void run() {
                mAlipayManager.startPay(payResult, callback);
            }
        }.start();

    }

    /**
     * 回收支付管理器，清理资源
     */
    public void release(){
        // Only managers that were actually created need releasing.
        if (mAlipayManager != null) {
            mAlipayManager.release();
        }
        if (mWechatPayManager != null) {
            mWechatPayManager.release();
        }
    }

    private PaymentManager.PaymentCallback getPaymentCallback(){
        return paymentCallback;
    }

    /**
     * 调用微信支付 通过PayInfo类获取数据
     *
     * @param weChatPayResult
     * @param callback 支付结果回调
     */

    public void payWithWeChat(PayInfo weChatPayResult,PaymentManager.PaymentCallback callback){
        this.paymentCallback = callback;
        if(mWechatPayManager == null){
            mWechatPayManager = new WeChatPayManager(mContext);
        }
        new Thread(){
            @Override
            public void run() {
                mWechatPayManager.startPay(weChatPayResult,callback);
            }
        }.start();
    }

    private void payWithWeChat(){
        if(mWechatPayManager == null){
            mWechatPayManager = new WeChatPayManager(mContext);
        }
        // Same yuan-to-fen rounding as the Alipay path, and the order is read before the thread
        // starts in the same way.
        int orderAmount = (int) Math.round(mOrderPrice * 100); // 用于支付的金额，单位为分
        String orderTitle = getPaymentOrderTitle();
        String orderBody = getPaymentOrderBody();
        String orderId = mOrderId;
        PaymentManager.PaymentCallback callback = getPaymentCallback();
        new Thread(){
            @Override
            public void run() {
                mWechatPayManager.startPay(orderAmount,orderTitle,orderBody,orderId,callback);
            }
        }.start();


    }

    /**
     * 给当前订单的标题
     */
    private String getPaymentOrderTitle() {
        return this.mPayTitle;
    }

    /**
     * 给当前订单的详情
     */
    private String getPaymentOrderBody(){
        return  this.mPayDesc;
    }
}
