/*
 * Declares a memberless class whose only constructor is private.
 */
package com.renleno.parent.pay.alipay;

/**
 * 支付宝支付的配置文件。
 */
public class AlipayConfig {

    /**
     * Private, so code outside this class cannot create an instance.
     */
    private AlipayConfig() {}
}
