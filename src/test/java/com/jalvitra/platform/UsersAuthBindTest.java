/*
 * Robolectric tests of the users tab: real-name authentication with its payment and face scan, and
 * binding the Alipay, bank and WeChat receiving accounts. The accounts differ only in server
 * state. PHONE is unpaid with nothing bound, 13500000001 has paid but not scanned, and 13500000002
 * is verified, with Alipay and bank bound and switched on. PayTask.answerPaid and
 * RPVerify.answerPassed set what the payment and face-scan SDKs answer; both are static and are
 * reset in finally. openUsersTab does not launch the app, so callers either run launchToLogin
 * first or reach the login screen by logging out.
 */
package com.jalvitra.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.security.realidentity.RPVerify;
import com.alipay.sdk.app.PayTask;
import com.bm.frame.arouter.ARouterConfig;
import com.jalvitra.host.Phone;

import org.junit.Test;

public class UsersAuthBindTest extends AppTestCase {

    private static void openUsersTab(String phone) {
        login(phone, PASSWORD);
        waitFor("MainAppActivity");
        Phone.click("tv_main_tab_users");
    }

    /** The users tab's real-name item, then payment up to the result screen (the Alipay stand-in answers as set). */
    private static void payForAuthentication() {
        launchToLogin();
        openUsersTab(PHONE);
        Phone.click("ll_users_home_real_view");
        waitFor("UsersAuthenticationActivity");
        assertTrue(Phone.waitUntil(() -> Phone.find("tv_users_auth_to_pay").isEnabled())); // once the server says unpaid
        Phone.click("tv_users_auth_to_pay");
        waitFor("UsersAuthPayResultActivity");
    }

    /**
     * Every bind field is filled, with a fixed ID and bank card, before submitting; only the name,
     * Alipay account and trade password vary, so each call can trigger one refusal in turn.
     */
    private static void fillAlipayAndBank(String name, String account, String tradePwd) {
        Phone.type("et_users_bind_people_name", name);
        Phone.type("et_users_bind_people_id", "110101199001011234");
        Phone.type("et_users_bind_ali_account", account);
        Phone.type("et_users_bind_bank_name", "招商银行");
        Phone.type("et_users_bind_bank_account", "6222021234567890123");
        Phone.type("et_users_bind_safe_pwd", tradePwd);
        Phone.click("tv_users_bind_ali_confirm");
    }

