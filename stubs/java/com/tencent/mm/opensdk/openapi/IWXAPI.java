// Stand-in for the WeChat open SDK's IWXAPI (com.tencent.mm.opensdk.openapi), part of a billing
// service that can't be had here: it hands a pay request on and tells the handler how it ended.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean sendReq(PayReq req, IWXAPIEventHandler handler);
}
