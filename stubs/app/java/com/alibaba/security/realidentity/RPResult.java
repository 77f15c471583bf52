/*
 * Stand-in for the real-person verification SDK's scan result (see RPVerify), not the real SDK.
 */
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS(1),
    AUDIT_FAIL(2);

    public final int code;

    RPResult(int code) {
        this.code = code;
    }
}
