/*
 * Fetches the user's invite code and share address, shows them, and shows a QR image whose URL is
 * built from the address. The copy button copies the link text as shown. The save button downloads
 * that same QR URL into the app's Image folder and asks the media scanner to index the file.
 * mShareImgUrl links the steps: it stays null until a successful fetch, so saving before then does
 * nothing.
 */
package com.bm.users.ui.team;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.arouter.ARouterConfig;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.frame.view.PlaceHolderDrawableHelper;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.FileCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.utils.CommonUtils;
import com.bm.library.utils.Md5Security;
import com.bm.library.utils.MyImageLoader;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;
import com.bm.users.R;
import com.bm.users.ui.team.bean.UsersTeamShareBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享邀请
 */
@Route(path = "/users/UsersTeamShareAct")
public class UsersTeamShareActivity extends BaseMvpActivity {
    private TextView mTvInviteCode;
    private TextView mTvLink;
    private ImageView mIvImg;
    private TextView mTvShow;

    /**
     * Set only in a successful share response. Until then downloadImg returns at once.
     */
    private String mShareImgUrl;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(0, Color.parseColor("#270DB8"));
        // The window background is transparent here, unlike the team list screen.
        setWindowBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_activity_team_share_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText("分享")
                .setTitleBarBg("#270DB8")
                .setTitleTextColor("#FFFFFF")
                .setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {
        mTvInviteCode = findViewById(R.id.tv_users_team_share_invite);
        mTvLink = findViewById(R.id.tv_users_team_share_link);
        View tvCopy = findViewById(R.id.tv_users_team_share_copy);
        tvCopy.setOnClickListener(this);
        mIvImg = findViewById(R.id.iv_users_team_share_qrcode);
        View tvSave = findViewById(R.id.tv_users_team_share_save);
        tvSave.setOnClickListener(this);
        mTvShow = findViewById(R.id.tv_users_team_share_show);
    }

    @Override
    protected void initData() {
        // The slogan is styled through HTML, with the middle character bold and enlarged.
        mTvShow.setText(AppCommonUtil.fromHtml("叁贰伍·" + "<strong><big>爱</big></strong>" + "·的传递"));
    }

    @Override
    protected void doBusiness(Context mContext) {
        getShareData();
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_users_team_share_copy) {
            // Copies the link text currently in the view, trimmed. Before the fetch succeeds, this
            // is whatever text the layout gives it.
            AppCommonUtil.copyContent(mContext, mTvLink.getText().toString().trim(), true, null);
        } else if (id == R.id.tv_users_team_share_save) {
            downloadImg(mShareImgUrl);
        }
    }

    private void getShareData() {
        showLoadView();
        Map<String, Object> paramsMap = new HashMap<>();
        // Sends the same fixed "def" parameter as the team summary request.
        paramsMap.put("def", "0");
        HttpUtils.with(mContext).url("/front/user/shareAddress")
                .addParams(paramsMap).post()
                .execute(new EngineOtherCallBack<BaseResp<UsersTeamShareBean>>() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        dismissLoadView();
                    }

                    @Override
                    public void onSuccessData(BaseResp<UsersTeamShareBean> resp) {
                        // The loading view is hidden before the result is checked, so it closes on
                        // both the ok and not-ok paths.
                        dismissLoadView();
                        if (resp.isOk()) {
                            UsersTeamShareBean bean = resp.getObj();
                            if (bean != null) {
                                mTvInviteCode.setText(bean.getInviteCode());
                                mTvLink.setText(bean.getAddress());

                                // The QR image comes from the QR service at app_qr_code_url, encoding
                                // the share address at 360x360. The same URL is later downloaded,
                                // so the saved file matches what is shown.
                                mShareImgUrl = getString(R.string.app_qr_code_url) + "?size=360x360&data=" + bean.getAddress();
                                // A placeholder background drawable is shown until the QR image
                                // loads.
                                MyImageLoader.getInstance().displayImage(mContext, mShareImgUrl,
                                        mIvImg, PlaceHolderDrawableHelper.getBackgroundDrawable());
                            }
                        } else {
                            // 判断有没有登陆
                            if (AppCommonUtil.isContainLoginText(resp.getMsg()))
                                ARouteUtils.startLoginActivity((Activity) mContext);
                        }
                    }
                });
    }

    private void downloadImg(String downUrl) {
        // Guards the save before share data has arrived, or when it produced no URL.
        if (TextUtils.isEmpty(downUrl)) return;
        showLoadView();
        String dir = CommonUtils.getAppDataUrl() + "/Image";
        // 根据图片的URL获取唯一的图片名称
        String imgName = Md5Security.getMD5(downUrl);
        // When the MD5 is empty, the current millisecond time is used so the file still gets a
        // name.
        if (!TextUtils.isEmpty(imgName)) imgName = imgName + ".jpg";
        else imgName = System.currentTimeMillis() + ".jpg";
        HttpUtils.with(this).isUiThread(true)
                .destFileDir(dir).destFileName(imgName).url(downUrl)
                .downFile().executeFile(new FileCallBack() {
            @Override
            public void inProgress(float progress, long total) {

            }

            @Override
            public void onSuccess(File file) {
                dismissLoadView();
                // The scan broadcast with a file URI lets the saved image be indexed as media on
                // the device.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                SuperToast.init().textNormal("已保存");
            }

            @Override
            public void onError(Exception e) {
                // A failed download only hides the loading view, with no message to the user.
                dismissLoadView();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // After the login screen returns, an OK result fetches the share data again, and any
            // other result closes this screen.
            case ARouterConfig.UserLoginRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    getShareData();
                } else {
                    finish();
                }
                break;
        }
    }

}
