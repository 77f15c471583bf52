/*
 * Runs the account flows end to end on the simulated phone against the server started by
 * AppTestCase: login routing, registration, password reset, password changes with logout, input
 * checks and token expiry. Each test drives views by id name through Phone, waits for screens or
 * toasts, and checks the preferences that hold the token and account.
 */
package com.jalvitra.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bm.library.utils.SpUtils;
import com.jalvitra.host.Phone;

import org.junit.Test;

public class AccountTest extends AppTestCase {

    @Test
    public void withoutTokenTheMainRouteLandsOnLoginAndLoginGoesOnToTheUsersTab() {
        launchToLogin();
        // Without a token, the main route lands on login, which carries the blocked route in
        // LoginJumpPath so a successful login can go on to it.
        assertEquals("/main/login/MainAppAct", Phone.top().getIntent().getStringExtra("LoginJumpPath"));
        login(PHONE, PASSWORD);
        waitFor("MainAppActivity");
        assertTrue(SpUtils.getInstance().getString("AppUserToken", "").length() > 0);
        assertEquals(PHONE, SpUtils.getInstance().getString("AppUserAccount", ""));
        Phone.click("tv_main_tab_users");
        // The users tab shows 1250.5 from the server for this account only after a request made
        // with the new token.
        assertTrue(Phone.waitUntil(() -> ((TextView) Phone.find("tv_users_home_box")).getText().toString().contains("1250.5")));
    }

    @Test
    public void registerThenLogInWithTheNewAccount() {
        launchToLogin();
        Phone.click("tv_users_login_register");
        waitFor("UsersRegisterActivity");
        Phone.type("et_users_register_phone", "13700000000");
        Phone.click("tv_users_register_gain");
        waitForToast("验证码已发送！");
        // The sms code is read back from the server, which issued it for that phone.
        Phone.type("et_users_register_code", mServer.smsCode("13700000000"));
        Phone.type("et_users_register_pwd", "newpass1");
        Phone.type("et_users_register_again", "newpass1");
        Phone.type("et_users_register_transaction", "888888");
        Phone.type("et_users_register_recommend", PHONE);
        Phone.click("tv_users_register_btn");
        // The first submit is made without ticking the terms, to prove they are required; the
        // second, after the tick, registers.
        waitForToast("未同意示例应用的服务协议");
        Phone.click("tv_users_register_provision");
        Phone.click("tv_users_register_btn");
        waitForToast("注册成功，请去登录");
        waitFor("UsersLoginActivity");
        login("13700000000", "newpass1");
        waitFor("MainAppActivity");
    }

    @Test
    public void forgottenPasswordIsReplacedAndLoginTakesTheNewOne() {
        launchToLogin();
        Phone.click("tv_users_login_pwd_forget");
        waitFor("UsersResetPwdActivity");
        Phone.type("et_users_reset_pwd_phone", PHONE);
        Phone.click("tv_users_reset_pwd_gain");
        waitForToast("验证码已发送！");
        Phone.type("et_users_reset_pwd_code", mServer.smsCode(PHONE));
        Phone.type("et_users_reset_pwd_new", "another1");
        Phone.type("et_users_reset_pwd_again", "another1");
        Phone.click("tv_users_reset_pwd_btn");
        waitFor("UsersLoginActivity");
        login(PHONE, PASSWORD);
        // The old password is now refused. The refusal appears as dialog text, not a toast, so the
        // screen text is searched.
        assertTrue(Phone.waitUntil(() -> Phone.screen().contains("密码错误")));
        login(PHONE, "another1");
        waitFor("MainAppActivity");
    }

    @Test
    public void loggedInUserChangesLoginAndTradePasswordsAndLogsOut() {
        launchToLogin();
        login(PHONE, PASSWORD);
        waitFor("MainAppActivity");
        Phone.click("tv_main_tab_users");
        Phone.click("ll_users_home_safe_view");
        waitFor("UsersSafeCenterActivity");

        Phone.click("tv_users_safe_center_login");
        waitFor("UsersResetLoginActivity");
        Phone.type("et_users_reset_login_older", PASSWORD);
        Phone.type("et_users_reset_login_new", "changed1");
        Phone.type("et_users_reset_login_again", "changed2");
        Phone.click("tv_users_reset_login_summit");
        // A mismatched confirmation is refused first; retyping only the last field then succeeds
        // with the other two kept.
        waitForToast("两次输入的密码不一样");
        Phone.type("et_users_reset_login_again", "changed1");
        Phone.click("tv_users_reset_login_summit");
        waitFor("UsersSafeCenterActivity");

        Phone.click("tv_users_safe_center_trade");
        waitFor("UsersResetTradeActivity");
        // The trade-password screen fills in the logged-in account's phone itself.
        assertEquals(PHONE, ((TextView) Phone.find("et_users_reset_trade_phone")).getText().toString());
        Phone.click("tv_users_reset_trade_gain");
        waitForToast("验证码已发送！");
        Phone.type("et_users_reset_trade_code", mServer.smsCode(PHONE));
        Phone.type("et_users_reset_trade_new", "777777");
        Phone.type("et_users_reset_trade_again", "777777");
        Phone.click("tv_users_reset_trade_summit");
        waitForToast("修改成功");
        waitFor("UsersSafeCenterActivity");

        Phone.click("tv_users_safe_center_out");
        waitFor("UsersLoginActivity");
        assertEquals("", SpUtils.getInstance().getString("AppUserToken", "x"));
        // Logout must leave the login screen alone on the stack, with the token saved as an empty
        // string. The default x tells a cleared value apart from a missing key.
        assertEquals(1, Phone.depth());
        login(PHONE, "changed1");
        waitFor("MainAppActivity");
    }

    @Test
    public void loginChecksItsInputBeforeAsking() {
        launchToLogin();
        Phone.type("et_users_login_phone", "");
        Phone.click("tv_users_login_btn");
        waitForToast("请输入手机号");
        login(PHONE, "12345");
        waitForToast("密码不足6位");
        login(PHONE, "wrong-password");
        assertTrue(Phone.waitUntil(() -> Phone.screen().contains("密码错误")));
        assertEquals("", SpUtils.getInstance().getString("AppUserToken", ""));
        Phone.click("tv_common_dialog_bottom_confirm"); // 我知道了
        // Stopping the server turns the next login into a network failure. Setting mServer to null
        // keeps resetPhone from stopping it a second time.
        mServer.stop();
        mServer = null;
        login(PHONE, PASSWORD);
        waitForToast("网络请求失败");
        assertEquals("UsersLoginActivity", Phone.top().getClass().getSimpleName());
    }

    @Test
    public void anExpiredTokenSendsTheUserToLoginAndTheUsersTabReloadsAfterIt() {
        // A stored but expired token passes the launch gate to the main screen; only the users
        // tab's request sends the user to login.
        SpUtils.getInstance().save("AppUserToken", "expired");
        SpUtils.getInstance().save("TtfGuideMarks", "HasShowGuide");
        Phone.launch();
        waitFor("MainAppActivity");
        Phone.click("tv_main_tab_users");
        waitFor("UsersLoginActivity");
        login(PHONE, PASSWORD);
        waitFor("MainAppActivity");
        Phone.click("tv_main_tab_users");
        // After the new login, the users tab must show the box value again, so it reloaded with
        // the valid token.
        assertTrue(Phone.waitUntil(() -> ((TextView) Phone.find("tv_users_home_box")).getText().toString().contains("1250.5")));
    }
}
