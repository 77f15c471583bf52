/*
 * Stand-in for the real-person verification SDK's scan listener (see RPVerify), not the real SDK.
 */
package com.alibaba.security.realidentity;

public abstract class RPEventListener {

    public abstract void onFinish(RPResult result, String code, String msg);
}
