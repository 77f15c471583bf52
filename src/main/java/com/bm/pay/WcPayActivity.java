/*
 * Handles WeChat Open SDK callbacks for payment. onCreate builds an IWXAPI from
 * BuildConfig.WX_APP_ID and passes it the launching intent, and the SDK calls back onReq or onResp
 * on this activity. A pay response is relayed as a broadcast to this app only, and then the
 * activity closes.
 */
package com.bm.pay;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付的回调页面
 */
public class WcPayActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI mIWXAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化WXAPi接口信息
        mIWXAPI = WXAPIFactory.createWXAPI(this, BuildConfig.WX_APP_ID);
        // Passing this as the handler makes the SDK deliver the request or response parsed from
        // the intent to onReq or onResp.
        mIWXAPI.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are forwarded; any other response type is ignored and the activity
        // stays open.
        if(baseResp.getType()== ConstantsAPI.COMMAND_PAY_BY_WX){
            Intent intent = new Intent();
            // The action must match the filter of the receiver that waits for the payment result;
            // only this app's receivers get it.
            intent.setAction("com.bm.pay.WechatPayReq.PayBroadcastReceiver");
            intent.setPackage(getPackageName());
            // The receiver reads the SDK result code from "WcCode" and the error text from
            // "WcErrStr".
            intent.putExtra("WcCode",baseResp.errCode);
            intent.putExtra("WcErrStr",baseResp.errStr);
            sendBroadcast(intent);
            // The activity closes only after the broadcast is sent.
            finish();
        }
    }

}
