/*
 * Shows one trade record, whose id arrives in mRecordId, and lets the user act on it as buyer or
 * seller. doBusiness calls getDetails, which posts the id and, on success, stores whether this
 * user is the buyer and passes the record to dealDetails; that method fills the card and the proof
 * area, then btnStyle turns the status code into button texts and the mIsCan* flags. Click
 * handling reads those flags: the pay button leads to startPay for a buyer, who must first pick a
 * proof file through onActivityResult, or to startGather for a seller, and the appeal button leads
 * to toAppeal. Each successful action updates the views in place and sets RESULT_OK with a
 * "CircleOperateMarks" code for the calling screen.
 */
package com.bm.users.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.arouter.ARouterConfig;
import com.bm.frame.business.TtfSuccessDialog;
import com.bm.frame.common.ImageUploadPresenter;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.frame.utils.NumbersConvertUtil;
import com.bm.imgpicker.ImagePicker;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.photoview.ViewPagerActivity;
import com.bm.library.utils.MyImageLoader;
import com.bm.library.view.CircleImageView;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;
import com.bm.users.R;
import com.bm.users.ui.circle.bean.UsersCircleLogBean;
import com.bm.users.ui.circle.dialog.UsersCircleAppealDialog;
import com.flyco.roundview.RoundTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录详情页面
 */
@Route(path = "/users/UsersCircleLogAct")
public class UsersCircleLogDetailsActivity extends BaseMvpActivity {

    /**
     * Filled from the "CircleItemIdMarks" extra by ARouter injection and sent as "recordId" by
     * getDetails, startPay and startGather, as well as handed to the appeal dialog; it is null
     * when the extra is missing.
     */
    @Autowired(name = "CircleItemIdMarks")
    String mRecordId;

    /**
     * Starts invisible and only becomes visible in dealDetails, so a failed or refused load never
     * shows the empty layout.
     */
    private CardView mCvContainer;
    private CircleImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvBank;
    private TextView mTvThird;
    private TextView mTvPrice;
    private TextView mTvNum;
    private TextView mTvTotal;
    private TextView mTvMarks;
    private TextView mTvReal;
    private TextView mTvAliNo;
    private TextView mTvBanking;
    private ImageView mIvWx;
    private TextView mTvTel;
    private TextView mTvProofTitle;
    private TextView mTvUpload;
    private ImageView mIvProof;
    private RoundTextView mTvAppeal;
    private RoundTextView mTvPay;

    /**
     * Status code of the loaded record; dealDetails compares it with 4 to drop the proof section
     * and passes it to btnStyle.
     */
    private int mStatus;
    /**
     * Set only when the record has wxInfo; while it is empty, a tap on mIvWx is ignored.
     */
    private String mWxUrl;
    /**
     * Proof image URL from the record. When it is empty a buyer's tap can open the picker, and
     * when it is set a tap opens the image pager.
     */
    private String mProofUrl;

    private boolean mIsCanAppeal = false;  //卖单按钮用
    private boolean mIsCanPay = false;    //买单按钮用
    private boolean mIsCanGather = false;  //卖单按钮用
    private boolean mIsCanUpload = false;  //买单按钮用
    /**
     * Taken from the response's isBuy; it selects whose contact data is shown and which branch
     * btnStyle and judgePayOrGather run.
     */
    private boolean mIsBuy;
    /**
     * Created lazily on the first upload tap or picker result and reset to null after each
     * successful or cancelled pick, so every new pick starts with a fresh presenter.
     */
    private ImageUploadPresenter mUploadImgPresenter;
    /**
     * Only onActivityResult assigns it; startPay refuses to send while it is null and otherwise
     * posts it as the "file" parameter.
     */
    private File mImgFile;  //图片凭证

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(0, Color.parseColor("#270DB8"));
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F9FC")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_activity_circle_log_details;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText("交易详情").setTitleBarBg("#270DB8").setTitleTextColor("#FFFFFF").setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {
        mCvContainer = findViewById(R.id.cv_circle_log_details_container);
        // Stays invisible if the request fails, because onError only hides the loading view.
        mCvContainer.setVisibility(View.INVISIBLE);

