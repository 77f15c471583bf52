/*
 * Hosts a WebView with a horizontal progress bar and serves as the base class for web screens.
 * onCreate calls initWebView, which creates both views lazily, configures settings and clients,
 * creates the picture folder, loads the injected URL and may ask for storage and camera
 * permissions. Page events from the WebViewClient and the chrome client are logged and passed to
 * an optional OnWebViewClientListener. An upload requested by a page is held in one of two
 * callback fields. It is answered in onActivityResult after a gallery or camera pick, or answered
 * with null on cancel, denial or failure through restoreUploadMsg.
 */
package com.bm.frame.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.bm.frame.R;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.photoview.ViewPagerActivity;
import com.bm.library.utils.DensityUtils;
import com.bm.library.utils.LogUtil;
import com.bm.library.view.SuperToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：包含JsWebView 的mProgressBar + mWebView 的 Activity页面基类
 */
public abstract class BaseWebViewActivity extends BaseMvpActivity implements MyWebChomeClient.OpenFileChooserCallBack {

    /**
     * Request codes for the gallery and camera activities; once a result is OK, onActivityResult
     * ignores any other code.
     */
    protected static final int REQUEST_CODE_PICK_IMAGE = 0;
    protected static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    /**
     * One request code is shared by every permission request here, and onRequestPermissionsResult
     * routes only this code to requestResult.
     */
    protected static final int P_CODE_PERMISSIONS = 101;

    protected ProgressBar mProgressBar;
    protected WebView mWebView;
    /**
     * Holds the URL of the image last long-pressed. It starts empty, so the view-image button
     * shows a toast until an image has been pressed.
     */
    protected String mSaveImgUrl = "";

    /**
     * A new popup is built on each long press that the hit test can classify, and its buttons are
     * wired again each time.
     */
    protected LongClickedPopWindow mLongClickedPop;

    /**
     * Pending callback for the pre-Lollipop chooser path; openFileChooserCallBack sets it, and it
     * is answered with a Uri or with null.
     */
    protected ValueCallback<Uri> mUploadMsg;
    /**
     * Pending callback for the Lollipop-and-later chooser path; openFileChooserCallBackAndroid5
     * sets it, and it takes an array of Uris.
     */
    public ValueCallback<Uri[]> mUploadMsgForAndroid5;
    /**
     * The gallery or camera intent last launched. It is kept so that WebViewImageUtil.retrievePath
     * can find the file from it together with the returned intent.
     */
    protected Intent mSourceIntent;

    //点击WebVie的位置
    protected int downX;
    /**
     * Last touch-down point inside the WebView, recorded by mListener; the image popup is shown
     * there, 10 pixels lower.
     */
    protected int downY;

    /**
     * Filled from the WebViewUrl extra. initWebView loads it, and a null or empty value loads
     * nothing.
     */
    @Autowired(name = "WebViewUrl")
    String mWebViewUrl;
    /**
     * URL of the first page to finish loading, captured once in onPageFinished. The back key
     * finishes the screen when history would lead back to it.
     */
    protected String mFirstLoadUrl;

    @Autowired(name = "WebViewPermission")
    boolean mIsRequestPermission = true;//是否在当前界面加载的时候请求权限
    /**
     * Stays true until the first onPageFinished, which clears it so that mFirstLoadUrl is set only
     * once.
     */
    protected boolean mIsExcutedOnce = true;

    /**
     * Optional receiver of page events; every place that forwards to it checks it for null first.
     */
    private OnWebViewClientListener mOnWebViewClientListener;

