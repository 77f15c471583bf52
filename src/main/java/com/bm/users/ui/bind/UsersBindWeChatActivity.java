/*
 * Lets the user pick an image and submit it to bind WeChat as a payout channel. initData sets up
 * the presenter's picker with initImgPicker(1), and tapping the upload card calls the presenter's
 * requestPermission. The picker result arrives in onActivityResult, where it is compressed and the
 * first file is kept in mImagePath. setUploadStyle switches between the empty prompt and a preview
 * with a delete button. Confirm posts the file to /front/user/setPay, and on success the activity
 * returns RESULT_OK and finishes.
 */
package com.bm.users.ui.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.common.ImageUploadContract;
import com.bm.frame.common.ImageUploadPresenter;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.imgpicker.ImagePicker;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.base.mvp.inject.InjectPresenter;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.utils.MyImageLoader;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;
import com.bm.users.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/users/UsersBindWeChatAct")
public class UsersBindWeChatActivity extends BaseMvpActivity implements ImageUploadContract.ImageUploadView{
    private TextView mTvLoadMark;
    private ImageView mIvImage,mIvImgDel;

    @InjectPresenter
    private ImageUploadPresenter mUploadImgPresenter;

    /**
     * The single image to send; null means nothing is picked, and both setUploadStyle and
     * summitData check for that.
     */
    private File mImagePath;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(5,0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_activity_bind_wechat_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleBarBg("#270DB8")
                .setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {
        findViewById(R.id.cv_users_bind_wechat_upload).setOnClickListener(this);
        mTvLoadMark = findViewById(R.id.tv_users_bind_wechat_upload);
        mIvImage = findViewById(R.id.iv_users_bind_wechat_upload);
        mIvImage.setOnClickListener(this);
        mIvImgDel = findViewById(R.id.tv_users_bind_wechat_del);
        mIvImgDel.setOnClickListener(this);
        findViewById(R.id.tv_users_bind_wechat_confirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mUploadImgPresenter.initImgPicker(1);
    }

    @Override
    protected void doBusiness(Context mContext) {

    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.cv_users_bind_wechat_upload){
            mUploadImgPresenter.requestPermission(mContext, 1);
        }else if (v.getId() == R.id.tv_users_bind_wechat_del){
            // Deleting only clears the local file and resets the preview; nothing is sent to the
            // server.
            mImagePath = null;
            setUploadStyle();
        }else if (v.getId() == R.id.tv_users_bind_wechat_confirm){
            summitData();
        }
    }

    private void summitData(){
        // Without a picked image the user gets a toast and no request is made.
        if (mImagePath == null){
            SuperToast.init().textNormal("请上传收款二维码");
            return;
        }

        showLoadView();
        Map<String, Object> params = new HashMap<>();
        // The File object goes into the params under "file", and payType is given as the string
        // "2".
        params.put("file", mImagePath);
        params.put("payType", "2");
        HttpUtils.with(mContext).post().addParams(params).url("/front/user/setPay").execute(new EngineOtherCallBack<BaseResp>() {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                dismissLoadView();
            }

            @Override
            public void onSuccessData(BaseResp baseResp) {
                dismissLoadView();
                SuperToast.init().textNormal(baseResp.getMsg());
                // Only a successful response closes the screen, with RESULT_OK and an empty
                // intent.
                if (baseResp.isOk()){
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
                // A message that isContainLoginText flags sends the user to the login screen.
                if (AppCommonUtil.isContainLoginText(baseResp.getMsg())){
                    ARouteUtils.startLoginActivity();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image picker result: request code 300, result code 1004
        if (requestCode == 300) {
            // Any other result code leaves the current image as it was.
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                ArrayList iamgeResultList = (ArrayList) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Only the first compressed file is kept; a null or empty list leaves the previous
                // choice in place.
                List<File> files = mUploadImgPresenter.imgCompress(iamgeResultList);
                if (files != null && files.size() > 0) {
                    mImagePath = files.get(0);
                    setUploadStyle();
                }
            }
        }
    }

    /**
     * With no image, shows the upload prompt, hides the preview and delete button, and clears the
     * old drawable. With an image, hides the prompt and loads the file into the visible preview
     * next to the delete button.
     */
    private void setUploadStyle(){
        if (mImagePath == null){
            mTvLoadMark.setVisibility(View.VISIBLE);
            mIvImage.setVisibility(View.GONE);
            mIvImage.setImageDrawable(null);
            mIvImgDel.setVisibility(View.GONE);
        }else {
            mTvLoadMark.setVisibility(View.GONE);
            mIvImage.setVisibility(View.VISIBLE);
            MyImageLoader.getInstance().displayImage(mContext,mImagePath,mIvImage);
            mIvImgDel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The ImageUploadView callbacks do nothing here; the file is sent directly by summitData
     * rather than through the presenter.
     */
    @Override
    public void onShowLoading() {

    }

    @Override
    public void onImageUploadError() {

    }

    @Override
    public void onDismissLoading() {

    }

    @Override
    public void onImageUploadSucceed(String imagePaths, int from) {

    }
}
