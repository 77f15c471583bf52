/*
 * Sells against an existing order in two stages. First, requestShowDialog asks the server whether
 * the order can be traded. Only if the answer's obj is "true" does it fetch the order details.
 * Every outcome is reported through the listener, with the bean on success and null otherwise.
 * setSellBean supplies the bean and total that initDataView renders, including payment-method
 * labels and whether trading is enabled. Confirm needs an SMS code, obtained through
 * VerifyCountdown using the stored account phone, plus a trade password, and posts them with the
 * stored order id.
 */
package com.bm.users.ui.circle.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.library.base.BaseDialogFragment;
import com.bm.library.base.BaseResp;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.utils.DecimalCalculate;
import com.bm.library.utils.SpUtils;
import com.bm.library.view.SuperToast;
import com.bm.library.view.zloading.ZLoadingView;
import com.bm.users.R;
import com.bm.users.ui.circle.bean.UsersCircleSellBean;
import com.bm.users.ui.common.VerifyCountdown;
import com.flyco.roundview.RoundTextView;

import java.util.HashMap;
import java.util.Map;

/***
 * 圈子卖出操作dialog
 */

public class UsersCircleSellDialog extends BaseDialogFragment {

    /**
     * Required for the dialog's contents. If it is null, initDataView stops before filling the
     * views.
     */
    private UsersCircleSellBean mSellBean;
    /**
     * Shown in the title exactly as supplied to setSellBean; it is never recomputed from the
     * bean's price or quantity.
     */
    private double mTotalAmount;//卖出总额