    /**
     * Does nothing here; the URL and the permission flag arrive through the injected fields.
     */
    @Override
    protected void initIntentParam(Intent intent) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initWebView runs after super.onCreate and reads mWebViewUrl and mIsRequestPermission as
        // they are at that moment, so both must already be set.
        initWebView();
    }

    /**
     * Creates the bar on the first call and returns the same instance afterwards, so subclasses
     * and initWebView share one bar.
     */
    protected ProgressBar getProgressBar() {
        if (null == mProgressBar) {
            mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
            mProgressBar.setMinimumHeight(3);
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.webview_process_loading_bg);
            mProgressBar.setProgressDrawable(drawable);
        }
        return mProgressBar;
    }

    /**
     * Same lazy pattern: one WebView, built with mContext. onDestroy nulls the field, so a call
     * after that would build a new WebView.
     */
    protected WebView getWebView() {
        if (null == mWebView) {
            mWebView = new WebView(mContext);
        }
        return mWebView;
    }

    protected void initWebView() {
        getProgressBar();

        // WebView加载web资源
        getWebView();

        // The touch listener returns false, so it only records coordinates and the WebView still
        // handles the touch.
        mWebView.setOnTouchListener(mListener);

        // Must come after getWebView, because it installs its listener on mWebView.
        webViewLongPress();

        WebSettings settings = mWebView.getSettings();
        settings.setLoadWithOverviewMode(false);

        settings.setSaveFormData(true);
        settings.setSupportZoom(true);          //支持缩放
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);     //将图片调整到适合webview的大小
        settings.setBlockNetworkImage(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置窗口可以打开
        settings.setSupportMultipleWindows(true);

        //启用JavaScript支持
        settings.setJavaScriptEnabled(true);
        //启用本地内容访问
        settings.setAllowFileAccess(true);

        settings.setAllowContentAccess(true);
        // File URLs may not read other file URLs or other origins, even though file access itself
        // is switched on.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setBuiltInZoomControls(false);

        settings.setDisplayZoomControls(false);
        // 缓存
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //加载https H5页面中的http图片资源问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setBlockNetworkImage(false);

        mWebView.setInitialScale(1);

        // The activity is the target of the chrome client and receives the file-chooser, progress
        // and title callbacks it overrides below.
        mWebView.setWebChromeClient(new MyWebChomeClient(this));
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtil.e("webViewUrlAdd34", "onReceivedSslError===》" + error);
                // Every SSL error cancels the load, so a page with a certificate problem is not
                // shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("webViewUrlAdd5", "===>" + url + "，==》" + URLUtil.isNetworkUrl(url) + "，===》" + mWebView.getUrl());
                // Schemes other than http and https go to whatever app handles them. If no app
                // does, the exception is swallowed. true is returned either way, so the WebView
                // never tries to load such URLs itself.
                if (!URLUtil.isNetworkUrl(url)) {
                    try {
                        // 以下固定写法
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    }
                    return true;// 非http(s)的链接交给系统处理
                }
                // Network links load in this same WebView with the bar shown again; returning true
                // stops the WebView from also handling the URL itself.
                mProgressBar.setVisibility(View.VISIBLE);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.e("webViewUrlAdd34", "，===》" + url);
                if (mIsExcutedOnce) {
                    mFirstLoadUrl = url;
                    mIsExcutedOnce = false;
                }
                if (null != mOnWebViewClientListener) {
                    mOnWebViewClientListener.onPageFinished(view, url);
                }
                // Cookies are persisted after every page: CookieSyncManager before Lollipop,
                // CookieManager.flush from Lollipop on.
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
                    CookieSyncManager.getInstance().sync();    //同步coolie
                }else {
                    CookieManager.getInstance().flush();
                }
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtil.e("webViewUrlAdd34", "onReceivedError===》" + error);
                if (null != error) {
                    // The error code and description are logged only on Marshmallow and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        LogUtil.e("webViewUrlAdd34", "onReceivedError===》" + error.getErrorCode() + "->" + error.getDescription());
                    }
                }
                if (null != mOnWebViewClientListener) {
                    mOnWebViewClientListener.onReceivedError(view, request, error);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                LogUtil.e("webViewUrlAdd34", "onReceivedHttpError===》" + errorResponse);

                // The listener is told before the status line is logged, and it gets errorResponse
                // even when that is null.
                if (null != mOnWebViewClientListener) {
                    mOnWebViewClientListener.onReceivedHttpError(view, request, errorResponse);
                }
                if (null != errorResponse) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        LogUtil.e("webViewUrlAdd34", "onReceivedError===》" + errorResponse.getStatusCode() + "->" + errorResponse.getReasonPhrase());
                    }
                }
            }
        });

        // Makes sure the folder from WebViewImageUtil.getDirPath exists, creating missing parent
        // folders too, before a camera capture can write into it.
        fixDirPath();

        LogUtil.e("webViewUrlAdd2", "loadUrl==》" + mWebViewUrl);
        // Loading starts only after the clients are installed, so the first page already reports
        // progress and finish events.
        webViewLoadUrl(mWebViewUrl);

        // Asks for storage and camera permission at start unless the launcher passed
        // WebViewPermission as false.
        if (mIsRequestPermission) {
            requestPermissionsAndroidM();
        }
    }

    /**
     * webview 加载的地址
     */
    protected void webViewLoadUrl(String url) {
        LogUtil.e("webViewUrlAdd2", "23 loadUrl==》" + url);
        if (TextUtils.isEmpty(url)) return;
        mWebView.loadUrl(url);
    }

    /**
     * 逐步把进度推进到100后隐藏进度条
     */
    public void startProgress90to100() {
        // Posts 21 steps. i from 80 to 100 gives progress 81 to 101, each delayed 2*progress ms,
        // so 81 lands at 162 ms and 100 at 200 ms, where the bar is hidden. The last step, 101,
        // runs at 202 ms, after the bar is gone.
        for (int i = 80; i <= 100; i++) {
            final int progress = i + 1;
            mProgressBar.postDelayed(new Runnable() {
                public void run() {
                    mProgressBar.setProgress(progress);
                    if (progress == 100) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }, 2 * progress);
        }
    }

    //webView点击时的坐标
    View.OnTouchListener mListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            downX = (int) event.getX(); //获取WebView上点击的位置
            downY = (int) event.getY();
            // Returning false lets the WebView keep the event, so scrolling and long presses still
            // work.
            return false;
        }
    };

    /**
     * The hit test decides the case. An unknown target returns false and leaves the default
     * behavior. Any known target builds a new popup, but only an image shows it: at the last touch
     * point, with the image URL saved for the buttons.
     */
    private void webViewLongPress() {
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE)
                    return false;
                mLongClickedPop = new LongClickedPopWindow(mContext, LongClickedPopWindow.IMAGE_VIEW_POPUPWINDOW,
                        DensityUtils.dp2px(mContext, 120), DensityUtils.dp2px(mContext, 50));
                // Text fields, map and email targets show nothing. So does any type not listed,
                // such as links, yet true is still returned, so the long press counts as handled.
                switch (type) {
                    case WebView.HitTestResult.EDIT_TEXT_TYPE:
                    case WebView.HitTestResult.GEO_TYPE:
                    case WebView.HitTestResult.EMAIL_TYPE:
                        break;
                    case WebView.HitTestResult.IMAGE_TYPE:
                        mSaveImgUrl = result.getExtra();
                        LogUtil.d("mSaveImgUrl", "===" + mSaveImgUrl);
                        mLongClickedPop.showAtLocation(v, Gravity.LEFT | Gravity.TOP, downX, downY + 10);
                        break;
                }

                // The buttons are wired for every known hit type, even when the popup is not
                // shown.
                mLongClickedPop.getView(R.id.item_longclicked_viewImage).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLongClickedPop.dismiss();
                        if (TextUtils.isEmpty(mSaveImgUrl) || mSaveImgUrl.length() <= 0) {
                            SuperToast.init().textNormal("暂时无法获取图片链接");
                            return;
                        }
                        // The viewer gets a list with one item and opens at position 0.
                        List<String> imageUrls = new ArrayList<>();
                        imageUrls.add(mSaveImgUrl);
                        Intent imageIntent = new Intent(mContext, ViewPagerActivity.class);
                        imageIntent.putExtra("position", 0);
                        // The cast works because imageUrls was created as an ArrayList.
                        imageIntent.putStringArrayListExtra("imageUrls", (ArrayList<String>) imageUrls);
                        startActivity(imageIntent);
                    }
                });

                mLongClickedPop.getView(R.id.item_longclicked_saveImage).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLongClickedPop.dismiss();
                        //TODO 下载逻辑

                    }
                });
                return true;
            }
        });
    }

    /**
     * Any result other than RESULT_OK sends null to whichever callbacks exist, which tells the
     * page the choice was cancelled. An OK gallery or camera result finds the file path from the
     * launch intent and the returned intent, and gives a file Uri to the callback for the running
     * Android version.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (Activity.RESULT_OK != resultCode) {
            if (null != mUploadMsg) {
                mUploadMsg.onReceiveValue(null);
            }
            if (null != mUploadMsgForAndroid5) {
                mUploadMsgForAndroid5.onReceiveValue(null);
            }
            return;
        }
        if (requestCode != REQUEST_CODE_PICK_IMAGE && requestCode != REQUEST_CODE_IMAGE_CAPTURE) {
            return;
        }
        try {
            // Below Lollipop only the single-Uri callback is used; the else branch covers every
            // later version.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (null == mUploadMsg) {
                    return;
                }
                String sourcePath = WebViewImageUtil.retrievePath(this, mSourceIntent, intent);
                // A path that is empty or names no existing file counts as failure and cancels the
                // upload.
                if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                    File file = new File(sourcePath);
                    Uri uri = Uri.fromFile(file);
                    mUploadMsg.onReceiveValue(uri);
                } else {
                    LogUtil.d("TAGLoca", "sourcePath empty or not exists.");
                    restoreUploadMsg();
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (null == mUploadMsgForAndroid5) {
                    return;
                }
                String sourcePath = WebViewImageUtil.retrievePath(this, mSourceIntent, intent);
                if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                    File file = new File(sourcePath);
                    Uri uri = Uri.fromFile(file);
                    // The array always holds exactly one Uri, even if the page allows several
                    // files.
                    mUploadMsgForAndroid5.onReceiveValue(new Uri[]{uri});
                } else {
                    LogUtil.e("TAGLoca", "sourcePath empty or not exists.");
                    restoreUploadMsg();
                }
            }
        } catch (Exception e) {
            // Exceptions here are printed and not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * Stores the callback and shows the choice dialog. The answer comes later from
     * onActivityResult or restoreUploadMsg.
     */
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        this.mUploadMsg = uploadMsg;
        showOptions();
    }

    @Override
    public boolean openFileChooserCallBackAndroid5(WebView webView,
                                                   ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.mUploadMsgForAndroid5 = filePathCallback;
        showOptions();

        // Returning true tells the WebView that this activity has taken the callback and will call
        // it, even if only with null.
        return true;
    }

    @Override
    public void onProgressChanged(int progress) {
        LogUtil.d("mProgressBar", "==" + progress);
        // Any progress below 100 shows as 80. At 100 the bar steps through 81 to 100 and then
        // hides.
        if (progress == 100) {
            startProgress90to100();
        } else {
            mProgressBar.setProgress(80);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        LogUtil.e("webViewUrlAdd34", "onReceivedTitle===》title->"+title);
        // Titles are only logged and forwarded; nothing on screen changes here.
        if (null != mOnWebViewClientListener) {
            mOnWebViewClientListener.onReceivedTitle(view, title);
        }
    }

    /**
     * 相机与图库
     */
    public void showOptions() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Cancelling the dialog, for example with the back key, answers the callback with null
        // through DialogOnCancelListener.
        builder.setOnCancelListener(new DialogOnCancelListener());
        builder.setTitle("请选择操作");
        String[] options = new String[]{"相册", "拍照"};
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 is the gallery and item 1 the camera. On Marshmallow and later each path
                // checks its permissions first. A missing permission shows a toast, cancels the
                // upload and asks for all three permissions again.
                if (which == 0) {
                    if (PermissionUtil.isOverMarshmallow()) {
                        if (!PermissionUtil.isPermissionValid((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            SuperToast.init().textNormal("请去\"设置\"中开启本应用的图片媒体访问权限");
                            restoreUploadMsg();
                            requestPermissionsAndroidM();
                            return;
                        }
                    }
                    try {
                        // The intent is stored before launch because onActivityResult needs it to
                        // find the picked or captured file.
                        mSourceIntent = WebViewImageUtil.choosePicture();
                        startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        SuperToast.init().textNormal("请去\"设置\"中开启本应用的图片媒体访问权限");
                        restoreUploadMsg();
                    }
                } else {
                    if (PermissionUtil.isOverMarshmallow()) {
                        // The camera path checks storage before camera, so the toast names only
                        // the first missing permission.
                        if (!PermissionUtil.isPermissionValid((Activity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            SuperToast.init().textNormal("请去\"设置\"中开启本应用的图片媒体访问权限");
                            restoreUploadMsg();
                            requestPermissionsAndroidM();
                            return;
                        }
                        if (!PermissionUtil.isPermissionValid((Activity) mContext, Manifest.permission.CAMERA)) {
                            SuperToast.init().textNormal("请去\"设置\"中开启本应用的相机权限");
                            restoreUploadMsg();
                            requestPermissionsAndroidM();
                            return;
                        }
                    }
                    try {
                        mSourceIntent = WebViewImageUtil.takeBigPicture();
                        startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        SuperToast.init().textNormal("请去\"设置\"中开启本应用的相机和图片媒体访问权限");
                        restoreUploadMsg();
                    }
                }
            }
        });
        builder.show();
    }

    private void fixDirPath() {
        String path = WebViewImageUtil.getDirPath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Downloads are not fetched by the app. The URL is handed to an outside viewer, and if none
     * exists the exception is printed and nothing else happens.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 没有能打开该下载地址的APP
                e.printStackTrace();
            }
        }
    }

    private class DialogOnCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            restoreUploadMsg();
        }
    }

    /**
     * 收回上传的图片
     */
    private void restoreUploadMsg() {
        if (null != mUploadMsg) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        } else {
            if (null != mUploadMsgForAndroid5) {
                mUploadMsgForAndroid5.onReceiveValue(null);
                mUploadMsgForAndroid5 = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any answer to the shared permission request reports denied items and then cancels the
        // pending upload, so the user must start the upload again even when everything was
        // granted.
        switch (requestCode) {
            case P_CODE_PERMISSIONS:
                requestResult(permissions, grantResults);
                restoreUploadMsg();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 申请存储和相机权限
     */
    private void requestPermissionsAndroidM() {
        // Below Marshmallow nothing is requested, because permissions are granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.CAMERA);
            PermissionUtil.requestPermissions((Activity) mContext, P_CODE_PERMISSIONS, permissionList);
        }
    }

    /**
     * Builds one toast naming labels for the denied permissions, only on Marshmallow and later.
     * Example: if WRITE_EXTERNAL_STORAGE and CAMERA are denied, the builder holds a comma, the
     * storage label, a comma and the camera label, and substring(1) drops the leading comma. If
     * READ and WRITE are both denied, the storage label appears twice.
     */
    public void requestResult(String[] permissions, int[] grantResults) {
        ArrayList<String> permissionList = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            //如果没有获取权限，那么可以提示用户去设置界面--->应用权限开启权限
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && PermissionUtil.isOverMarshmallow()) {
                String per = permissions[i];
                permissionList.add(per);
            }
        }
        if (permissionList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < permissionList.size(); i++) {
                String per = permissionList.get(i);
                if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(per)) {
                    builder.append(",").append(getString(R.string.web_view_permission_storage));
                } else if ("android.permission.READ_EXTERNAL_STORAGE".equals(per)) {
                    builder.append(",").append(getString(R.string.web_view_permission_storage));
                } else if ("android.permission.CAMERA".equals(per)) {
                    builder.append(",").append(getString(R.string.web_view_permission_camera));
                }
            }
            String out = "请允许使用\"" + builder.substring(1) + "\"权限, 以正常使用APP的所有功能.";
            SuperToast.init().textNormal(out);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history while there is a page to go back to. If the previous
        // entry has the same URL as the current page, a second goBack skips it. The screen
        // finishes when the entry two before the current one is missing or is the first page that
        // finished loading. Without history, the key goes to the superclass.
        if (mWebView != null && keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {

                LogUtil.d("webViewUrlAdd2", "onKeyDown==>0，===》" + mWebViewUrl + ",\n===" + mWebView.getUrl());

                String beforeUrl = mWebView.getUrl();
                LogUtil.d("webViewUrlAdd56", "=====>" + beforeUrl);
                // goBack loads later, so the pages it goes to are read from the history
                WebBackForwardList history = mWebView.copyBackForwardList();
                mWebView.goBack();
                // canGoBack was true, so the copy has an entry one before the current index.
                String afterUrl = history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl();
                LogUtil.d("webViewUrlAdd89", "=====>" + afterUrl);
                if (afterUrl.equals(beforeUrl)) {
                    mWebView.goBack();
                    // Indexes refer to the copy taken before both goBack calls, so current minus 2
                    // is where the second goBack lands; a null item is treated as the start of
                    // history.
                    WebHistoryItem twoBack = history.getItemAtIndex(history.getCurrentIndex() - 2);
                    if (twoBack == null || twoBack.getUrl().equals(mFirstLoadUrl)) {
                        finish();
                    }
                }

                // true consumes the key even when finish was called.
                return true;
            }
        }
        LogUtil.d("webViewUrlAdd2", "onKeyDown==>3，===》" + mWebViewUrl);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null turns forwarding off.
     */
    public void setOnWebViewClientListener(OnWebViewClientListener l) {
        mOnWebViewClientListener = l;
    }

    /**
     * Receives the same page events the activity's clients get, passed on unchanged.
     */
    public interface OnWebViewClientListener {

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

        void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

        void onReceivedTitle(WebView view, String title);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mWebView) {
            // resumeTimers applies to JavaScript timers of every WebView in the process, not only
            // this one.
            mWebView.resumeTimers();
        }
        // Any requested orientation other than landscape, including unspecified, becomes portrait,
        // so only screens that asked for landscape keep it.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //强制为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: detach the WebView from its parent, clear its children, load a blank
        // page and stop, drop both clients, then destroy. The field is nulled so that onKeyDown
        // and onResume skip the WebView afterwards.
        super.onDestroy();
        if (null == mWebView) {
            return;
        }
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        if (null != parent) {
            parent.removeView(mWebView);
        }
        mWebView.removeAllViews();
        mWebView.loadUrl("about:blank");
        mWebView.stopLoading();
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.destroy();
        mWebView = null;
    }

}
