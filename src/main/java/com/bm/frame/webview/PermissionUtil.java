/*
 * Checks and requests Android runtime permissions for an Activity. requestPermissions drives the
 * flow: on Android 6.0 (API 23) and later it calls findDeniedPermissions to keep only the
 * ungranted permissions, then asks the system for just those under the given request code.
 * isPermissionValid answers for a single permission, and on older versions it reports every
 * permission as granted, because those versions grant permissions at install time.
 */
package com.bm.frame.webview;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Android权限工具类
 */

public class PermissionUtil {

    /**
     * 判断当前Android版本是否大于Android6.0
     */
    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 判断传入的Activity是否具有传入的权限
     */
    public static boolean isPermissionValid(Activity activity, String permission) {
        try {
            // Below API 23 this branch is skipped and the method falls through to return true.
            if (isOverMarshmallow()) {
                return (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, permission));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed check counts as not granted.
            return false;
        }

        return true;
    }

    /**
     * 对传入的权限进行筛选
     * 返回值为传入的Activity还没有获取的权限（即没有授权）
     */
    public static List<String> findDeniedPermissions(Activity activity, List<String> permissions) {
        // Returns null, not an empty list, for null or empty input, so callers must null-check, as
        // requestPermissions does.
        if (permissions == null || permissions.size() == 0) {
            return null;
        }

        List<String> deniedPermissions = new ArrayList<>();
        for (String perm : permissions) {
            try {
                // Activity.checkSelfPermission exists only from API 23, so this loop depends on
                // the caller's version check.
                if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(perm);
                }
            } catch (Exception e) {
                // A permission whose check throws is left out and is treated as granted.
                e.printStackTrace();
            }
        }

        return deniedPermissions;
    }

    /**
     * 请求传入的Activity进行筛选后的权限申请
     */
    public static void requestPermissions(Activity activity, int requestCode, List<String> permissions) {
        if (permissions == null || permissions.size() == 0) {
            return;
        }

        if (isOverMarshmallow()) {
            List<String> deniedPermissions = findDeniedPermissions(activity, permissions);
            // Example: for [CAMERA, READ_EXTERNAL_STORAGE] with CAMERA already granted, only
            // READ_EXTERNAL_STORAGE is requested. If nothing is denied, no request is made.
            if (deniedPermissions != null && deniedPermissions.size() > 0) {
                String[] results = new String[deniedPermissions.size()];
                deniedPermissions.toArray(results);
                activity.requestPermissions(results, requestCode);
            }
        }
    }
}