        mIvAvatar = findViewById(R.id.iv_circle_log_details_avatar);
        mTvName = findViewById(R.id.tv_circle_publish_details_name);
        mTvBank = findViewById(R.id.tv_circle_log_details_bank);
        mTvThird = findViewById(R.id.tv_circle_log_details_third);
        mTvPrice = findViewById(R.id.tv_circle_log_details_price);
        mTvNum = findViewById(R.id.tv_circle_log_details_num);
        mTvTotal = findViewById(R.id.tv_circle_log_details_total);
        mTvMarks = findViewById(R.id.tv_circle_log_details_marks);
        mTvReal = findViewById(R.id.tv_circle_log_details_real);
        mTvAliNo = findViewById(R.id.tv_circle_log_details_ali);
        // Every view registered with this listener, here and below, is handled in widgetClick by
        // comparing view ids.
        mTvAliNo.setOnClickListener(this);
        mTvBanking = findViewById(R.id.tv_circle_log_details_banking);
        mTvBanking.setOnClickListener(this);
        mIvWx = findViewById(R.id.iv_circle_log_details_wx);
        mIvWx.setOnClickListener(this);
        mTvTel = findViewById(R.id.tv_circle_log_details_tel);
        mTvTel.setOnClickListener(this);

        mTvProofTitle = findViewById(R.id.tv_circle_log_proof_title);
        mTvUpload = findViewById(R.id.tv_circle_log_details_upload);
        mTvUpload.setOnClickListener(this);
        mIvProof = findViewById(R.id.iv_circle_log_details_proof);
        mIvProof.setOnClickListener(this);

