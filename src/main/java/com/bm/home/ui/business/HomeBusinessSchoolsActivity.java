/*
 * Business-school screen with five tab buttons that swap fragments inside the rfl_business_schools
 * container. tabState holds the selected tab. setTabView creates each tab's fragment through
 * ARouter the first time it is shown and reuses it afterwards. Separately, the activity listens on
 * RxBus for "DownLoadImgTags" lists of image URLs and downloads each one into the app data Image
 * folder. Shared counters track successes and failures so one toast appears when the batch ends.
 * The subscription starts in doBusiness and is removed in onDestroy.
 */
package com.bm.home.ui.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.home.R;
import com.bm.library.base.BaseFragment;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.FileCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.rxbus.RxBus;
import com.bm.library.utils.CommonUtils;
import com.bm.library.utils.FragmentManagerHelper;
import com.bm.library.utils.LogUtil;
import com.bm.library.utils.Md5Security;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;
import com.flyco.roundview.RoundFrameLayout;
import com.flyco.roundview.RoundLinearLayout;

import java.io.File;
import java.util.ArrayList;

/**
 * 商学院
 */
@Route(path = "/home/HomeBusinessSchools")
public class HomeBusinessSchoolsActivity extends BaseMvpActivity {

    /**
     * Index of the selected tab, 0 to 4; its default of 0 makes the first tab the one shown by
     * initData.
     */
    private int tabState;
    private BaseFragment fragment_one;
    private BaseFragment fragment_two;
    private BaseFragment fragment_three;
    private BaseFragment fragment_four;
    private FragmentManagerHelper mFragmentHelper;
    /**
     * Successful downloads in the current batch; downLoadImage resets it to 0.
     */
    private int mDownLoadSuccessNum;
    /**
     * Expected downloads in the current batch: it starts at the URL count, and each failure lowers
     * it by one.
     */
    private int mImageCount;
    private RoundFrameLayout rfl_business_schools;
    private BaseFragment fragment_five;
    private RoundLinearLayout rll_business_schools_one;
    private RoundLinearLayout rll_business_schools_two;
    private RoundLinearLayout rll_business_schools_three;
    private RoundLinearLayout rll_business_schools_four;
    private RoundLinearLayout rll_business_schools_five;

