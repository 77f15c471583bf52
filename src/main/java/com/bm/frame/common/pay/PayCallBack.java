/*
 * Two-outcome listener that AliPayUtil calls after a payment finishes.
 */
package com.bm.frame.common.pay;

public interface PayCallBack {

    void onSuccess();

    void onFail();

}
