/*
 * Builds intents for taking a photo with the camera or picking an image, and resolves the chosen
 * image's file path afterwards. takeBigPicture points the camera at a new timestamped .jpg under
 * getDirPath. retrievePath first tries the returned data intent's URI through ContentUtil.getPath.
 * If that file is missing, it falls back to the EXTRA_OUTPUT file URI on the intent that started
 * the camera. The caller should therefore pass the takeBigPicture intent as sourceIntent.
 */
package com.bm.frame.webview;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bm.library.utils.CommonUtils;
import com.bm.library.utils.LogUtil;

import java.io.File;

public class WebViewImageUtil {

	/**
	 * 拍照
	 */
	public static Intent takeBigPicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Each call names a different file, so the path is fixed only through the intent's extra.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, newPictureUri(getNewPhotoPath()));
		return intent;
	}

	/**
	 * 选择照片
	 */
	public static Intent choosePicture() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// A null title gives the system chooser its default title.
		return Intent.createChooser(intent, null);
	}
	
	/**
	 * 图片地址处理
	 */
    public static String getDirPath() {
    	return CommonUtils.getAppDataUrl() + "/UploadImage";
    }

    private static String getNewPhotoPath() {
    	// The file name is the current time in milliseconds followed by .jpg.
    	return getDirPath() + "/" + System.currentTimeMillis() + ".jpg";
    }

	public static String retrievePath(Context ctx, Intent sourceIntent, Intent dataIntent) {
        String picPath = null;

        try {
			if (dataIntent != null) {
				Uri uridata = dataIntent.getData();
				if (uridata != null) {
					picPath = ContentUtil.getPath(ctx, uridata);
				}

				// A null path or a file that does not exist is only logged, and control then moves
				// on to the sourceIntent fallback.
				if (!isFileExists(picPath)) {
					LogUtil.e("retrievePath", String.format("retrievePath failed from dataIntent:%s, extras:%s", dataIntent, dataIntent.getExtras()));
				} else {
					return picPath;
				}
			}

			if (sourceIntent != null) {
				Uri uri = sourceIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
				if (uri != null) {
					String scheme = uri.getScheme();
					// Only file-scheme URIs yield a path. Otherwise picPath keeps whatever the
					// data intent produced, even if that file did not exist.
					if (scheme != null && scheme.startsWith(ContentResolver.SCHEME_FILE)) {
						picPath = uri.getPath();
					}
				}
				if (!TextUtils.isEmpty(picPath)) {
					File integralFile = new File(picPath);
					// A missing file is only logged; the path is still returned.
					if (!(integralFile.exists() && integralFile.isFile())) {
						LogUtil.e("retrievePath", String.format("retrievePath file not found from sourceIntent path:%s", picPath));
					}
				}
			}
		} finally {
			// Runs on every exit, including the early return above, so every result gets logged.
			LogUtil.d("retrievePath", "retrievePath(" + sourceIntent + "," + dataIntent + ") ret: " + picPath);
		}

        return picPath;
	}

    private static Uri newPictureUri(String picPath) {
        return Uri.fromFile(new File(picPath));
    }

	/**
	 * Checks existence only, so a directory at this path also passes.
	 */
	private static boolean isFileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }


        File file = new File(path);
        if (!file.exists()) {
            return false;
        }

        return true;
	}
}
