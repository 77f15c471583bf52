/*
 * Gives the Application an init(Context) entry point to call. The body is empty and the context
 * goes unused.
 */
package com.bm.frame.business.ttad;

import android.content.Context;

/**
 * App-wide ad set-up, called once from the Application. FusionAdSDK has no init step (each load
 * takes its Activity), so there is nothing to set up.
 */
public class TTAdManagerHolder {

    public static void init(Context context) {
    }
}
