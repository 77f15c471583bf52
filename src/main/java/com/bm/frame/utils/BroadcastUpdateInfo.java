/*
 * A process-wide singleton that sends fixed Intents through LocalBroadcastManager. Receivers match
 * on the action strings and read the extras named here, so renaming an action or an extra key
 * breaks the receiving screen.
 */
package com.bm.frame.utils;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bm.library.base.BaseApplication;

import java.util.ArrayList;

/**
 * Local broadcasts that tell the open screens about changes: a login to the users tab
 * ("LoginRequestTag"), and updates or audio to download to the main screen.
 */
public class BroadcastUpdateInfo {
    public static final String MAIN_UPDATE_ACTION = "MainAppUpdateTag";
    public static final String MAIN_AUDIO_URLS = "MainAppAudioUrls";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final BroadcastUpdateInfo mInstance = new BroadcastUpdateInfo();

    public static BroadcastUpdateInfo getInstance() {
        return mInstance;
    }

    /**
     * Marker 1 makes the users tab reload its account.
     */
    public void updateLoginSuccessDate() {
        send(new Intent("LoginRequestTag").putExtra("LoginRequestMarker", 1));
    }

    /**
     * The main screen reloads its tabs.
     */
    public void postToMainActivity() {
        send(new Intent(MAIN_UPDATE_ACTION));
    }

    /**
     * The main screen downloads each audio url.
     */
    public void postToMainActivity(ArrayList<String> audioUrls) {
        // Uses the same action as the plain reload broadcast, so a receiver tells the two apart by
        // whether MAIN_AUDIO_URLS is present.
        send(new Intent(MAIN_UPDATE_ACTION).putStringArrayListExtra(MAIN_AUDIO_URLS, audioUrls));
    }

    private void send(Intent intent) {
        // Only receivers registered with LocalBroadcastManager in this process get these
        // broadcasts. The application context is used, so no screen is held by the sender.
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(intent);
    }
}
