/*
 * Wraps the payment SDK's result map and keeps only its status code.
 */
package com.bm.frame.common.pay;

import java.util.Map;

/**
 * The result map of PayTask.payV2: "resultStatus" is "9000" when paid, "8000" while the payment
 * is being confirmed, anything else when it failed.
 */
public class AliPayResult {

    private String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        // A null map leaves resultStatus null, which matches neither 9000 nor 8000 and so reads as
        // failed.
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
