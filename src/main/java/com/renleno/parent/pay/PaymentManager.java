package com.renleno.parent.pay;

import com.renleno.parent.bean.result.PayInfo;

/**
 * 支付服务接口
 */
public interface PaymentManager{

    /**
     * Implementations receive it in both startPay forms. PayHelper passes whichever callback its
     * latest pay call stored, so one instance may serve several payments started from the same
     * helper.
     */
    interface PaymentCallback {
        /**
         * 当开始支付时会调用该回调
         *
         * @param manager 当前的PaymentManager
         */
        void onPrepareStart(PaymentManager manager);

        /**
         * 支付准备完成时回调该函数
         *
         * @param manager 当前的PaymentManager
         */
        void onPrepareFinish(PaymentManager manager);

        /**
         * 支付结束时回调该函数
         *
         * @param manager  当前的PaymentManager
         * @param succeeds true表示支付成功，false表示支付失败
         * @param errorMsg 错误消息
         */
        void onPayFinish(PaymentManager manager, boolean succeeds, String errorMsg);

        /**
         * 当用户取消支付时调用该函数
         */
        void onPayCancel();
    }


    /**
     * 开始支付
     * @param orderAmount 支付金额（单位为分）
     * @param orderTitle 支付标题
     * @param orderBody 支付详情
     * @param orderId 支付单号
     * @param callback 回调
     */
    void startPay(int orderAmount, String orderTitle, String orderBody, String orderId, PaymentCallback callback);


    /**
     * 使用后端获取到的PayInfo 类调用支付逻辑
     *
     */
    void startPay(PayInfo payResult, PaymentCallback callback);


    /**
     * 释放资源
     */
    void release();
}
