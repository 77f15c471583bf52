/*
 * Stand-in for the Alipay SDK's PayTask (billing), not the real SDK: Alipay cannot pay here, so
 * every payment answers unpaid ("4000", the order was not paid). Only a test's own call to
 * answerPaid(true) makes it answer paid ("9000").
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean sAnswerPaid;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: whether the next payments answer paid.
     */
    public static void answerPaid(boolean paid) {
        sAnswerPaid = paid;
    }

    /**
     * Answers as the SDK does, with "resultStatus", "result" and "memo".
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // orderInfo and showPayLoading go unused here; the SDK pays that order in Alipay.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sAnswerPaid ? "9000" : "4000");
        result.put("result", "");
        result.put("memo", sAnswerPaid ? "支付成功" : "订单支付失败");
        return result;
    }
}
