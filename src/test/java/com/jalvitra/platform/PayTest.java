/*
 * Tests of the two payment paths with no payment app installed. A WeChat answer sent through the
 * SDK's message channel must come back to the app as a broadcast, and AliPayUtil must report
 * whatever result PayTask is set to give. PayTask.answerPaid is a static setting, so it is reset
 * in finally for the tests that follow.
 */
package com.jalvitra.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.bm.frame.common.pay.AliPayUtil;
import com.bm.frame.common.pay.PayCallBack;
import com.bm.pay.BuildConfig;
import com.bm.pay.WcPayActivity;
import com.jalvitra.host.Phone;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PayTest extends AppTestCase {

    @Test
    public void weChatsPayCallbackIsForwardedByBroadcast() {
        Phone.launch();
        List<Intent> received = new ArrayList<>();
        // The receiver collects every intent on the action that the WeChat callback screen
        // broadcasts.
        Phone.app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.bm.pay.WechatPayReq.PayBroadcastReceiver"));

        // The WeChat app answers the payment through the SDK's message channel, to <package>.wxapi.WXPayEntryActivity
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "用户取消";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = Phone.app().getPackageName();
        args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
        // The content carries the app id from BuildConfig, so the response is addressed to this
        // app's registration.
        args.content = "weixin://sendresp?appid=" + BuildConfig.WX_APP_ID;
        args.bundle = bundle;
        // The send must succeed before the broadcast is awaited.
        assertTrue(MMessageActV2.send(Phone.app(), args));

        assertTrue(Phone.waitUntil(() -> !received.isEmpty()));
        // getIntExtra falls back to 0 when the extra is absent, so an absent WcCode cannot equal
        // the cancel code.
        assertEquals(PayResp.ErrCode.ERR_USER_CANCEL, received.get(0).getIntExtra("WcCode", 0));
        assertEquals("用户取消", received.get(0).getStringExtra("WcErrStr"));
        assertEquals(Phone.app().getPackageName(), received.get(0).getPackage()); // for this app's receivers only
        assertFalse(Phone.top() instanceof WcPayActivity); // the callback screen has closed
    }

    @Test
    public void aliPayReportsUnpaidUnlessTheTestMakesAlipayPay() {
        Phone.launch();
        List<String> results = new ArrayList<>();
        PayCallBack callBack = new PayCallBack() {
            @Override
            public void onSuccess() {
                results.add("paid");
            }

            @Override
            public void onFail() {
                results.add("unpaid");
            }
        };
        // Without answerPaid(true), the first payment must report failure through onFail.
        new AliPayUtil().startALiPay(Phone.top(), "app_id=2021&biz_content=order", callBack);
        assertTrue(Phone.waitUntil(() -> results.size() == 1));
        assertEquals("unpaid", results.get(0));
        // The finally block restores the unpaid answer even when an assertion fails, so other
        // tests are not affected.
        try {
            PayTask.answerPaid(true);
            new AliPayUtil().startALiPay(Phone.top(), "app_id=2021&biz_content=order", callBack);
            assertTrue(Phone.waitUntil(() -> results.size() == 2));
            assertEquals("paid", results.get(1));
        } finally {
            PayTask.answerPaid(false);
        }
    }
}
