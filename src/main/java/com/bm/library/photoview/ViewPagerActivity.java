/*
 * Shows a full-screen, swipeable viewer for either a list of image URL strings or a list of
 * drawable resource ids, loaded with Glide into zoomable PhotoView pages. The two static starters
 * put the list, the start position and the ImagePreviewMark flag into the intent, and onCreate
 * reads that flag to decide which list type to expect. Opening and closing (back key or single
 * tap) use the same fade animation. In URL mode a page-change listener keeps mImgUrl on the
 * visible page, and both the save button and the long-press popup go through requestLoadPermission
 * to downloadImg. downloadImg writes the image into the app data Image folder with a progress
 * dialog and then asks the media scanner to index it. In resource-id mode the save button is
 * hidden and mImgUrl is never set, so the popup's save entry does nothing.
 */
package com.bm.library.photoview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.R;
import com.bm.library.base.mvp.base.BaseActivity;
import com.bm.library.http.FileCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.utils.CommonUtils;
import com.bm.library.utils.DensityUtils;
import com.bm.library.utils.GlideApp;
import com.bm.library.utils.LogUtil;
import com.bm.library.utils.Md5Security;
import com.bm.library.view.SuperToast;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaeger.library.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ViewPagerActivity extends BaseActivity {

    /**
     * Extra key that holds either a String list or an Integer list; onCreate picks the getter from
     * the ImagePreviewMark boolean.
     */
    public static final String KEY_IMAGE_URLS = "imageUrls";
    public static final String KEY_POSITION = "position";
    private ProgressBar mPictureProgress;
    private TextView mTvSaveImg;
    private String mImgUrl;// 当前显示图片路径
    /**
     * Long-press popup anchor, set to the screen centre in onCreate and overwritten by the last
     * photo tap.
     */
    private int mDownX;
    private int mDownY;
    /**
     * True when the intent carries resource ids instead of URLs; it switches off URL tracking and
     * the save button.
     */
    private boolean mIsImgId = false;
    /**
     * Source for mImgUrl on page changes; it stays empty in resource-id mode.
     */
    private ArrayList<String> mListUrl = new ArrayList<>();
    /**
     * Created on the first progress callback and reused by later downloads in the same activity.
     */
    private CustomProgressBarDialog dialog;

    /**
     * 开启图片预览
     *
     * @param activity    上下文Activity
     * @param img_urls    图片数据
     * @param curPosition 当前选择图片位置
     */

    public static void startImagePagerActivity(Activity activity, List<String> img_urls, int curPosition) {
        // The list is copied into an ArrayList because the extra setter takes ArrayList; the false
        // mark makes onCreate read strings.
        Intent intent = new Intent(activity, ViewPagerActivity.class);
        intent.putStringArrayListExtra(ViewPagerActivity.KEY_IMAGE_URLS, new ArrayList<>(img_urls));
        intent.putExtra(ViewPagerActivity.KEY_POSITION, curPosition);
        intent.putExtra("ImagePreviewMark", false);
        activity.startActivity(intent);
        setActivityPendingTransition(activity);
    }

    /**
     * 开启图片预览
     *
     * @param activity    上下文Activity
     * @param img_urls    图片数据
     * @param curPosition 当前选择图片位置
     */
    public static void startImagePreviewActivity(Activity activity, List<Integer> img_urls, int curPosition) {
        // Same as the URL starter, but stores Integer ids and sets the mark to true.
        Intent intent = new Intent(activity, ViewPagerActivity.class);
        intent.putIntegerArrayListExtra(ViewPagerActivity.KEY_IMAGE_URLS, new ArrayList<>(img_urls));
        intent.putExtra(ViewPagerActivity.KEY_POSITION, curPosition);
        intent.putExtra("ImagePreviewMark", true);
        activity.startActivity(intent);
        setActivityPendingTransition(activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 按返回时 动画效果
            finish();
            // Applying the fade after finish makes the close animation match the one used when
            // opening.
            setActivityPendingTransition(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shared by both starters and both close paths, so every entry and exit uses the same fade
     * pair.
     */
    private static void setActivityPendingTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.photoview_fade_in_img, R.anim.photoview_fade_out_img);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photoview_activity_view_pager);
        StatusBarUtil.setTranslucent(this);
        HackyViewPager mViewPager = findViewById(R.id.view_pager);
        mPictureProgress = findViewById(R.id.picture_progress);
        mTvSaveImg = findViewById(R.id.tv_save_img);
        Intent intent = getIntent();
        // Defaults to page 0 when the caller gave no position.
        int pagerPosition = intent.getIntExtra(KEY_POSITION, 0);
        mIsImgId = intent.getBooleanExtra("ImagePreviewMark", false);
        // A missing list falls back to an empty one, so getCount returns 0 and the pager stays
        // blank instead of failing.
        if (mIsImgId) {
            ArrayList<Integer> imageIds = intent.getIntegerArrayListExtra(KEY_IMAGE_URLS);
            if (imageIds == null) {
                imageIds = new ArrayList<>();
            }
            mViewPager.setAdapter(new SamplePagerAdapter(this, imageIds));
        } else {
            mListUrl = intent.getStringArrayListExtra(KEY_IMAGE_URLS);
            if (mListUrl == null) {
                mListUrl = new ArrayList<>();
            }
            mViewPager.setAdapter(new SamplePagerAdapter(this, mListUrl));
        }
        mViewPager.setCurrentItem(pagerPosition);

        if (mIsImgId) {
            mTvSaveImg.setVisibility(View.GONE);
        } else {
            // The listener is added only after setCurrentItem, so the start page never reaches
            // onPageSelected and is picked here by hand; for example, position 3 with two URLs
            // leaves mImgUrl null and saving does nothing until a swipe.
            if (pagerPosition >= 0 && pagerPosition < mListUrl.size()) {
                mImgUrl = mListUrl.get(pagerPosition);
            }
        }
        mDownX = DensityUtils.getScreenWidth(this) / 2;// 预设默认值，屏幕中间
        mDownY = DensityUtils.getScreenHeight(this) / 2;
        // The spinner is shared by all pages and stays visible until instantiateItem hides it.
        mPictureProgress.setVisibility(View.VISIBLE);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 当前选中图片的路径
                LogUtil.d("mImgUrlLoad", "position==" + position);
                // Only URL mode tracks the current page; for example, swiping to position 2 of
                // three URLs makes the next save download the third URL.
                if (!mIsImgId) {
                    if (position >= 0 && position < mListUrl.size()) {
                        mImgUrl = mListUrl.get(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTvSaveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("mTvSaveImg", "===" + mImgUrl);
                // Saving always passes through the permission check first.
                requestLoadPermission();
            }
        });
    }

    private void requestLoadPermission() {
        //SDK 21 以上需要获取读写sd卡权限
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Only write permission is checked; if it is missing, read and write are both
            // requested under request code 63 and the reply arrives in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(ViewPagerActivity.this
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ViewPagerActivity.this
                        , new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 63);
            } else {
                downloadImg();
            }
        } else {
            // Older versions skip the runtime request and download straight away.
            downloadImg();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Matches the code used in requestLoadPermission; any other code goes to the superclass.
        if (requestCode == 63) {
            // Downloads only if the first requested permission was granted; an empty result array
            // counts as a refusal and shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadImg();
            } else {
                SuperToast.init().textNormal("没有sd卡读写权限, 无法下载");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void downloadImg() {
        // Returns silently when no URL is selected or it is not http or https.
        if (!TextUtils.isEmpty(mImgUrl) && URLUtil.isNetworkUrl(mImgUrl)) {
            // Disabled until either callback re-enables it, so repeated taps cannot start parallel
            // downloads.
            mTvSaveImg.setEnabled(false);
            String dirPath = CommonUtils.getAppDataUrl() + "/Image";
            // The MD5 of the URL gives a stable name, so saving the same image again targets the
            // same file; an empty hash falls back to a timestamp name.
            String md5FileName = Md5Security.getMD5(mImgUrl);
            String fileName = "";
            if (TextUtils.isEmpty(md5FileName)) {
                fileName = System.currentTimeMillis() + ".jpg";
            } else {
                fileName = md5FileName + ".jpg";
            }
            // The callbacks below touch views and rely on isUiThread(true) to deliver them on the
            // main thread.
            HttpUtils.with(this).destFileDir(dirPath)
                    .destFileName(fileName)
                    .url(mImgUrl)
                    .downFile()
                    .isUiThread(true)
                    .executeFile(new FileCallBack() {
                        @Override
                        public void onSuccess(File file) {
                            mTvSaveImg.setEnabled(true);
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // The scan broadcast uses a file URI built from the absolute path so
                            // the gallery picks up the saved image.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                            SuperToast.init().textNormal("已保存");
                        }

                        @Override
                        public void onError(Exception e) {
                            mTvSaveImg.setEnabled(true);
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            SuperToast.init().textNormal("保存失败");
                        }

                        @Override//method run in ui thread
                        public void inProgress(float progress, long total) {
                            LogUtil.d("filedownloadsuccess", "->" + progress + "，total->" + total);
                            // Created on the first progress event, so a download that reports no
                            // progress shows no dialog.
                            if (dialog == null) {
                                dialog = new CustomProgressBarDialog(ViewPagerActivity.this);
                            }
                            // Treats progress as a fraction from 0 to 1; 0.42 shows "42%", and the
                            // cast truncates, so 0.999 shows "99%".
                            int percent = (int) (progress * 100);
                            // Skips showing the dialog once the activity is closing.
                            if (!isFinishing()) {
                                dialog.setLoadPrompt(String.valueOf(percent) + "%");
                                dialog.show();// 启动对话框
                            }
                        }


                    });
        }

    }

    /**
     * Holds either strings or integers; instantiateItem checks each element's type to choose how
     * to load it.
     */
    private class SamplePagerAdapter extends PagerAdapter {
        private ArrayList<?> mImages;
        private Context context;

        private SamplePagerAdapter(Context context, ArrayList<?> images) {
            mImages = images;
            this.context = context;
        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // A new PhotoView is built for every page and removed in destroyItem, with no view
            // reuse.
            final PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Stores the tap point as the popup anchor, then closes the viewer with the
                    // shared fade.
                    mDownX = (int) x;
                    mDownY = (int) y;
                    finish();
                    setActivityPendingTransition(ViewPagerActivity.this);

                }

                @Override
                public void onOutsidePhotoTap() {

                }
            });
            // URL images load through a CustomTarget so the spinner hides only once the drawable
            // is ready; resource ids hide it at once and load directly into the view.
            if (mImages.get(position) instanceof String) {
                GlideApp.with(context).load(mImages.get(position)).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The first page to finish loading hides the shared spinner for every
                        // page.
                        if (mPictureProgress != null) {
                            mPictureProgress.setVisibility(View.GONE);
                        }
                        photoView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            } else {
                if (mPictureProgress != null) {
                    mPictureProgress.setVisibility(View.GONE);
                }
                GlideApp.with(context).load(mImages.get(position)).into(photoView);
            }
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Opens the save popup at the stored anchor, 10 px lower, sized in pixels from 120 by
            // 50 dp; returning false leaves the long press unconsumed.
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (context != null) {
                        ImageLongClickedPopWindow imageLongClickedPopWindow = new ImageLongClickedPopWindow(context,
                                DensityUtils.dp2px(context, 120), DensityUtils.dp2px(context, 50));
                        imageLongClickedPopWindow.showAtLocation(view, Gravity.TOP | Gravity.START, mDownX, mDownY + 10);
                    }
                    return false;
                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page key returned by instantiateItem is the view itself, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check, consistent with returning the PhotoView as the page key.
            return view == object;
        }
    }

    /**
     * Popup with one save entry; outside touch plus focus let a tap outside dismiss it.
     */
    private class ImageLongClickedPopWindow extends PopupWindow {

        ImageLongClickedPopWindow(Context context, int width, int height) {
            super(context);
            // Inflated with no parent because the popup window itself becomes the container.
            View view = LayoutInflater.from(context).inflate(R.layout.photoview_dialog_long_click_layout, null);

            this.setWidth(width);
            this.setHeight(height);
            this.setContentView(view);
            this.setOutsideTouchable(true);
            this.setFocusable(true);

            view.findViewById(R.id.tv_photo_view_dialog_save_image).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes the popup first, then takes the same permission-then-download
                            // path as the save button.
                            ImageLongClickedPopWindow.this.dismiss();
                            LogUtil.d("mTvSaveImg", "===" + mImgUrl);
                            requestLoadPermission();
                        }
                    }
            );
        }
    }
}
