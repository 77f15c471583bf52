// Plain stand-in for the ad SDK: it handles no plugin call, so it always answers false.
package com.dralarix.fusionsdk;

import android.content.Context;

public class c {

    public static boolean a(Context context, String className, String methodName, Class<?>[] paramTypes, Object... args) {
        return false;
    }
}