    private static int switchIcon(String idName) {
        // Reads which drawable resource created the top compound drawable (index 1 of left, top,
        // right, bottom), which is how the switch shows on or off.
        return shadowOf(((TextView) Phone.find(idName)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void realNameItemFollowsTheServersStatus() {
        launchToLogin();
        openUsersTab(PHONE); // 0: not paid
        Phone.click("ll_users_home_real_view");
        waitFor("UsersAuthenticationActivity");
        Phone.back();
        // Logging out through the safety centre returns to the login screen, where the next
        // account signs in without a relaunch.
        Phone.click("ll_users_home_safe_view");
        Phone.click("tv_users_safe_center_out");
        waitFor("UsersLoginActivity");
        openUsersTab("13500000001"); // 1: paid, face scan pending
        Phone.click("ll_users_home_real_view");
        waitFor("UsersAuthPayResultActivity");
        waitForText("tv_users_auth_pay_marks: 支付成功");
        Phone.back();
        Phone.click("ll_users_home_safe_view");
        Phone.click("tv_users_safe_center_out");
        waitFor("UsersLoginActivity");
        openUsersTab("13500000002"); // 2: verified
        Phone.click("ll_users_home_real_view");
        // A verified account gets only a toast and stays on the main screen, with no
        // authentication screen opened.
        waitForToast("已认证");
        assertEquals("MainAppActivity", Phone.top().getClass().getSimpleName());
    }

    @Test
    public void unpaidAuthenticationEndsOnTheFailedResultWhichRefusesTheScan() {
        payForAuthentication();
        waitForText("tv_users_auth_pay_marks: 支付失败");
        // On a failed payment result, the scan button refuses with a toast instead of starting the
        // face scan.
        Phone.click("tv_users_auth_to_scan");
        waitForToast("支付失败，无法进入扫脸");
    }

    @Test
    public void aPaidAndPassedScanIsJudgedByTheServer() {
        // The payment now reports success in the app, but the server still records the account as
        // unpaid.
        PayTask.answerPaid(true);
        try {
            payForAuthentication();
            waitForText("tv_users_auth_pay_marks: 支付成功");
            Phone.click("tv_users_auth_to_scan"); // the real-person stand-in's scan does not pass
            waitForText("认证失败");
            // Once the scan passes, the outcome is the server's, so the text changes from the
            // scan's failure to the server's fee message.
            RPVerify.answerPassed(true);
            Phone.click("tv_users_auth_to_scan");
            waitForText("认证费用未支付~~"); // Alipay never told the server of the payment
        } finally {
            PayTask.answerPaid(false);
            RPVerify.answerPassed(false);
        }
    }

    @Test
    public void submittedMaterialStartsTheScanWhosePassTheServerJudges() {
        RPVerify.answerPassed(true);
        try {
            launchToLogin();
            openUsersTab("13500000001"); // paid, face scan pending
            ARouter.getInstance().build(ARouterConfig.USERS_AUTH_SUMMIT_PARA).navigation(); // only its route opens it
            waitFor("UsersAuthSummitParaActivity");
            Phone.type("et_auth_summit_para_name", "李四");
            Phone.type("et_auth_summit_para_id", "110101199001011234");
            // With the material filled in, the scan starts and passes, yet the server's refusal
            // keeps the user on this screen.
            Phone.click("tv_auth_summit_para_scan");
            waitForToast("人脸认证未通过"); // the server never hears of the stand-in's pass
            assertEquals("UsersAuthSummitParaActivity", Phone.top().getClass().getSimpleName());
        } finally {
            RPVerify.answerPassed(false);
        }
    }

    @Test
    public void bindingAlipayChecksItsInputAndTheTradePassword() {
        launchToLogin();
        openUsersTab(PHONE);
        Phone.click("ll_users_home_account_view");
        waitForText("tv_users_bind_ali_bank: 绑定支付宝账号和银行卡账号");
        Phone.click("tv_users_bind_ali_bank");
        waitFor("UsersBindALiBankActivity");
        // A name of one space is refused like an empty one.
        fillAlipayAndBank(" ", PHONE, "654321");
        waitForToast("请输入您的姓名");
        fillAlipayAndBank("张三", "", "654321");
        waitForToast("请输入您的支付宝账号");
        fillAlipayAndBank("张三", PHONE, "");
        waitForToast("请输入您的安全密码");
        // With all fields filled, a wrong trade password reaches the server and is refused, and
        // the bind screen stays open.
        fillAlipayAndBank("张三", PHONE, "000000");
        waitForToast("交易密码错误");
        assertEquals("UsersBindALiBankActivity", Phone.top().getClass().getSimpleName());
    }

    @Test
    public void aBoundAlipayAccountShowsOnTheHub() {
        launchToLogin();
        openUsersTab(PHONE);
        Phone.click("ll_users_home_account_view");
        waitForText("tv_users_bind_ali_bank: 绑定支付宝账号和银行卡账号");
        Phone.click("tv_users_bind_ali_bank");
        fillAlipayAndBank("张三", PHONE, "654321");
        waitForToast("绑定成功");
        waitFor("UsersBindAccountActivity");
        waitForText("tv_users_bind_ali_bank: 已绑定支付宝账号和银行卡账号");
        Phone.click("tv_users_bind_account_setting");
        waitFor("UsersBindSettingActivity");
        // Spaces and no-break spaces are stripped from the dump before the check, so padding
        // between the label and the value does not matter.
        assertTrue(Phone.screen(), Phone.screen().replaceAll("[\\s\u00a0]", "").contains("支付宝账号:13800000000"));
    }

    @Test
    public void aPickedWeChatQrCodeIsUploadedAndTheHubShowsItBound() {
        launchToLogin();
        openUsersTab(PHONE);
        Phone.click("ll_users_home_account_view");
        waitForText("tv_users_bind_account_wechat: 绑定微信收款码");
        Phone.click("tv_users_bind_account_wechat");
        waitFor("UsersBindWeChatActivity");
        Phone.click("tv_users_bind_wechat_confirm");
        waitForToast("请上传收款二维码");
        Phone.click("cv_users_bind_wechat_upload");
        waitFor("ImageGridActivity");
        RecyclerView grid = Phone.top().findViewById(R.id.rv_image_grid);
        assertTrue(Phone.waitUntil(() -> grid.getChildCount() == 5)); // the camera, then the gallery's photos
        // Adapter position 1 is the first photo after the camera cell.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_image_grid_check).performClick();
        Phone.click("tv_image_grid_complete");
        waitFor("UsersBindWeChatActivity");
        // The upload preview becoming visible shows that the picked image was taken before the
        // bind is confirmed.
        assertTrue(Phone.waitUntil(() -> Phone.find("iv_users_bind_wechat_upload").isShown()));
        Phone.click("tv_users_bind_wechat_confirm");
        waitForToast("绑定成功");
        waitFor("UsersBindAccountActivity");
        waitForText("tv_users_bind_account_wechat: 已绑定微信收款码");
    }

    @Test
    public void theSettingsSwitchIsKeptByTheServer() {
        launchToLogin();
        openUsersTab("13500000002"); // Alipay and bank card bound, both switched on
        Phone.click("ll_users_home_account_view");
        waitForText("tv_users_bind_ali_bank: 已绑定支付宝账号和银行卡账号");
        Phone.click("tv_users_bind_account_setting");
        waitFor("UsersBindSettingActivity");
        assertEquals(R.drawable.users_bind_account_open_img, switchIcon("tv_bind_setting_ali_open"));
        // The tap sends the switch change to the server, and after the success toast the icon must
        // show closed.
        Phone.click("tv_bind_setting_ali_open");
        waitForToast("设置成功");
        assertEquals(R.drawable.users_bind_account_close_img, switchIcon("tv_bind_setting_ali_open"));
        Phone.back();
        Phone.back();
        Phone.click("ll_users_home_account_view"); // asks the server again
        waitForText("tv_users_bind_ali_bank: 已绑定支付宝账号和银行卡账号");
        Phone.click("tv_users_bind_account_setting");
        // Reopening reads the state again: Alipay stays off, while the bank switch, never touched,
        // stays on.
        assertEquals(R.drawable.users_bind_account_close_img, switchIcon("tv_bind_setting_ali_open"));
        assertEquals(R.drawable.users_bind_account_open_img, switchIcon("tv_bind_setting_bank_open"));
    }
}
