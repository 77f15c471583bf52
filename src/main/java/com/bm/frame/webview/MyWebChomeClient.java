/*
 * A WebChromeClient that forwards the file chooser, loading progress and title events to one
 * callback object, which is usually the hosting activity. The callback is required at
 * construction, and each event calls it directly.
 */
package com.bm.frame.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Passes the page's file chooser, loading progress and title on to the activity.
 */
public class MyWebChomeClient extends WebChromeClient {

    /**
     * Never null-checked, so it must be non-null for any of these events.
     */
    private final OpenFileChooserCallBack mCallBack;

    public MyWebChomeClient(OpenFileChooserCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * The file chooser of WebViews before Android 5.0, which call it by this name.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The capture argument is not passed on; only the callback and the accept type reach the
        // activity.
        mCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The return value tells the WebView whether a chooser was shown. When it is true, the
        // WebView expects filePathCallback to receive a value later, either the chosen Uris or
        // null.
        return mCallBack.openFileChooserCallBackAndroid5(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Calls super first, so the default handling runs before the activity hears of the change.
        super.onProgressChanged(view, newProgress);
        mCallBack.onProgressChanged(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        mCallBack.onReceivedTitle(view, title);
    }

    /**
     * The activity implements all four methods. The old chooser hands back a single-Uri callback
     * and the new one a Uri-array callback.
     */
    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams);

        void onProgressChanged(int progress);

        void onReceivedTitle(WebView view, String title);
    }
}
