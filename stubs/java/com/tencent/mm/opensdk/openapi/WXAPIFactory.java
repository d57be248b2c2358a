// Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.opensdk.openapi), a billing
// service that can't be had here. It pays nothing: the default gateway answers that the payment
// failed. Tests may put another gateway in its place.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {

    /** Where a pay request goes to be paid. */
    public interface Gateway {
        PayResp pay(PayReq req);
    }

    public static Gateway gateway = new Gateway() {
        @Override
        public PayResp pay(PayReq req) {
            return new PayResp(PayResp.ERR_COMM, "支付未完成");
        }
    };

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(PayReq req, IWXAPIEventHandler handler) {
                handler.onResp(gateway.pay(req));
                return true;
            }
        };
    }
}
