/*
 * Resolves a base folder path for app files through the context BaseApplication returns.
 */
package com.bm.library.utils;

import com.bm.library.base.BaseApplication;

import java.io.File;

/**
 * Where the app keeps its own files (downloaded and uploaded images).
 */
public class CommonUtils {

    /** The app's data folder on the external storage, or its private files folder; no trailing slash. */
    public static String getAppDataUrl() {
        File dir = BaseApplication.getContext().getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // folder is then used, and getFilesDir does not return null.
        if (dir == null) {
            dir = BaseApplication.getContext().getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
