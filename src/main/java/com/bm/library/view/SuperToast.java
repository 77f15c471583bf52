/*
 * One shared instance shows short toasts on the application context, so callers need no Activity.
 * init() only returns that instance and sets nothing up.
 */
package com.bm.library.view;

import android.widget.Toast;

import com.bm.library.base.BaseApplication;

/**
 * Short toasts on the application context: SuperToast.init().textNormal(text).
 */
public class SuperToast {
    private static final SuperToast mInstance = new SuperToast();

    private SuperToast() {
    }

    public static SuperToast init() {
        return mInstance;
    }

    public void textNormal(String text) {
        Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
