// Stand-in for the WeChat open SDK's pay answer (com.tencent.mm.opensdk.modelpay.PayResp), part of
// a billing service that can't be had here.
package com.tencent.mm.opensdk.modelpay;

public class PayResp {
    public static final int ERR_OK = 0;
    public static final int ERR_COMM = -1;
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
    public String errStr;

    public PayResp(int errCode, String errStr) {
        this.errCode = errCode;
        this.errStr = errStr;
    }
}
