/*
 * Maps an audio url to a file under the app's private files/voice folder and fills that file from
 * a stream. Call exists(url) first: it fixes the target file that saveFile then writes, so one
 * instance handles one url at a time.
 */
package com.bm.frame.business.audio;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The local file of a downloaded audio: files/voice/ plus the last segment of its url.
 */
public class VoiceFileUtils {
    private final File mDir;
    /**
     * Set by exists and written by saveFile; it stays null until exists has run.
     */
    private File mFile;

    public VoiceFileUtils(Context context) {
        mDir = new File(context.getFilesDir(), "voice");
    }

    /**
     * Works out and creates the file for the url; true when it was there already.
     */
    public boolean exists(String url) throws IOException {
        // Creates the folder first, because createNewFile throws IOException when the parent
        // directory is missing.
        mDir.mkdirs();
        // Only the last path segment names the file, so two urls ending in the same segment share
        // one file.
        mFile = new File(mDir, Uri.parse(url).getLastPathSegment());
        // createNewFile returns false when the file was already there, so the result is inverted.
        // When it returns true, a new empty file is left for saveFile to fill.
        return !mFile.createNewFile();
    }

    public void saveFile(InputStream input) throws IOException {
        // Both streams are closed when the copy ends or fails, including the caller's input
        // stream.
        try (InputStream in = input; OutputStream out = new FileOutputStream(mFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
