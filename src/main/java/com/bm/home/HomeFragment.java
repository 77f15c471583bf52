/*
 * Runs the home tab. It sets up the header views and an eight-cell grid, and each data fetch sends
 * four POST requests: the app version check, the user's base info, the banner slides and the
 * notice list. Each request's callback fills one part of the screen. An avatar tap goes through an
 * image-upload presenter, and the picked image comes back in onActivityResult, where it is
 * compressed, uploaded and shown. onResume, onPause and onHiddenChanged start and stop the banner
 * auto-play and the marquee flipping, and mIsFirst keeps both still until the first resume.
 */
package com.bm.home;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.banner.BannerLayout;
import com.bm.frame.banner.BannerLayoutImgLoader;
import com.bm.frame.common.ImageUploadPresenter;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.frame.utils.NumbersConvertUtil;
import com.bm.frame.view.UPMarqueeView;
import com.bm.frame.view.dialog.CommonDialog;
import com.bm.imgpicker.ImagePicker;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpFragment;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.recyclerview.OnItemClickListener;
import com.bm.library.recyclerview.itemdecoration.GridOffsetsItemDecoration;
import com.bm.library.utils.DensityUtils;
import com.bm.library.utils.LogUtil;
import com.bm.library.utils.MyImageLoader;
import com.bm.library.utils.SpUtils;
import com.bm.library.view.CenteredImageSpan;
import com.bm.library.view.CircleImageView;
import com.bm.library.view.SuperToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：主页面
 */
