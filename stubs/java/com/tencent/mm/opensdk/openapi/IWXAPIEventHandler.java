// Stand-in for the WeChat open SDK's answer handler (com.tencent.mm.opensdk.openapi), part of a
// billing service that can't be had here: it is told how a payment ended.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayResp;

public interface IWXAPIEventHandler {
    void onResp(PayResp resp);
}