    @Override
    protected void initIntentParam(Intent mIntent) {
        setStatusColorMark(0, Color.parseColor("#060E35"));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_charity_business_layout;
    }



    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText("商学院")
                .setTitleTextColor(Color.parseColor("#ffffff"))
                .setTitleBarBg(Color.parseColor("#060E35"))
                .setTitleBackIcon(R.drawable.title_bar_black_white);

    }

    @Override
    protected void initView() {


        rll_business_schools_one = findViewById(R.id.rll_business_schools_one);
        rll_business_schools_one.setOnClickListener(this);

        rll_business_schools_two = findViewById(R.id.rll_business_schools_two);
        rll_business_schools_two.setOnClickListener(this);

        rll_business_schools_three = findViewById(R.id.rll_business_schools_three);
        rll_business_schools_three.setOnClickListener(this);


        rll_business_schools_four = findViewById(R.id.rll_business_schools_four);
        rll_business_schools_four.setOnClickListener(this);


        rll_business_schools_five = findViewById(R.id.rll_business_schools_five);
        rll_business_schools_five.setOnClickListener(this);

        rfl_business_schools = findViewById(R.id.rfl_business_schools);
        // The container is registered too, but widgetClick has no branch for its id, so taps on it
        // change nothing.
        rfl_business_schools.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        mFragmentHelper = new FragmentManagerHelper(getSupportFragmentManager(), R.id.rfl_business_schools);
        // The helper must exist before setTabView, which switches fragments through it.
        setTabView();

    }

    @Override
    protected void doBusiness(Context mContext) {
        subscribeDownVoice();
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.rll_business_schools_one) {
            // Each branch returns early when its tab is already selected, so tapping the active
            // tab does not switch the fragment again.
            if (tabState == 0) return;
            tabState = 0;
            setTabView();
        } else if (id == R.id.rll_business_schools_two) {
            if (tabState == 1) return;
            tabState = 1;
            setTabView();
        } else if (id == R.id.rll_business_schools_three) {
            if (tabState == 2) return;
            tabState = 2;
            setTabView();
        } else if (id == R.id.rll_business_schools_four) {
            if (tabState == 3) return;
            tabState = 3;
            setTabView();
        } else if (id == R.id.rll_business_schools_five) {
            if (tabState == 4) return;
            tabState = 4;
            setTabView();
        }
    }


    /**
     * Each tab's fragment is created at most once and cached in its field, so returning to a tab
     * reuses the same instance. A tabState outside 0 to 4 switches nothing.
     */
    private void setTabView() {
        if (tabState == 0) {
            if (fragment_one == null) {
                fragment_one = ARouteUtils.getFragment("/home/HomeBusinessFragOne");
            }
            mFragmentHelper.switchFragment(fragment_one);
        }

        if (tabState == 1) {
            if (fragment_two == null) {
                fragment_two = ARouteUtils.getFragment("/home/HomeBusinessFragTwo");
            }
            mFragmentHelper.switchFragment(fragment_two);
        }

        if (tabState == 2) {
            if (fragment_three == null) {
                fragment_three = ARouteUtils.getFragment("/home/HomeBusinessFragThree");
            }
            mFragmentHelper.switchFragment(fragment_three);
        }

        if (tabState == 3) {
            if (fragment_four == null) {
                fragment_four = ARouteUtils.getFragment("/home/HomeBusinessFragFour");
            }
            mFragmentHelper.switchFragment(fragment_four);
        }

        if (tabState == 4) {
            if (fragment_five == null) {
                fragment_five = ARouteUtils.getFragment("/home/HomeBusinessFragFive");
            }
            mFragmentHelper.switchFragment(fragment_five);
        }

    }



    private void subscribeDownVoice() {
        // The callback receives every list posted under "DownLoadImgTags" while this activity is
        // registered.
        RxBus.getDefault().subscribe(this, "DownLoadImgTags", new RxBus.Callback<ArrayList<String>>() {
            @Override
            public void onEvent(ArrayList<String> pImgUrls) {
                // Null or empty lists are dropped here, and downLoadImage checks again because it
                // is public and may be called directly.
                if (pImgUrls != null && pImgUrls.size() > 0) {
                    downLoadImage(pImgUrls);
                }
            }
        });
    }



    public void downLoadImage(ArrayList<String> imgUrlList) {
        if (imgUrlList != null && imgUrlList.size() > 0) {
            // The counters are reset and the total is set before any download starts, so each
            // callback compares against the full batch size.
            mDownLoadSuccessNum = 0;
            mImageCount = imgUrlList.size();
            for (String imgUrl : imgUrlList) {
                performDownLoadImg(imgUrl);
            }
        }
    }

    private void performDownLoadImg(String imgUrl) {
        String dataUrl = CommonUtils.getAppDataUrl();
        String downLoadPath = dataUrl + "/Image";
        // Naming the file by the MD5 of its URL means the same URL always maps to the same file
        // name; a timestamp name is used only when the hash comes back empty.
        String md5ImgUrl = Md5Security.getMD5(imgUrl);
        String downImgName;
        if (!TextUtils.isEmpty(md5ImgUrl)) {
            downImgName = md5ImgUrl + ".jpg";
        } else {
            downImgName = System.currentTimeMillis() + ".jpg";
        }
        HttpUtils
                .with(this)
                .isUiThread(true)
                .destFileDir(downLoadPath)
                .destFileName(downImgName)
                .url(imgUrl)
                .downFile()
                .executeFile(new FileCallBack() {
                    @Override
                    public void onSuccess(final File file) {
                        // The media-scanner broadcast makes the saved image visible to gallery
                        // apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                        mDownLoadSuccessNum += 1;
                        LogUtil.e("FriendRentDownLoadImgPa2", "mDownLoadSuccessNum=>" + mDownLoadSuccessNum + "，mImageCount=》" + mImageCount);
                        // Example: with 3 URLs and no failures, the toast shows on the third
                        // success, when both counters are 3.
                        if (mImageCount == mDownLoadSuccessNum) {
                            SuperToast.init().textNormal("下载成功，请在手机中查看");
                        }
                    }

                    @Override
                    public void onError(Exception pE) {
                        // A failure lowers the expected total, so the toast can still show when
                        // the remaining downloads succeed, or here when they already have.
                        mImageCount -= 1;
                        LogUtil.e("FriendRentDownLoadImgPa3", "mImageCount=》" + mImageCount);
                        // The success check stops a toast when every download fails: with 2 URLs
                        // that both fail, mImageCount drops to 0 and matches 0 successes, but
                        // nothing is shown.
                        if (mDownLoadSuccessNum > 0 && mImageCount == mDownLoadSuccessNum) {
                            SuperToast.init().textNormal("下载成功，请在手机中查看");
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total) {

                    }
                });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the subscription made in doBusiness, so events stop
        // reaching the destroyed activity.
        RxBus.getDefault().unregister(this);
    }

}
