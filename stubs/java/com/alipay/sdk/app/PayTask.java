// Stand-in for the Alipay client SDK's PayTask (com.alipay.sdk.app), a billing service that can't
// be had here. It pays nothing: the default gateway answers that the payment failed. Tests may put
// another gateway in its place.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Where an order string goes to be paid; answers resultStatus, memo and result. */
    public interface Gateway {
        Map<String, String> pay(String orderInfo);
    }

    public static Gateway gateway = new Gateway() {
        @Override
        public Map<String, String> pay(String orderInfo) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "4000");
            result.put("memo", "支付未完成");
            result.put("result", "");
            return result;
        }
    };

    public PayTask(Activity activity) {
    }

    /** Blocks until the payment ends, so it is called on a worker thread. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        return gateway.pay(orderInfo);
    }
}
