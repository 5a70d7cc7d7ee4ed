// Stand-in for the Alipay SDK (com.alipay.sdk), written for this project.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Alipay payment task. The stand-in takes no payment: every order is answered as not paid.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers resultStatus 6001 (not paid), an empty result and a memo saying so, in that order.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new LinkedHashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