    /**
     * Set by requestShowDialog and sent as "orderId" on confirm, so requestShowDialog must run on
     * this same instance before the user submits.
     */
    private String mOrderId;
    private ZLoadingView mLoading;
    private VerifyCountdown mCountdown;
    private EditText mEtCode, mEtPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.users_dialog_circle_sell_layout;
    }

    public void setSellBean(UsersCircleSellBean sellBean, double totalAmount) {
        mSellBean = sellBean;
        mTotalAmount = totalAmount;
    }

    @Override
    protected void initDataView(View rootView) {
        mLoading = rootView.findViewById(R.id.zlv_circle_sell_dialog_loading);
        rootView.findViewById(R.id.tv_circle_sell_dialog_close).setOnClickListener(this);
        TextView tvTitle = rootView.findViewById(R.id.tv_circle_sell_dialog_title);
        TextView tvPrice = rootView.findViewById(R.id.tv_circle_sell_dialog_price);
        TextView tvFee = rootView.findViewById(R.id.tv_circle_sell_dialog_fee);
        TextView tvNumber = rootView.findViewById(R.id.tv_circle_sell_dialog_number);
        mEtCode = rootView.findViewById(R.id.et_circle_sell_dialog_code);
        TextView tvGain = rootView.findViewById(R.id.tv_circle_sell_dialog_gain);
        tvGain.setOnClickListener(this);
        mEtPwd = rootView.findViewById(R.id.et_circle_sell_dialog_pwd);
        TextView tvAli = rootView.findViewById(R.id.tv_circle_sell_dialog_ali);
        TextView tvBank = rootView.findViewById(R.id.tv_circle_sell_dialog_bank);
        TextView tvWechat = rootView.findViewById(R.id.tv_circle_sell_dialog_wechat);
        TextView tvTime = rootView.findViewById(R.id.tv_circle_sell_dialog_time);
        RoundTextView tvConfirm = rootView.findViewById(R.id.tv_circle_sell_dialog_confirm);
        tvConfirm.setOnClickListener(this);

        //验证码倒计时
        mCountdown = new VerifyCountdown(mContext, 1000 * 60 * 3, 1000, tvGain);
        mCountdown.setStyle(1);

        // Returning here leaves every field blank.
        if (mSellBean == null) {
            return;
        }

        tvTitle.setText(AppCommonUtil.fromHtml("<strong>出售</strong><br/><small><small>" +
                AppCommonUtil.setHtmlColor("#666666", "总额:") +
                "<strong>" + AppCommonUtil.setHtmlColor("#3574FA", mTotalAmount + "") + "</strong>" +
                "</small></small>"));
        tvPrice.setText(mSellBean.getPrice() + "");
        // The rate is treated as a fraction and multiplied by 100 before the percent sign is
        // added, so a rate of 0.05 reads as 5 percent.
        tvFee.setText(DecimalCalculate.mul(mSellBean.getRate(), 100) + "%");
        tvNumber.setText(mSellBean.getQuantity() + "");
        // Each payment-method label is shown only when its flag is true and is removed from the
        // layout (GONE) otherwise.
        tvAli.setVisibility(mSellBean.isZfb() ? View.VISIBLE : View.GONE);
        tvBank.setVisibility(mSellBean.isYhk() ? View.VISIBLE : View.GONE);
        tvWechat.setVisibility(mSellBean.isWx() ? View.VISIBLE : View.GONE);
        // Only the start time is checked. If it is empty, the layout's own text stays; if it is
        // present, the end time is appended without a check.
        if (!TextUtils.isEmpty(mSellBean.getStartTime())) {
            tvTime.setText("温馨提示：每天" + mSellBean.getStartTime() + "~" + mSellBean.getEndTime() + "为交易时间");
        }

        // 为0时不可交易
        if (mSellBean.getOff() == 0) {
            tvGain.setEnabled(false);
            tvConfirm.setEnabled(false);
            tvConfirm.getDelegate().setBackgroundColor(Color.parseColor("#DDDDDD"));
        } else {
            tvGain.setEnabled(true);
            tvConfirm.setEnabled(true);
            tvConfirm.getDelegate().setBackgroundColor(Color.parseColor("#270DB8"));
        }
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_circle_sell_dialog_close) {
            dismiss();
        } else if (id == R.id.tv_circle_sell_dialog_gain) {
            // The phone number comes from the saved "AppUserAccount" preference, falling back to
            // an empty string, and is handed to the countdown unchanged.
            String phone = SpUtils.getInstance().getString("AppUserAccount", "");
            mCountdown.gainVerificationCodeData(phone);
        } else if (id == R.id.tv_circle_sell_dialog_confirm) {
            summitData();
        }
    }

    private void summitData() {
        // The code is checked before the password, so only the first missing field gets a toast.
        final String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            SuperToast.init().textNormal("请输入手机验证码");
            return;
        }
        final String pwd = mEtPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            SuperToast.init().textNormal("请输入安全密码");
            return;
        }
        // Both callbacks hide the loader again.
        mLoading.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", mOrderId);
        map.put("code", code);
        map.put("tradePwd", pwd);
        HttpUtils.with(mContext)
                .url("/front/trade/trade")
                .addParams(map)
                .post()
                .execute(new EngineOtherCallBack<BaseResp<String>>() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        mLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccessData(BaseResp<String> entity) {
                        mLoading.setVisibility(View.GONE);
                        // Unlike the other stages, a successful sale is not reported to the
                        // listener; it only shows a toast and closes the dialog.
                        if (entity.isOk()) {
                            SuperToast.init().textNormal("出售成功");
                            dismiss();
                        } else {
                            SuperToast.init().textNormal(entity.getMsg());
                            if(AppCommonUtil.isContainLoginText(entity.getMsg())){
                                ARouteUtils.startLoginActivity();
                            }
                        }
                    }
                });
    }

    /**
     * The order id is stored before any request is made, so a later confirm sends it even though
     * this call only starts the check.
     */
    public void requestShowDialog(final Context context, final String orderId) {
        mOrderId = orderId;
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        HttpUtils.with(context)
                .url("/front/trade/can/trade")
                .addParams(map)
                .post()
                .execute(new EngineOtherCallBack<BaseResp<String>>() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        if (mListener != null) {
                            mListener.onMarks(0, null);
                        }
                    }

                    @Override
                    public void onSuccessData(BaseResp<String> entity) {
                        if (entity.isOk()) {
                            // The obj is compared with the literal "true". Any other value,
                            // including null, is treated as not tradable: it shows the message,
                            // reports null and may open login.
                            if ("true".equals(entity.getObj())) {
                                requestData(context, orderId);
                            } else {
                                SuperToast.init().textNormal(entity.getMsg());
                                if (mListener != null) {
                                    mListener.onMarks(0, null);
                                }
                                if(AppCommonUtil.isContainLoginText(entity.getMsg())){
                                    ARouteUtils.startLoginActivity();
                                }
                            }
                        } else {
                            SuperToast.init().textNormal(entity.getMsg());
                            if (mListener != null) {
                                mListener.onMarks(0, null);
                            }
                            if(AppCommonUtil.isContainLoginText(entity.getMsg())){
                                ARouteUtils.startLoginActivity();
                            }
                        }
                    }
                });
    }

    /**
     * The second stage, reached only from the "true" branch above. The bean is passed on only when
     * the response is ok and obj is not null; an ok response with no obj takes the failure path
     * and shows its message.
     */
    private void requestData(final Context context, String orderId) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        HttpUtils.with(context)
                .url("/front/trade/toTrade")
                .addParams(map)
                .post()
                .execute(new EngineOtherCallBack<BaseResp<UsersCircleSellBean>>() {

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        if (mListener != null) {
                            mListener.onMarks(0, null);
                        }
                    }

                    @Override
                    public void onSuccessData(BaseResp<UsersCircleSellBean> entity) {
                        if (entity.isOk() && entity.getObj() != null) {
                            if (mListener != null) {
                                mListener.onMarks(0, entity.getObj());
                            }
                        } else {
                            SuperToast.init().textNormal(entity.getMsg());
                            if (mListener != null) {
                                mListener.onMarks(0, null);
                            }
                            if(AppCommonUtil.isContainLoginText(entity.getMsg())){
                                ARouteUtils.startLoginActivity();
                            }
                        }

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from continuing to tick against the gain button after the
        // fragment is destroyed.
        if (mCountdown != null) {
            mCountdown.cancel();
            mCountdown = null;
        }
        if (mEtPwd != null) {
            mEtPwd = null;
        }
        if (mEtCode != null) {
            mEtCode = null;
        }
    }

    /**
     * Must be set before requestShowDialog to receive the result. Every call passes 0 as
     * priceIndex, and the bean is non-null only after both requests succeed.
     */
    private OnUsersCircleSellListener mListener;

    public void setOnUsersCircleSellListener(OnUsersCircleSellListener listener) {
        this.mListener = listener;
    }

    public interface OnUsersCircleSellListener {
        void onMarks(int priceIndex, UsersCircleSellBean bean);
    }

}
