/*
 * Wraps a main-looper Handler so a screen can send, post and cancel delayed work through one
 * object. With a callback, each delivered message is forwarded through a weak reference. The
 * wrapper also holds its own strong reference in mCallback, so the callback lives as long as this
 * wrapper and no longer because of queued messages.
 */
package com.bm.library.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler whose pending messages hold its callback only weakly, so a queued message
 * does not keep the owner (an activity or a player) alive; the owner keeps this object in a field.
 */
public class WeakHandler {
    private final Handler mHandler;
    /** Held here, strongly: the queued messages reach it only through a weak reference. */
    private Handler.Callback mCallback;

    public WeakHandler() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public WeakHandler(Handler.Callback callback) {
        final WeakReference<Handler.Callback> ref = new WeakReference<>(callback);
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Handler.Callback target = ref.get();
                // Once the callback has been collected, the message is reported unhandled (false)
                // and does not reach the old owner.
                return target != null && target.handleMessage(msg);
            }
        });
        mCallback = callback;
    }

    public boolean sendMessage(Message msg) {
        return mHandler.sendMessage(msg);
    }

    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    public void removeMessages(int what) {
        mHandler.removeMessages(what);
    }

    public void removeCallbacksAndMessages(Object token) {
        mHandler.removeCallbacksAndMessages(token);
    }
}
