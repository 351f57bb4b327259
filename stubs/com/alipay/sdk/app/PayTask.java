// Stand-in for the Alipay payment SDK (com.alipay.sdk, not served): a payment stand-in with no payment app behind it.
// Every payment answers unpaid: resultStatus 6001 (not paid, the payer left), as the SDK reports it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "unpaid");
        return result;
    }
}
