/*
 * Drives the app's caring tab end to end through Phone against the test backend. Every test first
 * runs openCaring, which logs in and waits for the list. The tests cover paging and view reuse in
 * the help list, the figures behind the third tab's popup, the order details with saving an image,
 * the donation checks, starting a plan, and an expired session. Figures asserted after the
 * donation are the seeded figures plus the 500 donated.
 */
package com.jalvitra.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bm.library.utils.CommonUtils;
import com.bm.library.utils.SpUtils;
import com.jalvitra.host.BackendServer;
import com.jalvitra.host.Phone;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class CaringTest extends AppTestCase {

    @Test
    public void theHelpListPagesFromTheStandIn() {
        openCaring(PHONE, PASSWORD);
        // The first page holds 20 rows. Each swipe past the end asks for the next page, which
        // brings the total to 22. The loop stops at 22 rows or after 20 swipes, so a page that
        // never comes fails on the assert instead of hanging.
        assertEquals(20, rows("rv_caring_main_data"));
        for (int i = 0; i < 20 && rows("rv_caring_main_data") < 22; i++) {
            Phone.swipeUp("rv_caring_main_data"); // on past the end: load more
        }
        assertEquals(22, rows("rv_caring_main_data"));
    }

    @Test
    public void aFinishedRowOpensNoOtherRequestAfterTheListScrolled() {
        openCaring(PHONE, PASSWORD);
        for (int i = 0; i < 5; i++) Phone.swipeUp("rv_caring_main_data"); // rows of finished requests reuse open ones' views
        waitForText("tv_caring_item_name: 发起人: 王静");
        assertEquals("已完成", text("tv_caring_item_participate:2"));
        Phone.click("tv_caring_item_participate:2");
        Phone.idle(1000);
        // Tapping a finished row's button must leave the main activity on top: no details screen
        // opens, even though the row's view was last bound to an open request.
        assertEquals("MainAppActivity", Phone.top().getClass().getSimpleName());
    }

    @Test
    public void eachPanelShowsTheUsersFigures() {
        openCaring(PHONE, PASSWORD);
        panel("总捐献");
        waitForText("tv_caring_help_num: 已帮助过3人");
        waitForText("tv_caring_donate_num: 已捐献180个");
        panel("直推有效人数");
        waitForText("tv_caring_invitation_item_name: 王芳：");
        waitForText("tv_caring_invitation_item_number: 账号：13600000002");
        panel("分红股权");
        waitForText("tv_caring_give_thigh: 平台已赠送出: 1500.0 股");
        waitForText("tv_caring_user_thigh: 我已有：1200 股");
        panel("众筹次数时间");
        waitForText("tv_caring_crow_num_text: 为母亲发起众筹次数：1次");
        waitForText("tv_caring_crow_num_time: 2020-04-10");
        panel("最新公示");
        waitForText("tv_caring_item_name: 发起人: 陈明");
    }

    @Test
    public void detailsShowTheOrderWithItsImagesAndExplanation() throws IOException {
        openCaring(PHONE, PASSWORD);
        waitForText("tv_caring_item_num: 已筹数量: 5000");
        waitForText("tv_progress_percentage: 25.0%");
        Phone.click("tv_caring_item_participate");
        waitFor("CaringMainDetailsActivity");
        waitForText("tv_caring_details_name: 陈明");
        waitForText("tv_caring_details_relationship: 父亲");
        waitForText("tv_caring_details_information: 陈建国");
        waitForText("tv_caring_details_money: 20000 如意宝");
        assertEquals(2, rows("rv_caring_details_img"));
        Phone.click("iv_caring_details_img_item");
        waitFor("ViewPagerActivity");
        Phone.click("tv_save_img");
        waitForToast("已保存");
        // The Image folder must hold exactly the one saved file, and its bytes must equal the
        // resource the backend serves for the first image.
        File[] saved = new File(CommonUtils.getAppDataUrl(), "Image").listFiles();
        assertEquals(1, saved.length);
        try (InputStream photo = BackendServer.class.getResourceAsStream("/files/help-1.png")) {
            assertArrayEquals(photo.readAllBytes(), Files.readAllBytes(saved[0].toPath()));
        }
        Phone.back();
        waitFor("CaringMainDetailsActivity");
        Phone.click("tv_caring_details_look");
        waitFor("CaringDetailsExplainActivity");
        waitForText("tv_caring_details_explain_title: 陈建国申请求助报告");
    }

    @Test
    public void aDonationTakesTheTradePasswordTwiceAndIsRecorded() {
        openCaring(PHONE, PASSWORD);
        Phone.click("tv_caring_item_participate");
        waitFor("CaringMainDetailsActivity");
        Phone.click("tv_caring_details_click_add");
        waitFor("CaringParticipateInActivity");
        Phone.type("et_caring_participate_money", "500");
        Phone.click("rtv_caring_participate_confirm");
        // Confirming is refused in this order: with empty passwords, then with two entries that
        // differ, then with a matching but wrong password that the server rejects with a failure
        // dialog. Only the right trade password donates.
        waitForToast("请填写交易密码");
        donate("654321", "654322");
        waitForToast("请确认两次密码是否填写一致");
        donate("111111", "111111");
        waitForToast("交易密码错误");
        waitForText("tv_dialog_success_result_text: 捐献失败");
        Phone.click("tv_dialog_success_result_close");
        donate("654321", "654321");
        waitForText("tv_dialog_success_result_text: 捐献成功");
        Phone.click("tv_dialog_success_result_close");
        Phone.back();
        Phone.back();
        Phone.pullDown("srl_caring_layout");
        // After the refresh, the raised amount is 5000 + 500 = 5500. That is 27.5% of the 20000
        // target, the same ratio that made 5000 show 25.0%.
        waitForText("tv_caring_item_num: 已筹数量: 5500");
        waitForText("tv_progress_percentage: 27.5%");
        panel("总捐献");
        // The total donated goes from 180 to 680.
        waitForText("tv_caring_donate_num: 已捐献680个");
        panel("分红股权"); // 500 如意宝 within the first 500,000 shares given: 100 shares
        // The shares given rise from 1500.0 to 1600.0 and the user's own from 1200 to 1300. The
        // users tab's bonus figure repeats the 1300.
        waitForText("tv_caring_give_thigh: 平台已赠送出: 1600.0 股");
        waitForText("tv_caring_user_thigh: 我已有：1300 股");
        Phone.click("tv_main_tab_users");
        waitForText("tv_users_home_bonus: 分红股 1300.0");
    }

    @Test
    public void startingAPlanIsCheckedFirst() {
        openCaring(PHONE, PASSWORD);
        Phone.click("rll_caring_tab_2");
        Phone.click("rtv_caring_come_crowd"); // code 0: on to the agreement
        waitFor("CaringAgreeActivity");
    }

    @Test
    public void anAccountWithARunningPlanAndNoVerifiedInvitees() {
        // Logs in as the second seeded account, which has a plan under way and no verified
        // invitees. The invitation panel therefore shows its empty state, and starting a new plan
        // is refused.
        openCaring("13900000000", "abcdef");
        panel("直推有效人数");
        waitForText("tv_caring_invite_text: 暂无数据");
        Phone.find("iv_caring_invite_not_data");
        Phone.click("rll_caring_tab_2");
        Phone.click("rtv_caring_come_crowd");
        waitForToast("您有正在进行的众筹，暂不能再次发起");
    }

    @Test
    public void anExpiredSessionSendsTheUserToLogin() {
        openCaring(PHONE, PASSWORD);
        // Overwriting the stored token makes the request sent when the shares panel opens come
        // back as expired. The app answers with a toast and the login screen.
        SpUtils.getInstance().save("AppUserToken", "expired");
        panel("分红股权");
        waitForToast("请重新登录");
        waitFor("UsersLoginActivity");
    }

    /**
     * Waits for the first seeded row to be bound, so callers start with the list loaded.
     */
    private static void openCaring(String phone, String password) {
        launchToLogin();
        login(phone, password);
        waitFor("MainAppActivity");
        Phone.click("tv_main_tab_caring");
        waitForText("tv_caring_item_name: 发起人: 陈明");
    }

    /**
     * The amount field keeps what was typed before, so repeated calls change only the two password
     * fields.
     */
    private static void donate(String password, String again) {
        Phone.type("et_caring_participate_pwd", password);
        Phone.type("et_caring_participate_pwd_two", again);
        Phone.click("rtv_caring_participate_confirm");
    }

    /** Picks an entry of the tab-3 popup. */
    private static void panel(String entry) {
        Phone.click("rll_caring_tab_3");
        Phone.tap(entry);
    }
}