@Route(path = "/home/HomeViewFrag")
public class HomeFragment extends BaseMvpFragment {
    private RecyclerView mRvPlate;
    private TextView mTvInvite, mTvPopularize, mTvDevote, mTvId;
    private CircleImageView mIvAvatar;
    private UPMarqueeView mUpMarquee;
    private BannerLayout mBanner;
    /**
     * Created on the first avatar tap, or in onActivityResult if none exists, and kept until the
     * pick is handled. It is set back to null once an upload starts or the pick ends without
     * items, so the next tap builds and initialises a new one.
     */
    private ImageUploadPresenter mUploadImgPresenter;
    /**
     * True until the first onResume. While it is true, onHiddenChanged stops the banner and
     * marquee even when the fragment is being shown, so they first start from onResume.
     */
    private boolean mIsFirst = true;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_view_layout;
    }

    @Override
    protected void initView(View parentView) {
        mIvAvatar = parentView.findViewById(R.id.iv_home_main_top_avatar);
        // Clicks go to this fragment as the listener, and widgetClick then branches on the view
        // id.
        mIvAvatar.setOnClickListener(this);
        mTvId = parentView.findViewById(R.id.tv_home_main_top_id);
        mTvInvite = parentView.findViewById(R.id.tv_home_main_top_invite);
        mTvPopularize = parentView.findViewById(R.id.tv_home_main_top_popularize);
        mTvDevote = parentView.findViewById(R.id.tv_home_main_top_devote);
        // The banner is only styled here; it gets no images until dealBannerData runs.
        mBanner = parentView.findViewById(R.id.banner_home_main_top_view);
        mBanner.setBannerLayoutStyle(0, 4f);
        mBanner.setBannerItemMargin(14);
        mUpMarquee = parentView.findViewById(R.id.umv_home_main_top_marquee);//里面字符串视图Tab
        mRvPlate = parentView.findViewById(R.id.rv_home_main_top_plate);
        parentView.findViewById(R.id.iv_home_main_top_take).setOnClickListener(this);
        parentView.findViewById(R.id.iv_home_main_top_recall).setOnClickListener(this);
        parentView.findViewById(R.id.iv_home_main_top_culture).setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // Four columns for the adapter's eight cells give two rows. The 6 dp vertical gap is
        // converted to pixels for the screen density before it goes to the decoration.
        mRvPlate.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRvPlate.setHasFixedSize(true);
        mRvPlate.setNestedScrollingEnabled(false);
        GridOffsetsItemDecoration decoration = new GridOffsetsItemDecoration(1);
        decoration.setVerticalItemOffsets(DensityUtils.dp2px(mContext, 6f));
        mRvPlate.addItemDecoration(decoration);
        HomeMainPlateAdapter adapter = new HomeMainPlateAdapter(mContext);
        mRvPlate.setAdapter(adapter);
        // The click position is the adapter index, which dealPlateTab maps to a destination.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                dealPlateTab(position);
            }
        });
    }

    @Override
    protected void lazyFetchData() {
        // Every call sends the version, user, banner and notice requests again.
        requestViewData();
    }

    @Override
    protected void widgetClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_home_main_top_avatar) {
            // The presenter is reused across taps, so initUploadAvatar runs only on the first tap
            // or after onActivityResult has cleared the field.
            if (mUploadImgPresenter == null) {
                mUploadImgPresenter = new ImageUploadPresenter();
                mUploadImgPresenter.initUploadAvatar(getContext());
            }
            mUploadImgPresenter.requestPermission(this, 1);
        } else if (viewId == R.id.iv_home_main_top_take) {
            ARouteUtils.startActivity("/home/HomeGrapFriendAct");
        } else if (viewId == R.id.iv_home_main_top_recall) {

        } else if (viewId == R.id.iv_home_main_top_culture) {

        }
    }

    //处理不同栏目跳转
    private void dealPlateTab(int position) {
        // The position is the index into HomeMainPlateAdapter's lists, so reordering that adapter
        // changes what each tap opens. Positions 4, 6 and 7 open no screen and only show a toast.
        // Positions outside 0 to 7 do nothing.
        if (position == 0) {
            ARouteUtils.startActivity("/home/HomeStoreBoxAct");
        } else if (position == 1) {
            ARouteUtils.startActivity("/home/HomeAdviceMainAct");
        } else if (position == 2) {
            ARouteUtils.startActivity("/home/HomeBusinessSchools");
        } else if (position == 3) {
            ARouteUtils.startActivity("/home/HomeTaskMainAct");
        } else if (position == 4) {
            SuperToast.init().textNormal("敬请期待");
        } else if (position == 5) {
            ARouteUtils.startActivity("/home/HomeCharityMainAct");
        } else if (position == 6) {
            SuperToast.init().textNormal("敬请期待");
        } else if (position == 7) {
            SuperToast.init().textNormal("敬请期待");
        }
    }

    //请求页面数据
    private void requestViewData() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 0);
        // Each request below has its own callback that fills only its own part of the screen, so
        // none relies on another having finished.
        HttpUtils.with(mContext)
                .url("/search/appVersion")
                .addParams(params)
                .post()
                .execute(new EngineOtherCallBack<BaseResp<HomeAppUpdateBean>>() {
                    @Override
                    public void onSuccessData(BaseResp<HomeAppUpdateBean> responseInfo) {
                        dealAppUpdate(responseInfo);
                    }
                });
        //获取用户基础数据
        getUserInfo();
        //请求banner轮播数据
        Map<String, Object> params_img = new HashMap<>();
        params_img.put("def", "0");
        HttpUtils.with(mContext)
                .url("/search/indexSlides")
                .addParams(params_img)
                .post()
                .execute(new EngineOtherCallBack<BaseResp<List<HomeBannerBean>>>() {
                    @Override
                    public void onSuccessData(BaseResp<List<HomeBannerBean>> responseInfo) {
                        dealBannerData(responseInfo);
                    }
                });
        //请求公告滚动数据
        Map<String, Object> params_advice = new HashMap<>();
        params_advice.put("def", "0");
        HttpUtils.with(mContext)
                .url("/search/getContent")
                .addParams(params_advice)
                .post()
                .execute(new EngineOtherCallBack<BaseResp<HomeNoticeBean>>() {
                    @Override
                    public void onSuccessData(BaseResp<HomeNoticeBean> responseInfo) {
                        dealNoticeData(responseInfo);
                    }
                });
    }

    //处理app 更新数据了
    private void dealAppUpdate(BaseResp<HomeAppUpdateBean> responseInfo) {
        if (!responseInfo.isOk()) {
            return;
        }
        if (responseInfo == null || responseInfo.getObj() == null) {
            return;
        }
        HomeAppUpdateBean updateBean = responseInfo.getObj();
        // An update is offered only when the server sends both a message and a download address.
        // Missing either ends the method without any notice.
        if (updateBean == null || TextUtils.isEmpty(updateBean.getUpdateInfo()) || TextUtils.isEmpty(updateBean.getAppAddress())) {
            return;
        }
        String appVersion = updateBean.getAppVersion();
        if (TextUtils.isEmpty(appVersion)) {
            return;
        }
        // Stops if the fragment no longer has a context, because both the package lookup and the
        // dialog need one.
        if (getContext() == null || mContext == null) {
            return;
        }
        double new_version = 0d;
        // A leading lowercase v is dropped before parsing, so "v2.1" and "2.1" both give 2.1.
        if (appVersion.startsWith("v")) {
            new_version = NumbersConvertUtil.returnDouble(appVersion.substring(1));
        } else {
            new_version = NumbersConvertUtil.returnDouble(appVersion);
        }
        //本地记录的app版本号
        double old_version = 0d;
        // If the package info cannot be read, the local version stays 0, so any server version
        // above 0 shows the dialog.
        PackageInfo pif = DensityUtils.getPackageInfo(getContext());
        if (pif != null) {
            old_version = NumbersConvertUtil.returnDouble(pif.versionName);
        }
        //网络最新版本小于或等于本地版本 不用更新了
        if (new_version <= old_version) {
            return;
        }
        // Reached only when the server version is strictly higher, for example 2.1 against a local
        // 2.0. These finals are captured by the dialog callbacks below.
        final String updateUrl = updateBean.getAppAddress();
        final String updateMsg = updateBean.getUpdateInfo();
        // The update text is placed into the custom layout through getChildView, not passed as a
        // plain dialog message.
        CommonDialog dialog = new CommonDialog(mContext);
        dialog.setTitle("提示")
                .setCustomViewLayoutId(R.layout.home_fragment_view_update_layout)
                .setOnChildViewClickListener(new CommonDialog.CommonDialogViewInterface() {
                    @Override
                    public void getChildView(ViewGroup childView) {
                        TextView tv_msg = childView.findViewById(R.id.iv_ttf_app_update_msg);
                        tv_msg.setText(updateMsg);
                    }
                })
                .setPositiveButton("去更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // The download address is opened with ACTION_VIEW. If no activity accepts
                        // the intent, the exception is caught and only printed.
                        Uri content_url = Uri.parse(updateUrl);
                        intent.setData(content_url);
                        try {
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    //获取用户基础数据
    private void getUserInfo() {
        // The cached account and invite code are shown at once, before any network answer. An
        // empty cached value leaves that view's current text in place.
        String account = SpUtils.getInstance().getString("AppUserAccount", "");
        String invite = SpUtils.getInstance().getString("AppUserInvite", "");
        if (!TextUtils.isEmpty(account)) {
            mTvId.setText(account);
        }
        if (!TextUtils.isEmpty(invite)) {
            mTvInvite.setText(AppCommonUtil.fromHtml("邀请码 :<strong>" + AppCommonUtil.setHtmlColor("#3574FA", invite) + "</strong>"));
        }
        Map<String, Object> params = new HashMap<>();
        // With no cached account, the request is still sent, with telNumber "0".
        params.put("telNumber", TextUtils.isEmpty(account) ? "0" : account);
        HttpUtils.with(mContext)
                .url("/front/user/baseInfo")
                .addParams(params)
                .post()
                .execute(new EngineOtherCallBack<BaseResp<HomeUserDataBean>>() {
                    @Override
                    public void onSuccessData(BaseResp<HomeUserDataBean> responseInfo) {
                        dealUserData(responseInfo);
                    }
                });
    }

    //处理获取用户基础数据
    private void dealUserData(BaseResp<HomeUserDataBean> responseInfo) {
        if (!responseInfo.isOk()) {
            return;
        }
        if (responseInfo == null || responseInfo.getObj() == null) {
            return;
        }
        MyImageLoader.getInstance().displayImage(mContext, responseInfo.getObj().getImage(), mIvAvatar);
        // An empty level string leaves the level line unchanged, but the avatar and the
        // contribution line are still updated.
        if (!TextUtils.isEmpty(responseInfo.getObj().getUserLevelStr())) {
            // For a level string "A", the text becomes "达人:A" plus two spaces. The level covers
            // indices 3 to 4 in bold blue, and the two spaces at 4 to 6 are drawn as the centred
            // star image.
            SpannableStringBuilder spb = new SpannableStringBuilder();
            spb.append("达人:");
            int startIndex1 = spb.length();
            spb.append(responseInfo.getObj().getUserLevelStr());
            spb.setSpan(new StyleSpan(Typeface.BOLD), startIndex1, spb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spb.setSpan(new ForegroundColorSpan(Color.parseColor("#3574FA")), startIndex1, spb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            startIndex1 = spb.length();
            spb.append("  ");
            spb.setSpan(new CenteredImageSpan(mContext, R.drawable.home_main_star_img), startIndex1, spb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvPopularize.setText(spb);
        }
        // The rate level gets a V prefix, so a rateLevel of 3 appears as a bold blue V3.
        mTvDevote.setText(AppCommonUtil.fromHtml("贡献等级:<strong>" + AppCommonUtil.setHtmlColor("#3574FA", "V" + responseInfo.getObj().getRateLevel()) + "</strong>"));
    }

    //加载banner图数据
    private void dealBannerData(BaseResp<List<HomeBannerBean>> responseInfo) {
        if (!responseInfo.isOk()) {
            return;
        }
        if (responseInfo == null || responseInfo.getObj() == null) {
            return;
        }
        // An empty slide list returns before setViewUrls, so any slides already set stay on
        // screen.
        if (responseInfo.getObj().size() <= 0) {
            return;
        }
        List<HomeBannerBean> data = responseInfo.getObj();
        // Each image gets the same placeholder caption, so the two lists passed to setViewUrls
        // always have equal length.
        List<String> sTv = new ArrayList<>();
        List<String> sImg = new ArrayList<>();
        for (int i = 0, len = data.size(); i < len; i++) {
            sImg.add(data.get(i).getPath());
            sTv.add("无");
        }
        mBanner.setImageLoader(new BannerLayoutImgLoader());
        // A single slide is not auto-played; onHiddenChanged and onResume apply the same rule of
        // more than one view.
        mBanner.setAutoPlay(sImg.size() > 1);
        mBanner.setViewUrls(sImg, sTv);
        mBanner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
    }

    //处理快讯征集 数据
    private void dealNoticeData(BaseResp<HomeNoticeBean> responseInfo) {
        if (!responseInfo.isOk()) {
            return;
        }
        if (responseInfo == null || responseInfo.getObj() == null) {
            return;
        }
        // With no notices, the marquee keeps whatever rows it already has.
        if (responseInfo.getObj().getList() == null || responseInfo.getObj().getList().size() <= 0) {
            return;
        }
        // Each notice gets its own inflated row, and the marquee moves to the next row every 2000
        // ms.
        mUpMarquee.setFlipInterval(2000);
        List<HomeNoticeBean.ListBean> data = responseInfo.getObj().getList();
        List<View> notices = new ArrayList<>();
        for (final HomeNoticeBean.ListBean upData : data) {
            View view = View.inflate(mContext, R.layout.home_item_main_notice_layout, null);
            TextView tv = view.findViewById(R.id.tv_home_notice_marquee_text);
            tv.setText(upData.getTitle());
            // upData is final, so each row's listener opens the details for that row's own notice
            // content.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouteUtils.startHomeNoticeDetails(upData.getContent());
                }
            });
            notices.add(view);
        }
        mUpMarquee.setViews(notices);
        // Flipping starts here without checking whether the fragment is visible.
        mUpMarquee.startFlipping();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 300 is handled here. Result 1004 carries the picked items, and any other
        // result drops the presenter. A screen recreated while the picker was open has none yet.
        if (requestCode == 300) {
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                // The picked items arrive as a raw serializable list under the picker's result
                // key.
                ArrayList pickedItems = (ArrayList) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (mUploadImgPresenter == null) {
                    mUploadImgPresenter = new ImageUploadPresenter();
                }
                // Only the first compressed file is uploaded. If compression returns null or an
                // empty list, no upload starts and the presenter is kept.
                List<File> compressedImages = mUploadImgPresenter.imgCompress(pickedItems);
                if (compressedImages != null && compressedImages.size() > 0) {
                    //获取图片成功 上传到服务器
                    updateUserAvatar(compressedImages.get(0));
                    mUploadImgPresenter = null;
                }
            } else {
                mUploadImgPresenter = null;
            }
        }
    }

    //上传用户头像
    private void updateUserAvatar(File file) {
        Map<String, Object> params = new HashMap<>();
        params.put("file", file);
        // The file is sent under the "file" key. The response's obj is used as the new picture's
        // address and loaded into the avatar.
        HttpUtils.with(mContext)
                .url("/front/user/setUserPic")
                .addParams(params)
                .post()
                .execute(new EngineOtherCallBack<BaseResp<String>>() {
                    @Override
                    public void onError(Exception ex) {
                        super.onError(ex);
                        // The loading view is dismissed in both the error and the success
                        // callback, so it is closed whichever way the request ends.
                        dismissLoadView();
                    }

                    @Override
                    public void onSuccessData(BaseResp<String> responseInfo) {
                        dismissLoadView();
                        if (!responseInfo.isOk()) {
                            return;
                        }
                        if (!TextUtils.isEmpty(responseInfo.getObj())) {
                            MyImageLoader.getInstance().displayImage(mContext, responseInfo.getObj(), mIvAvatar);
                        }
                    }
                });
    }

    @Override
    public void updateDataIfNeed(String... params) {
        super.updateDataIfNeed(params);
        // Refreshes only the user block; the banner, notices and version check are not requested
        // again.
        getUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.e("FragmentResumeFirst", "onHiddenChanged=>" + hidden);
        // When the fragment is hidden or not yet resumed once, both animations stop. Otherwise the
        // banner plays only with more than one view, and the marquee starts only if it is not
        // already flipping.
        if (mIsFirst || hidden) {
            if (mBanner != null) {
                mBanner.stopAutoPlay();
            }
            if (mUpMarquee != null) {
                mUpMarquee.stopFlipping();
            }
        } else {
            if (mBanner != null) {
                if (mBanner.getBannerViewCount() <= 1) {
                    mBanner.stopAutoPlay();
                } else {
                    mBanner.startAutoPlay();
                }
            }
            if (mUpMarquee != null) {
                if (!mUpMarquee.isFlipping()) {
                    mUpMarquee.startFlipping();
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Both animations stop whenever the fragment pauses, and onResume restarts them if the
        // fragment is visible.
        super.onPause();
        LogUtil.d("FragmentResumeFirst", "onPause a");
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
        if (mUpMarquee != null) {
            mUpMarquee.stopFlipping();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared here so that later onHiddenChanged(false) calls can start the animations.
        mIsFirst = false;
        // A hidden tab keeps both stopped; onHiddenChanged starts them when it is shown.
        if (getActivity() == null || isHidden()) {
            return;
        }
        // A banner with one view or none is kept still, as in onHiddenChanged.
        if (mBanner != null && mBanner.getBannerViewCount() > 1) {
            mBanner.startAutoPlay();
        }
        if (mUpMarquee != null) {
            mUpMarquee.startFlipping();
        }
    }
}
