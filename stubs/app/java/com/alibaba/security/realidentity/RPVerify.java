/*
 * Stand-in for the real-person verification SDK's RPVerify (the face scan), not the real SDK: there is
 * no camera or verification service here, so every scan finishes not passed (AUDIT_FAIL). Only a
 * test's own call to answerPassed(true) makes a scan finish passed (AUDIT_PASS).
 */
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {

    private static volatile boolean sAnswerPassed;

    /**
     * For tests only: whether the next scans finish passed.
     */
    public static void answerPassed(boolean passed) {
        sAnswerPassed = passed;
    }

    /**
     * Does nothing here, whereas the SDK's init prepares itself before any scan.
     */
    public static void init(Context context) {
    }

    /**
     * Runs the scan for the server's verifyToken; the listener hears the result on the main thread.
     */
    public static void start(Context context, final String verifyToken, final RPEventListener listener) {
        final RPResult result = sAnswerPassed ? RPResult.AUDIT_PASS : RPResult.AUDIT_FAIL;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(result, String.valueOf(result.code), result == RPResult.AUDIT_PASS ? "认证通过" : "认证未通过");
            }
        });
    }
}
