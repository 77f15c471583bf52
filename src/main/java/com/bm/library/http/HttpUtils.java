/*
 * Each call to with makes a fresh builder whose setters only store values; execute or executeFile
 * hands those values to the static engine. init must run first, because it sets both the engine
 * and the main-thread handler that the engine posts its results through.
 */
package com.bm.library.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bm.library.R;
import com.bm.library.base.BaseApplication;

import java.io.File;
import java.util.Map;

/**
 * Request builder: HttpUtils.with(context).url(path).addParams(map).post().execute(callBack).
 * Relative urls are resolved against the app_http_base_url string; replies always arrive on the
 * main thread.
 */
public class HttpUtils {
    /**
     * Main-thread handler, created by init.
     */
    public static Handler mHandler;
    private static HttpEngine mEngine;

    private String mUrl;
    private Map<String, Object> mParams;
    private String mDestFileDir;
    private String mDestFileName;

    private HttpUtils() {
    }

    /**
     * Calling init again replaces the engine and the handler for all later requests.
     */
    public static void init(HttpEngine engine) {
        mEngine = engine;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static HttpUtils with(Context context) {
        return new HttpUtils();
    }

    public HttpUtils url(String url) {
        mUrl = url;
        return this;
    }

    /**
     * Requests are always POSTs.
     */
    public HttpUtils post() {
        return this;
    }

    /**
     * A File or List of Files among the values makes the request multipart.
     */
    public HttpUtils addParams(Map<String, Object> params) {
        mParams = params;
        return this;
    }

    /**
     * Callbacks run on the main thread whatever is passed.
     */
    public HttpUtils isUiThread(boolean isUiThread) {
        return this;
    }

    public HttpUtils destFileDir(String dir) {
        mDestFileDir = dir;
        return this;
    }

    public HttpUtils destFileName(String name) {
        mDestFileName = name;
        return this;
    }

    /**
     * Marks a download; executeFile sends it.
     */
    public HttpUtils downFile() {
        return this;
    }

    public <T> void execute(EngineOtherCallBack<T> callBack) {
        // With OkHttpEngine, null params produce a POST with an empty form body.
        mEngine.post(fullUrl(mUrl), mParams, callBack);
    }

    public void executeFile(FileCallBack callBack) {
        // When the directory is null, java.io.File uses the name alone, relative to the process's
        // working directory.
        mEngine.downFile(fullUrl(mUrl), new File(mDestFileDir, mDestFileName), callBack);
    }

    /**
     * Absolute http or https urls pass through unchanged. Anything else is appended to the base
     * string with no separator, so a path like "user/login" needs a base url that ends in a slash.
     */
    private static String fullUrl(String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        return BaseApplication.getContext().getString(R.string.app_http_base_url) + url;
    }
}
