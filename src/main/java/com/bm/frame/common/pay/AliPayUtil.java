/*
 * Runs an Alipay payment off the UI thread and reports how it ended. startALiPay stores the
 * activity in a weak reference and keeps the callback. It then starts a new thread that calls
 * PayTask.payV2 with the order string and posts the result map to mWeakHandler, tagged
 * SDK_PAY_FLAG. The handler callback wraps the map in AliPayResult and acts on its status: success
 * calls onSuccess, a pending status only shows a toast, and any other status calls onFail.
 */
package com.bm.frame.common.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.bm.library.utils.WeakHandler;
import com.bm.library.view.SuperToast;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AliPayUtil {

    /**
     * Message tag that links the posted result to the handler's switch; the handler ignores any
     * other what value.
     */
    private static final int      SDK_PAY_FLAG = 0x00a5;
    private WeakReference<Activity> mActivity;
    private PayCallBack  mPayCallBack;
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if(mPayCallBack!=null) {
                            mPayCallBack.onSuccess();
                        }
                    } else {
                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            SuperToast.init().textNormal("支付结果确认中");
                        } else {
                            // 其他值判断为支付失败
                            if(mPayCallBack!=null) {
                                mPayCallBack.onFail();
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });

    //开始支付
    public void startALiPay(Activity activity, String aliInfo,PayCallBack mPayCallBack) {
        // The activity and callback are replaced before the empty check, so a call with empty info
        // still overwrites the callback from an earlier call but starts no payment.
        mActivity = new WeakReference<>(activity);
        this.mPayCallBack = mPayCallBack;

        if(TextUtils.isEmpty(aliInfo)) {
            return;
        }
        final String orderRes = aliInfo;
        final Runnable payRun = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(mActivity.get());
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderRes, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mWeakHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRun);
        payThread.start();
    }
}
