/*
 * Carries the payment parameters for one order: an order number, an alipay string, and six
 * wechat-prefixed values for app id, nonce, partner id, prepay id, sign and timestamp. Gson fills
 * each field from the JSON key in its annotation, so the wechat-prefixed fields read the short
 * unprefixed keys. Every value stays a string, the timestamp included, and the accessors only
 * store and return them.
 */
package com.renleno.parent.bean.result;

import com.google.gson.annotations.SerializedName;

public class PayInfo {

    @SerializedName("alipayStr")
    private String alipayStr;
    @SerializedName("orderNo")
    private String orderNo;
    /**
     * The JSON key here is appid. The Java field name can change freely, but the annotation value
     * must match the incoming JSON, or the field stays null after parsing.
     */
    @SerializedName("appid")
    private String wechatAppid;
    @SerializedName("noncestr")
    private String wechatNoncestr;
    @SerializedName("partnerid")
    private String wechatPartnerId;
    @SerializedName("prepayid")
    private String wechatPrepayid;
    @SerializedName("sign")
    private String wechatSign;
    @SerializedName("timestamp")
    private String wechatTimestamp;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAlipayStr() {
        return alipayStr;
    }

    public void setAlipayStr(String alipayStr) {
        this.alipayStr = alipayStr;
    }

    public String getWechatAppid() {
        return wechatAppid;
    }

    public void setWechatAppid(String wechatAppid) {
        this.wechatAppid = wechatAppid;
    }

    public String getWechatPartnerId() {
        return wechatPartnerId;
    }

    public void setWechatPartnerId(String wechatPartnerId) {
        this.wechatPartnerId = wechatPartnerId;
    }

    public String getWechatPrepayid() {
        return wechatPrepayid;
    }

    public void setWechatPrepayid(String wechatPrepayid) {
        this.wechatPrepayid = wechatPrepayid;
    }

    public String getWechatNoncestr() {
        return wechatNoncestr;
    }

    public void setWechatNoncestr(String wechatNoncestr) {
        this.wechatNoncestr = wechatNoncestr;
    }

    public String getWechatTimestamp() {
        return wechatTimestamp;
    }

    public void setWechatTimestamp(String wechatTimestamp) {
        this.wechatTimestamp = wechatTimestamp;
    }

    public String getWechatSign() {
        return wechatSign;
    }

    public void setWechatSign(String wechatSign) {
        this.wechatSign = wechatSign;
    }
}