        mTvAppeal = findViewById(R.id.tv_circle_log_details_appeal);
        mTvAppeal.setOnClickListener(this);
        mTvPay = findViewById(R.id.tv_circle_log_details_pay);
        mTvPay.setOnClickListener(this);


    }

    @Override
    protected void doBusiness(Context mContext) {
        // The same request runs again from onActivityResult after a successful login.
        getDetails();
    }

    @Override
    protected void widgetClick(View v) {
        // The branches are separate ifs rather than else-ifs, but each id matches only one of
        // them, so at most one action runs per click.
        int vId = v.getId();
        //复制支付宝
        if (vId == R.id.tv_circle_log_details_ali) {
            // Copies the text currently shown, which is the layout's own text if the record had no
            // number, because dealDetails sets it only when the value is non-empty.
            AppCommonUtil.copyContent(mContext, mTvAliNo.getText().toString().trim(), true, null);
        }
        //复制收款卡号
        if (vId == R.id.tv_circle_log_details_banking) {
            AppCommonUtil.copyContent(mContext, mTvBanking.getText().toString().trim(), true, null);
        }
        //查看微信
        if (vId == R.id.iv_circle_log_details_wx) {
            if (TextUtils.isEmpty(mWxUrl)) {
                return;
            }
            List<String> mList = new ArrayList<>();
            mList.add(mWxUrl);
            ViewPagerActivity.startImagePagerActivity(((Activity) mContext), mList, 0);
        }
        //复制电话
        if (vId == R.id.tv_circle_log_details_tel) {
            AppCommonUtil.copyContent(mContext, mTvTel.getText().toString().trim(), true, null);
        }
        //支付凭证
        if (vId == R.id.iv_circle_log_details_proof) {
            // Opens the picker only when no proof URL exists and mIsCanUpload is true, which
            // dealDetails sets just for a buyer with no image and a status other than 4. After a
            // pick, mProofUrl is still empty, so a later tap opens the picker again rather than
            // viewing the local file.
            if (TextUtils.isEmpty(mProofUrl) && mIsCanUpload) {  //买单的图片上传点击
                if (mUploadImgPresenter == null) {
                    mUploadImgPresenter = new ImageUploadPresenter();
                    mUploadImgPresenter.initImgPicker(1);
                }
                // The presenter stays alive until onActivityResult, which reuses it to compress
                // the chosen images.
                mUploadImgPresenter.requestPermission(this, 1);
            } else {
                // Reached by a seller, or by a buyer whose upload is disabled; with no URL there
                // is nothing to view.
                if (TextUtils.isEmpty(mProofUrl)) {
                    return;
                }
                List<String> mList = new ArrayList<>();
                mList.add(mProofUrl);
                ViewPagerActivity.startImagePagerActivity(((Activity) mContext), mList, 0);
            }
        }
        //申诉
        if (vId == R.id.tv_circle_log_details_appeal) {
            toAppeal();
        }
        //付款或收款
        if (vId == R.id.tv_circle_log_details_pay) {
            judgePayOrGather();
        }
    }

    /**
     * 网络请求：交易记录详情
     */
    private void getDetails() {
        // Both callbacks dismiss this loading view, whether the request fails or succeeds.
        showLoadView();
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("recordId", mRecordId);
        HttpUtils.with(mContext)
                .url("/front/trade/getRecord")
                .addParams(mMap)
                .post()
                .execute(new EngineOtherCallBack<BaseResp<UsersCircleLogBean>>() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        dismissLoadView();
                    }

                    @Override
                    public void onSuccessData(BaseResp<UsersCircleLogBean> result) {
                        dismissLoadView();
                        // A response counts as success only when it is ok and has a non-null
                        // object and a non-null record; anything else goes to the message handling
                        // below.
                        if (result.isOk() && result.getObj() != null && result.getObj().getRecord() != null) {
                            mIsBuy = result.getObj().isIsBuy();
                            dealDetails(result.getObj().getRecord());
                        } else {
                            // A login message leads to the login screen, and onActivityResult then
                            // reloads on RESULT_OK for ARouterConfig.UserLoginRequestCode or
                            // finishes the page otherwise.
                            if (AppCommonUtil.isContainLoginText(result.getMsg())) {
                                ARouteUtils.startLoginActivity((Activity) mContext);
                            } else {
                                // Any other refusal shows the server message and closes the page,
                                // because there is nothing to display.
                                SuperToast.init().textNormal(result.getMsg());
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * 详情内容显示
     */
    private void dealDetails(UsersCircleLogBean.RecordBean mBean) {
        mCvContainer.setVisibility(View.VISIBLE);
        mStatus = mBean.getStatus();

        // A buyer sees the seller's avatar, masked name, real name and phone, while a seller sees
        // the buyer's.
        if (mIsBuy) {//是买单
            MyImageLoader.getInstance().displayImage(mContext, mBean.getSellImage(), R.drawable.users_circle_log_avatar_img, mIvAvatar);
            mTvName.setText(mBean.getSellPhoneStr());
            mTvReal.setText(mBean.getSellRealName());
            mTvTel.setText(mBean.getSellPhone());
        } else {
            MyImageLoader.getInstance().displayImage(mContext, mBean.getBuyImage(), R.drawable.users_circle_log_avatar_img, mIvAvatar);
            mTvName.setText(mBean.getBuyPhoneStr());
            mTvReal.setText(mBean.getBuyRealName());
            mTvTel.setText(mBean.getBuyPhone());
        }
        //有就显示
        if (!TextUtils.isEmpty(mBean.getNo())) {
            mTvAliNo.setText(mBean.getNo());
        }
        if (!TextUtils.isEmpty(mBean.getBankNo())) {
            mTvBanking.setText(mBean.getBankNo());
        }
        if (!TextUtils.isEmpty(mBean.getWxInfo())) {
            mWxUrl = mBean.getWxInfo();
            MyImageLoader.getInstance().displayImage(mContext, mBean.getWxInfo(), mIvWx);
        }
        //没有就不显示图标
        if (TextUtils.isEmpty(mTvAliNo.getText().toString().trim())) {
            mTvAliNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (TextUtils.isEmpty(mTvBanking.getText().toString().trim())) {
            mTvBanking.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Price and quantity go through cutDecimalOrInt, while the total uses cutDecimal with the
        // "#.####" pattern; each value is wrapped in black, bold, big HTML after its label.
        mTvPrice.setText(AppCommonUtil.fromHtml("单价:&nbsp;&nbsp;<strong><big>" + AppCommonUtil.setHtmlColor("#000000", "￥" + NumbersConvertUtil.cutDecimalOrInt(mBean.getPrice())) + "</big></strong>"));
        mTvNum.setText(AppCommonUtil.fromHtml("数量/个:&nbsp;&nbsp;<strong><big>" + AppCommonUtil.setHtmlColor("#000000", NumbersConvertUtil.cutDecimalOrInt(mBean.getQuantity())) + "</big></strong>"));
        mTvTotal.setText(AppCommonUtil.fromHtml("总额:&nbsp;&nbsp;<strong><big>" + AppCommonUtil.setHtmlColor("#000000", NumbersConvertUtil.cutDecimal(mBean.getMoney(), "#.####")) + "</big></strong>"));
        mTvMarks.setText(mBean.getStatusStr());

        //订单已取消时不显示凭证
        if (mStatus == 4) {
            mTvProofTitle.setVisibility(View.GONE);
        }


        if (mStatus != 4) {
            // For a buyer the proof image is always visible; it shows the uploaded image when
            // there is one, otherwise an upload placeholder that enables picking.
            if (mIsBuy) { //是买单
                mProofUrl = mBean.getImage();
                mIvProof.setVisibility(View.VISIBLE);
                mTvUpload.setVisibility(View.GONE);
                mIsCanUpload = false; //不允许上传图片
                if (!TextUtils.isEmpty(mBean.getImage())) { //有图片
                    MyImageLoader.getInstance().displayImage(mContext, mBean.getImage(), mIvProof);
                } else {
                    mIsCanUpload = true; //允许上传图片
                    mIvProof.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.users_circle_details_upload_img));
                }
            } else {
                /*
                 * 只有卖单的才是这个情况
                 */
                mProofUrl = mBean.getImage();
                // A seller can never upload. Without an image, the waiting text replaces the image
                // view, which is set to GONE, and toAppeal reads GONE as "no proof yet".
                mIsCanUpload = false;
                if (!TextUtils.isEmpty(mBean.getImage())) {
                    mTvUpload.setVisibility(View.GONE);
                    MyImageLoader.getInstance().displayImage(mContext, mBean.getImage(), mIvProof);
                    mIvProof.setVisibility(View.VISIBLE);
                } else {
                    mTvUpload.setVisibility(View.VISIBLE);
                    mTvUpload.setText("等待买家上传支付凭证");
                    mIvProof.setVisibility(View.GONE);
                }
            }
        }

        //按钮状态设置
        btnStyle(mStatus);

    }

    /**
     * 底部按钮的状态显示处理
     *
     * @param status
     */
    private void btnStyle(int status) {
        // For a buyer, the appeal button is always greyed and mIsCanAppeal is always false; only
        // its text changes, to "申诉中" for status 5 and to "申诉" otherwise. This method only sets
        // GONE and grey and never restores them, so it depends on the layout's initial look.
        if (mIsBuy) {
            //申诉按钮
            if (status != 3 && status != 5) {
                mTvAppeal.setText("申诉");
                mTvAppeal.getDelegate().setBackgroundColor(Color.parseColor("#9D9D9D"));
                mTvAppeal.setTextColor(Color.parseColor("#595959"));
            }
            if (status == 3) {
                mTvAppeal.setText("申诉");
            } else if (status == 5) {
                mTvAppeal.setText("申诉中");
            }
            if (status == 3 || status == 5) {
                mTvAppeal.getDelegate().setBackgroundColor(Color.parseColor("#9D9D9D"));
                mTvAppeal.setTextColor(Color.parseColor("#595959"));
            }
            // A buyer can never appeal from this page.
            mIsCanAppeal = false;
            //付款按钮
            mIsCanPay = status == 1;
            // Paying is allowed only for status 1; for statuses outside 1 to 5, such as 6 or 7,
            // the pay button is hidden.
            if (status == 1) {  //可以付款
                mTvPay.setText("付款");
            } else if (status == 2) {
                mTvPay.setText("已付款");
            } else if (status == 3) {
                mTvPay.setText("已完成");
            } else if (status == 4) {
                mTvPay.setText("订单已取消");
            } else if (status == 5) {
                mTvPay.setText("待收款");
            } else { //其余状态隐藏
                mTvPay.setVisibility(View.GONE);
            }
        } else { //是卖单
            // For a seller, appeal is allowed for statuses 2, 6 and 7; statuses 1, 3, 4 and 5
            // disable and grey the button, except that 5 keeps its colours and shows "申诉中".
            if (status == 2 || status == 6 || status == 7) {  //申诉可用
                mTvAppeal.setEnabled(true);
                mTvAppeal.setText("申诉");
            } else if (status == 1 || status == 4) {  //申诉不可用
                mTvAppeal.setEnabled(false);
                mTvAppeal.setText("申诉");
                mTvAppeal.getDelegate().setBackgroundColor(Color.parseColor("#9D9D9D"));
                mTvAppeal.setTextColor(Color.parseColor("#595959"));
            } else if (status == 3) {  //已完成:不可用
                mTvAppeal.setEnabled(false);
                mTvAppeal.setText("申诉");
                mTvAppeal.getDelegate().setBackgroundColor(Color.parseColor("#9D9D9D"));
                mTvAppeal.setTextColor(Color.parseColor("#595959"));
            } else if (status == 5) { //申诉中:不可用
                mTvAppeal.setEnabled(false);
                mTvAppeal.setText("申诉中");
            }

            // Must match the enabled cases above, because toAppeal checks this flag and not the
            // button state.
            mIsCanAppeal = status == 2 || status == 6 || status == 7;

            //收款按钮
            mIsCanGather = status == 2 || status == 6;
            // Collecting is allowed for statuses 2 and 6 only. Status 7 still allows an appeal but
            // falls to the final else, which hides this button.
            if (status == 5) { //申诉中:收款不可用
                mTvPay.getDelegate().setBackgroundColor(Color.parseColor("#9D9D9D"));
                mTvPay.getDelegate().setStrokeWidth(0);
                mTvPay.setTextColor(Color.parseColor("#595959"));
                mTvPay.setText("收款");
            } else if (status == 2 || status == 6) { //收款可用
                mTvPay.setText("收款");
            } else if (status == 3) {
                mTvPay.setText("已完成");
            } else if (status == 4) {
                mTvPay.setText("订单已取消");
            } else if (status == 1) { //等待买家付款
                mTvPay.setText("等待对方付款");
            } else { //其余状态隐藏
                mTvPay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 申诉
     */
    private void toAppeal() {
        // A false flag covers a buyer, a seller in a status other than 2, 6 or 7, and any record
        // after a successful appeal or collection.
        if (!mIsCanAppeal) {
            return;
        }

        // The visibility of mIvProof stands in for "proof uploaded": for a seller it is GONE
        // exactly when the record had no image and the status was not 4.
        if (mIvProof.getVisibility() == View.GONE) { //没有凭证图片
            TtfSuccessDialog mDia = new TtfSuccessDialog();
            mDia.setOtherHint("对方还未上传支付凭证\n期间无法胜诉");
            mDia.show(this);
            return;
        }

        // The dialog gets the record id; a failed appeal leaves the page as it was.
        UsersCircleAppealDialog mDia = new UsersCircleAppealDialog();
        mDia.setRecordId(mRecordId);
        mDia.setOnCircleAppealListener(new UsersCircleAppealDialog.OnCircleAppealListener() {
            @Override
            public void onMarks(boolean isSuccess) {
                // On success the page acts as status 5 without reloading: appeal and collection
                // are disabled, the pay button is greyed and code 3 goes back to the caller.
                if (isSuccess) { //申诉成功
                    mIsCanAppeal = false;
                    mTvAppeal.setText("申诉中");

                    mIsCanGather = false;
                    mTvPay.getDelegate().setBackgroundColor(Color.parseColor("#9D9D9D"));
                    mTvPay.getDelegate().setStrokeWidth(0);
                    mTvPay.setTextColor(Color.parseColor("#595959"));
                    mTvMarks.setText("申诉");

                    returnResultCode(3); //上个页面数据传递
                }
            }
        });
        mDia.show(this);
    }

    /**
     * 付款 or 收款
     */
    private void judgePayOrGather() {
        // Each role checks its own flag, so a buyer never reaches startGather and a seller never
        // reaches startPay.
        if (mIsBuy) {
            if (!mIsCanPay) {
                return;
            }
            startPay();
        } else {
            if (!mIsCanGather) {
                return;
            }
            startGather();
        }
    }

    /**
     * 网络请求：支付
     */
    private void startPay() {
        // Payment needs a proof image picked through onActivityResult; without one only a toast is
        // shown.
        if (mImgFile == null) {
            SuperToast.init().textNormal("请选择支付凭证");
            return;
        }
        showLoadView();
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("recordId", mRecordId);
        mMap.put("file", mImgFile);
        HttpUtils.with(mContext)
                .url("/front/trade/pay")
                .addParams(mMap)
                .post()
                .execute(new EngineOtherCallBack<BaseResp<String>>() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        dismissLoadView();
                    }

                    @Override
                    public void onSuccessData(BaseResp<String> result) {
                        dismissLoadView();
                        // On success, uploading and paying are disabled and code 1 is returned.
                        // Tapping the proof then does nothing, because mProofUrl is still empty
                        // and upload is off.
                        if (result.isOk()) {
                            mIsCanUpload = false;
                            mIsCanPay = false;
                            mTvPay.setText("已付款");
                            mTvMarks.setText("待收款");
                            //上个页面数据传递
                            returnResultCode(1);
                        }

                        // The server message is shown for every response, successful or not. A
                        // login message also opens login, but unlike getDetails this page stays
                        // open.
                        SuperToast.init().textNormal(result.getMsg());
                        if (AppCommonUtil.isContainLoginText(result.getMsg())) {
                            ARouteUtils.startLoginActivity();
                        }
                    }
                });
    }

    /**
     * 网络请求：收款
     */
    private void startGather() {
        showLoadView();
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("recordId", mRecordId);
        HttpUtils.with(mContext)
                .url("/front/trade/gathering")
                .addParams(mMap)
                .post()
                .execute(new EngineOtherCallBack<BaseResp<String>>() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        dismissLoadView();
                    }

                    @Override
                    public void onSuccessData(BaseResp<String> result) {
                        dismissLoadView();
                        // On success the page acts as completed: collection and appeal are
                        // disabled, the appeal button is greyed and code 2 is returned.
                        if (result.isOk()) {
                            mIsCanGather = false;
                            mTvPay.setText("已完成");
                            mTvMarks.setText("完成");

                            mIsCanAppeal = false;
                            mTvAppeal.setEnabled(false);
                            mTvAppeal.setText("申诉");
                            mTvAppeal.getDelegate().setBackgroundColor(Color.parseColor("#9D9D9D"));
                            mTvAppeal.setTextColor(Color.parseColor("#595959"));

                            //上个页面数据传递
                            returnResultCode(2);
                        }

                        SuperToast.init().textNormal(result.getMsg());
                        if (AppCommonUtil.isContainLoginText(result.getMsg())) {
                            ARouteUtils.startLoginActivity();
                        }
                    }
                });
    }

    /**
     * 传递是否更新标签
     * 在申诉中，交易完成
     *
     * @param status 1已支付 2收款 3申诉
     */
    private void returnResultCode(int status) {
        // Each call replaces the result set before, so only the last action's code reaches the
        // caller. For example, a seller's appeal sets 3 and disables collection, so no later 2 can
        // replace it.
        Intent mInt = new Intent();
        mInt.putExtra("CircleOperateMarks", status);
        setResult(RESULT_OK, mInt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker result is handled below, and the login result, keyed by
        // ARouterConfig.UserLoginRequestCode, after it.
        super.onActivityResult(requestCode, resultCode, data);
        //凭证图片选择结果
        if (requestCode == 300) {
            // A result of 1004 carries the picked items. Only the first compressed file is kept.
            // Any other result, such as a cancel, still drops the presenter, so the next tap
            // builds a fresh one. A screen recreated while the picker was open has none yet.
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                // The picked items are read as a raw list and handed unchanged to the presenter
                // for compression.
                ArrayList imageItems = (ArrayList) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (mUploadImgPresenter == null) {
                    mUploadImgPresenter = new ImageUploadPresenter();
                }
                // An empty or null compression result returns early, which keeps the presenter and
                // any file picked earlier.
                List<File> list = mUploadImgPresenter.imgCompress(imageItems);
                if (list == null || list.size() <= 0) {
                    return;
                }
                // Only the first compressed file is used, and it replaces any earlier pick; the
                // view is cleared first so the local file is loaded over a blank image.
                mImgFile = list.get(0);
                mIvProof.setVisibility(View.VISIBLE);
                mIvProof.setImageDrawable(null);
                MyImageLoader.getInstance().displayImage(mContext, mImgFile, mIvProof);
                mUploadImgPresenter = null;
            } else {
                mUploadImgPresenter = null;
            }
        }
        //成功则刷新详情，否则关闭页面
        if (requestCode == ARouterConfig.UserLoginRequestCode) {
            // After a successful login the details are requested again; any other result closes
            // the page.
            if (resultCode == RESULT_OK) {
                getDetails();
            } else {
                finish();
            }
        }
    }
}
