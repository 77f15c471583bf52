/*
 * Receives download progress, then either the saved file or the failure, from the HTTP engine.
 */
package com.bm.library.http;

import java.io.File;

/**
 * Download callbacks, all on the main thread.
 */
public interface FileCallBack {
    void onSuccess(File file);

    void onError(Exception e);

    /**
     * progress is the fraction downloaded (0.42 is 42%), total the size in bytes.
     */
    void inProgress(float progress, long total);
}
