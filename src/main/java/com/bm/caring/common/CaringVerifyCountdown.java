/*
 * Countdown timer that also requests an SMS verification code and drives the button that asks for
 * it. gainVerificationCodeData checks the network and the phone number, starts the countdown, and
 * then posts the number with zone 86 to /ajax/sendCode. Each tick keeps the button disabled and
 * shows the seconds left. onFinish, or a failed request, re-enables the button with its original
 * label.
 */
package com.bm.caring.common;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.bm.frame.utils.AppCommonUtil;
import com.bm.library.base.BaseResp;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.view.SuperToast;

import java.util.HashMap;

public class CaringVerifyCountdown extends CountDownTimer {
    private Context mContext;
    private TextView mTvGetCode;

    /**
     * @param millisInFuture 需要倒计时的总时间
     * @param countDownInterval 每隔多长时间变化
     */
    public CaringVerifyCountdown(Context context, long millisInFuture, long countDownInterval, TextView tvGetCode) {
        super(millisInFuture, countDownInterval);
        mContext = context;
        mTvGetCode = tvGetCode;
    }

    @Override
    public void onFinish() {
        mTvGetCode.setEnabled(true);
        mTvGetCode.setText("点击获取");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTvGetCode.setEnabled(false);
        // Integer division drops the fraction, so 59800 ms left shows "重试（59）".
        mTvGetCode.setText("重试（" + millisUntilFinished / 1000 + "）");
    }

    /**
     * 获取验证码的相关信息
     *
     * @param phone 电话号码
     */
    public void gainVerificationCodeData(String phone) {
        // Casts the context to Activity, so a context that is not an Activity throws
        // ClassCastException here.
        if (!AppCommonUtil.detect((Activity) mContext)) {
            SuperToast.init().textNormal("网络不可用，请检查网络！");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            SuperToast.init().textNormal("请输入手机号");
        } else if (phone.length() != 11) {
            SuperToast.init().textNormal("手机号格式不正确！");
        } else {
            // Started before the request so that the ticks keep the button disabled while the
            // request is in flight, which blocks repeated requests.
            start();

            HashMap<String, Object> map = new HashMap<>();
            map.put("phoneEmail", phone); //手机号
            map.put("zone", 86); //86:中国区
            HttpUtils.with(mContext)
                    .post()
                    .addParams(map)
                    .url("/ajax/sendCode")
                    .execute(new EngineOtherCallBack<BaseResp>() {
                        @Override
                        public void onError(Exception e) {
                            super.onError(e);
                            // Cancelled first so that no later tick disables the button again
                            // after it is restored below.
                            CaringVerifyCountdown.this.cancel();//需要先取消
                            mTvGetCode.setEnabled(true);
                            mTvGetCode.setText("点击获取");
                        }

                        @Override
                        public void onSuccessData(BaseResp resp) {
                            // When the server rejects the request, the countdown keeps running;
                            // only a request error resets the button.
                            if (resp.isOk()) {
                                SuperToast.init().textNormal("验证码已发送！");
                            } else {
                                SuperToast.init().textNormal(resp.getMsg());
                            }
                        }
                    });

        }

    }
}
