/*
 * Drives a verification-code button. gainVerificationCodeData checks the network and the phone
 * length, starts the countdown, then posts the code request. While the countdown runs, onTick
 * disables the TextView and shows the remaining seconds. onFinish, or a failed request, re-enables
 * it with the idle label. mStyle picks which label set every one of these callbacks uses.
 */
package com.bm.users.ui.common;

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
import java.util.Map;

/**
 * 获取验证码倒计时
 */

public class VerifyCountdown extends CountDownTimer {
    private TextView mTvGetCode;
    private Context mContext;
    /**
     * 0 selects the "重试(n)" and "点击获取" labels; any other value, set through setStyle, shows only
     * the bare seconds and "获取".
     */
    private int mStyle = 0;

    public VerifyCountdown(Context context, long millisInFuture, long countDownInterval, TextView tvCode) {
        super(millisInFuture, countDownInterval);
        mContext = context;
        mTvGetCode = tvCode;
    }

    public void  setStyle(int style){
        mStyle = style;
    }

    @Override
    public void onFinish() {
        mTvGetCode.setEnabled(true);
        mTvGetCode.setText(mStyle == 0 ? "点击获取" : "获取");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTvGetCode.setEnabled(false);
        if(mStyle == 0){
            // Integer division floors the remaining time, so 59500 ms left shows 重试(59).
            mTvGetCode.setText("重试(" + millisUntilFinished / 1000 + ")");
        }else{
            mTvGetCode.setText("" + millisUntilFinished / 1000);
        }
    }


    /**
     * 获取验证码
     */
    public void gainVerificationCodeData(String phone) {
        if (!AppCommonUtil.detect((Activity) mContext)) {
            //提示
            SuperToast.init().textNormal("网络不可用，请检查网络！");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            SuperToast.init().textNormal("请输入手机号");
            return;
        }
        // Only the length is checked, so any 11-character string passes, digits or not.
        if (phone.length() != 11) {
            SuperToast.init().textNormal("手机号格式不正确！");
            return;
        }
        // The countdown starts before the request is sent, so the button is disabled at once.
        // onError below cancels it and restores the idle label itself, because onFinish does not
        // run after cancel().
        start();
        Map<String, Object> map = new HashMap<>();
        map.put("phoneEmail", phone);
        map.put("zone", 86);
        HttpUtils.with(mContext)
                .post()
                .addParams(map)
                .url("/ajax/sendCode")
                .execute(new EngineOtherCallBack<BaseResp>() {

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        //清除
                        VerifyCountdown.this.cancel();
                        mTvGetCode.setEnabled(true);
                        mTvGetCode.setText(mStyle == 0 ? "点击获取" : "获取");
                    }

                    @Override
                    public void onSuccessData(BaseResp resp) {
                        // A non-OK response only shows the server message; the countdown keeps
                        // running to its end.
                        if( resp.isOk()){
                            SuperToast.init()
                                    .textNormal("验证码已发送！") ;
                            return;
                        }
                        SuperToast.init()
                                .textNormal( resp.getMsg()) ;
                    }
                });
    }
}
