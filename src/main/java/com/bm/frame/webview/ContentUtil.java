/*
 * One static lookup that tries three cases in order: a file Uri, a media-provider document Uri
 * rewritten to an images content Uri, and then a query of the content resolver for the file-path
 * column.
 */
package com.bm.frame.webview;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri of a chosen image into its file path.
 */
public class ContentUtil {

    /**
     * A file Uri's path; for a content Uri (a media document such as "image:12" included) the
     * media store's file path; null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        // A file Uri already carries the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // The document id has the form "type:number". Only the number is used, and the images
            // table is queried whatever the type, so "image:12" becomes the images content Uri
            // with id 12.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(split[1]));
        }
        // A Uri that is neither file nor content has no path here.
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Asks only for the DATA column, so the path is read at index 0 of the first row.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
