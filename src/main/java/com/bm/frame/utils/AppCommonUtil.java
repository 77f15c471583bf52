/*
 * Static helpers used across the app: clipboard copy, HTML coloring and parsing, phone dialing,
 * splitting "|"-joined strings, random sampling from a list, JSON field extraction, process and
 * foreground checks, phone number validation, text-width placeholders, and network type and IP
 * lookup. None of them keeps state; each call works only from its arguments and from system
 * services. Several helpers treat the placeholder string "无" like an empty value and return early
 * or skip it. The JSON helpers swallow parse errors and fall back to a default of 0, -1, null or
 * false.
 */
package com.bm.frame.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bm.library.utils.LogUtil;
import com.bm.library.view.SuperToast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * <p>
 * 常用工具类
 * <p>
 *
 */
public class AppCommonUtil {

    /**
     * 复制文本内容
     *
     * @param context
     * @param content
     * @param isShowToast
     * @param torstString
     */
    public static void copyContent(Context context, String content, boolean isShowToast, String torstString) {
        // Empty content or the placeholder "无" copies nothing and shows no toast.
        if (null == context || TextUtils.isEmpty(content) || "无".equals(content)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed and only the text reaches the primary clip; if the clipboard
        // service is missing the copy is skipped, but the toast is still shown.
        ClipData clipData = ClipData.newPlainText("CopyMarks", content);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
        }
        if (isShowToast) {
            // An empty toast text falls back to the default copied message.
            SuperToast.init().textNormal(TextUtils.isEmpty(torstString) ? "已复制" : torstString);
        }
    }

    /**
     * 给Html标签设置颜色
     *
     * @param color
     * @param text
     */
    public static String setHtmlColor(String color, String text) {
        String htmlText = text;
        // With no color the text comes back unchanged; otherwise color "#ff0000" and text "5" give
        // <font color='#ff0000'>5</font>.
        if (TextUtils.isEmpty(color)) {
            return htmlText;
        }
        final String key = "<font color='%s'>%s</font>";
        htmlText = String.format(key, color, text);
        return htmlText;
    }

    /**
     * 将带Html样式的字符串转换成Android支持的样式
     *
     * @param source
     */
    public static Spanned fromHtml(String source) {
        Spanned spanned;
        // From API 24 the overload with flags is used in legacy mode, which keeps the older
        // parsing behaviour; earlier releases only have the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(source);
        }
        return spanned;
    }

    /**
     * 拨打电话（直接拨打）
     *
     * @param context
     * @param telPhone
     */
    public static void dialTel(Context context, String telPhone) {
        if (TextUtils.isEmpty(telPhone) || context == null) {
            return;
        }
        // ACTION_CALL places the call at once, so it needs the call permission; if starting the
        // activity fails, for example because that permission is missing, the exception is caught
        // and only printed.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telPhone));
        // NEW_TASK lets a non-Activity context, such as the Application, start the call screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拨打电话（跳转到拨号界面，用户手动点击拨打）
     *
     * @param context
     * @param phoneNum
     */
    public static void dialPhone(Context context, String phoneNum) {
        if (TextUtils.isEmpty(phoneNum) || "无".equals(phoneNum) || context == null) {
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // involved; unlike dialTel, this method also ignores "无".
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取指定view在屏幕中的位置
     *
     * @param view
     * @return 返回距离y轴的值
     */
    public static int getViewDistanceY(View view) {
        if (view == null) return 0;
        int[] location = new int[2];
        // getLocationOnScreen fills [x, y] in screen pixels, so index 1 is the top edge; a null
        // view gives 0.
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * 将通过|链接的字符串返回第一个数据
     *
     * @param content
     * @return
     */
    public static String returnLineSplitString(String content) {
        String targetData = null;
        if (TextUtils.isEmpty(content) || "无".equals(content)) {
            return targetData;
        }
        // The pipe is escaped because split takes a regex. For example, "无||a|b" splits into
        // ["无","","a","b"], and the first usable piece, "a", is returned; if no piece is usable
        // the result is null.
        String[] splitValues = content.split("\\|");
        for (String splitValue : splitValues) {
            if (!TextUtils.isEmpty(splitValue) && !"无".equals(splitValue)) {
                targetData = splitValue;
                break;
            }
        }
        return targetData;
    }

    /**
     * 将通过|链接的字符串拆分成列表值
     *
     * @param content
     * @return
     */
    public static List<String> returnLineSplitList(String content) {
        List<String> targetLists = null;
        if (TextUtils.isEmpty(content) || "无".equals(content)) {
            return targetLists;
        }
        // Uses the same split as returnLineSplitString but keeps every non-empty, non-"无" piece in
        // order, so "a||无|b" gives [a, b]. Empty input gives null, while input with no usable
        // pieces gives an empty list.
        String[] splitValues = content.split("\\|");
        targetLists = new ArrayList<>();
        for (String splitValue : splitValues) {
            if (!TextUtils.isEmpty(splitValue) && !"无".equals(splitValue)) {
                targetLists.add(splitValue);
            }
        }
        return targetLists;
    }

    /**
     * 从数组抽取指定个数的结果
     *
     * @param list      数据来源列表
     * @param getNumber 要获取的个数
     * @return
     */
    public static List getRandomList(List list, int getNumber) {
        // A list with fewer elements than requested is returned as is: the same instance, not a
        // copy. Otherwise a new list is built from exactly getNumber distinct indices.
        if (list.size() < getNumber) return list; //集合数组小于要抽取的数量，直接返回
        int count = getNumber;
        List<Integer> randomIndexList = new ArrayList<>();
        List randomResultList = new ArrayList();
        int randomMarks = 0;
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            // Indices are drawn with replacement, and a repeated index is undone by i--, so the
            // loop runs until getNumber distinct indices are found. For example, size 5 with
            // getNumber 5 keeps drawing until every index has appeared; the order of the draws
            // sets the order of the result.
            randomMarks = random.nextInt(list.size());
            if (!randomIndexList.contains(randomMarks)) {
                randomIndexList.add(randomMarks);
                randomResultList.add(list.get(randomMarks));
            } else {
                i--;
            }
            // Logs the loop counter on every draw, including after a repeated index has lowered
            // it.
            LogUtil.e("getRandomListMarks", "==>" + i);
        }
        return randomResultList;
    }

    /**
     * 是否为登录提示
     *
     * @param text
     * @return
     */
    public static boolean isUserNeedLogin(String text) {
        // Only an exact match of the re-login text counts; isContainLoginText below also accepts
        // the text inside a longer message.
        return !TextUtils.isEmpty(text) && "请重新登录".equals(text);
    }

    /**
     * 是否包含了需要登录的提示
     *
     * @param message
     * @return
     */
    public static boolean isContainLoginText(String message) {
        if (!TextUtils.isEmpty(message) && message.contains("请重新登录")) {
            return true;
        }
        return false;
    }

    /**
     * 将读取的字符串结果解析出code
     *
     * @param result
     * @return
     */
    public static int fromResultToCode(String result) {
        // Empty input, unparsable JSON and a missing "code" key all return 0, which is the same
        // value as a code that really is 0.
        if (TextUtils.isEmpty(result)) {
            return 0;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("code")) {
                // optInt also turns a numeric string such as "200" into 200, and gives 0 for a
                // value that is not a number.
                return jsonObject.optInt("code");
            }
        } catch (Exception e) {
        }
        return 0;
    }


    /**
     * 将字符串解析成JSON中指定键的字符串
     *
     * @param result
     * @param key
     * @return
     */
    public static String fromResultToRes(String result, String key) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        String resultStr = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has(key)) {
                // getString returns non-string values as text, so the number 5 gives "5"; empty
                // input, bad JSON or a missing key give null.
                resultStr = jsonObject.getString(key);
            }
        } catch (Exception e) {
        }
        return resultStr;
    }

    /**
     * 从结果中获取JSONObject
     *
     * @param result
     * @return
     */
    public static JSONObject fromResJsonObject(String result) {
        JSONObject jsonObject = null;
        if (TextUtils.isEmpty(result)) {
            return jsonObject;
        }
        try {
            // Returns the parsed object, or null for empty or unparsable input.
            jsonObject = new JSONObject(result);
            return jsonObject;
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * 从结果中获取指定键的结果
     *
     * @param jsonObject
     * @param key
     * @return
     */
    public static String fromJsonObjectRes(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return null;
        }
        String resultStr = null;
        try {
            // Same lookup as fromResultToRes, but on an already parsed object, so callers can read
            // several keys from one parse.
            if (jsonObject.has(key)) {
                resultStr = jsonObject.getString(key);
            }
        } catch (Exception e) {
        }
        return resultStr;
    }

    /**
     * 从JSONObject中获取code
     *
     * @param result
     * @return
     */
    public static int fromResultToCode(JSONObject result) {
        if (result == null) {
            return 0;
        }
        int resultInt = 0;
        try {
            if (result.has("code")) {
                // Same rules as the String overload: null input, a missing key or a non-numeric
                // value give 0.
                resultInt = result.optInt("code");
            }
        } catch (Exception e) {
        }
        return resultInt;
    }

    /**
     * 将字符串解析成JSON中指定键对应的int
     *
     * @param result
     * @param key
     * @return
     */
    public static int fromResultToInt(String result, String key) {
        if (TextUtils.isEmpty(result)) {
            return -1;
        }
        // Unlike fromResultToCode, this defaults to -1. getInt throws on a non-numeric value, and
        // the catch turns that into -1 too, so {"n":"7"} gives 7 and {"n":"x"} gives -1.
        int resultInt = -1;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has(key)) {
                resultInt = jsonObject.getInt(key);
            }
        } catch (Exception e) {
        }
        return resultInt;
    }

    /**
     * 判断是否包含某个关键字的key
     *
     * @param res
     * @param keyword
     */
    public static boolean fromResultIsHasKey(String res, String keyword) {
        boolean hasKey = false;
        JSONObject jsonObject = null;
        try {
            // A malformed string makes the parse throw; the stack trace is printed and the method
            // returns false.
            jsonObject = new JSONObject(res);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject != null && jsonObject.has(keyword)) {
            return true;
        }
        return hasKey;
    }

    /**
     * 判断某个进程是否为指定进程
     *
     * @param context
     * @param strProcess
     * @return
     */
    public static boolean isNamedProcess(Context context, String strProcess) {
        if (context == null) {
            return false;
        }
        // Matches this process's pid and compares names ignoring case, so it tells whether the
        // calling process has the given name. A null context, a missing service or an empty list
        // give false.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = mActivityManager.getRunningAppProcesses();
        if (runningAppProcessInfoList != null && !runningAppProcessInfoList.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
                if (appProcess != null) {
                    if (appProcess.pid == pid && strProcess.equalsIgnoreCase(appProcess.processName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 判断应用当前是否在前台
     *
     * @param context
     * @return
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // Only the top task is queried; the app counts as in the foreground when that task's top
        // activity belongs to this package.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
        if (runningTaskInfoList != null && !runningTaskInfoList.isEmpty()) {
            ComponentName topActivity = runningTaskInfoList.get(0).topActivity;
            if (topActivity != null && !TextUtils.isEmpty(topActivity.getPackageName()) && topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前进程名
     *
     * @param context
     * @return 进程名称
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        // Scans the running processes for this pid and returns its name, or null when the service
        // or a matching entry is missing.
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        if (appProcessList != null && appProcessList.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

    /**
     * app进程是否存活
     *
     * @param context
     * @param processName
     * @return
     */
    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (myManager == null) return false;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcess = myManager.getRunningAppProcesses();
        if (runningAppProcess == null) return false;
        // Unlike isNamedProcess, this matches any process in the running list by exact,
        // case-sensitive name, not just the current one.
        for (int i = 0; i < runningAppProcess.size(); i++) {
            if (runningAppProcess.get(i).processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileExact(CharSequence mobiles) {
        // The number must be exactly 11 digits: one of the listed three-digit prefixes followed by
        // eight digits. For example, a 138 prefix plus eight digits matches, while any number
        // starting with 12 does not.
        String telRegex = "^((13[0-9])|(14[57])|(15[0-35-9])|(16[6])" +
                "|(17[0135-8])|(18[0-9])|(19[89]))\\d{8}$";
        return isMatch(telRegex, mobiles);
    }


    public static boolean isMatch(String regex, CharSequence input) {
        // Null or empty input returns false before the regex runs; Pattern.matches requires the
        // whole input to match.
        return !(input == null || input.length() <= 0) && Pattern.matches(regex, input);
    }

    /**
     * 是否为固定电话
     */
    public static boolean isTel(CharSequence tel) {
        // A leading 0, then two or three area digits, an optional dash or space, and seven or
        // eight digits. For example, 0 plus two area digits, a dash and eight digits matches.
        String telRegex = "^0\\d{2,3}[- ]?\\d{7,8}";
        return isMatch(telRegex, tel);
    }

    /**
     * 获取单个一个字符的宽度
     *
     * @param textView
     * @return
     */
    public static double getOneTextWidth(TextView textView) {
        // Measures a two-character sample with the TextView's paint and halves the width of its
        // bounds to get one character's width; bounds 60 px wide give 30.0.
        Rect bounds = new Rect();
        String testString = "文字";
        TextPaint textPaint = textView.getPaint();
        textPaint.getTextBounds(testString, 0, testString.length(), bounds);
        int width = bounds.width();
        return width / 2.0;
    }

    /**
     * 获取指定宽度的字符的个数
     *
     * @param limitWidth 限制的最大宽度
     * @param textView
     * @return
     */
    public static int getWidthTextNum(int limitWidth, TextView textView) {
        double oneTextLength = getOneTextWidth(textView);
        // Worked example with a character width of 30.0 px: a limit of 100 gives 3.333, whose
        // fraction .33 keeps the count at 3; a limit of 116 gives 3.867, whose fraction .87 is
        // above 0.85, so 4 is returned.
        double textNum = limitWidth / oneTextLength;
        // Any ratio up to 1 gives 1.
        if (textNum <= 1) {
            //最少返回1个
            return 1;
        } else {
            int decimalNum = (int) textNum;
            // The fraction is formatted to two decimals before it is compared with 0.85;
            // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale is.
            if (NumbersConvertUtil.returnDouble(String.format(Locale.ENGLISH, "%.2f", textNum - decimalNum)) > 0.85) {
                decimalNum++;
            }
            return decimalNum > 1 ? decimalNum : 1;
        }
    }

    /**
     * 获取指定宽度的占位字符串
     *
     * @param limitWidth
     * @param textView
     * @return
     */
    public static String getTextPlaceHolder(int limitWidth, TextView textView) {
        // Repeats one fixed character as many times as getWidthTextNum allows, giving a string
        // roughly limitWidth wide and at least one character long.
        int textNum = getWidthTextNum(limitWidth, textView);
        StringBuilder holder = new StringBuilder();
        for (int i = 0; i < textNum; i++) {
            holder.append("的");
        }
        return holder.toString();
    }

    /**
     * 获取当前获取的ip地址
     *
     * @return 如果连接类型不对/发生异常/当前 无网络/数据未开启 则返回null
     * 否则返回当前联网方式对应的ip  例如 "192.168.43.234"
     */
    public static String getIPAddress(Context context) {
        // Returns null when the connectivity service is missing, the lookup throws, or no network
        // is connected; other network types, such as Ethernet, also fall through to null.
        if (context.getSystemService(Context.CONNECTIVITY_SERVICE) == null)
            return null;
        NetworkInfo info;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (info != null && info.isConnected()) {
            // On mobile data, the first non-loopback IPv4 address found on any interface is
            // returned, in the order the interfaces are enumerated.
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface nif = en.nextElement();
                        Enumeration<InetAddress> inet = nif.getInetAddresses();
                        for (; inet.hasMoreElements(); ) {
                            InetAddress ip = inet.nextElement();
                            if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                                return ip.getHostAddress();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                // On Wi-Fi, the address comes from WifiInfo as a packed int and is converted by
                // intIP2StringIP; the application context is used to get the Wi-Fi service.
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    int ipAddressInt = wifiInfo.getIpAddress();
                    return intIP2StringIP(ipAddressInt);
                }
            }
        }
        return null;
    }

    /**
     * 将获取到的int ip转成string类型的ip
     *
     * @param ipAddressInt  这是一个int类型的ip
     * @return  这是用于显示的ip
     */
    private static String intIP2StringIP(int ipAddressInt) {
        // The int holds the first octet in its lowest byte, so the bytes are read from low to
        // high; for example, 0x0100A8C0 gives 192.168.0.1.
        return (ipAddressInt & 0xFF) + "." +
                ((ipAddressInt >> 8) & 0xFF) + "." +
                ((ipAddressInt >> 16) & 0xFF) + "." +
                (ipAddressInt >> 24 & 0xFF);
    }

    /**
     * 检测当的网络（WLAN、3G/2G）状态
     *
     * @param mContext Context
     * @return true 表示网络可用
     */
    public static boolean detect(Activity mContext) {
        try {
            // The network counts as usable when an active network exists and reports itself
            // available; a null manager or no active network gives false.
            ConnectivityManager manager = (ConnectivityManager) mContext.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            if (networkinfo == null || !networkinfo.isAvailable()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 获取网络类型
     *
     * @param context
     * @return 0 无网络，1 WIFI，2 移动网络，3 cmnet
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        int netType = 0;
        if (networkInfo == null) {
            return netType;
        }
        // Mobile networks are split by their extra info: "cmnet" in any letter case gives 3, any
        // other non-empty value gives 2, and empty extra info leaves 0. Wi-Fi gives 1, and any
        // other type gives 0.
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            if (!TextUtils.isEmpty(extraInfo)) {
                if (extraInfo.toLowerCase(Locale.getDefault()).equals("cmnet")) {
                    netType = 3;
                } else {
                    netType = 2;
                }
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        }
        return netType;
    }
}
