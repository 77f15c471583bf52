/*
 * Tests the home tab's friend-grab list, the reserve box's quiz and countdown, the task wall and
 * the charity forms against the test server, where every ad fails. openHome logs in and waits for
 * the header; openQuiz, answer and answerAllRight drive the box's three questions. Several tests
 * rest on how the screens treat a failed ad: it lets a wrong answer or a collect pass on a later
 * tap, while the server counts only right answers. endStoreCountdown and stop change the server's
 * state mid-test.
 */
package com.jalvitra.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.alibaba.android.arouter.launcher.ARouter;
import com.bm.frame.arouter.ARouterConfig;
import com.jalvitra.host.Phone;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The home tab's grab, reserve box, charity and task wall screens, against the stand-in (no ad ever completes). */
public class HomeMoreTest extends AppTestCase {

    private static void openHome() {
        launchToLogin();
        login(PHONE, PASSWORD);
        waitFor("MainAppActivity");
        // The header's contribution text contains V3 only once the user's data has arrived, so
        // later taps act on a loaded screen.
        assertTrue(Phone.waitUntil(() -> text("tv_home_main_top_devote").contains("V3")));
    }

    /** The countdown's six digits as hh:mm:ss. */
    private static String countdown() {
        // Joins six single-digit views; for example digits 0,3,5,9,1,2 read as 03:59:12.
        return text("tv_down_hour_decade") + text("tv_down_hour_unit") + ":" + text("tv_down_min_decade")
                + text("tv_down_min_unit") + ":" + text("tv_down_sec_decade") + text("tv_down_sec_unit");
    }

    /** Opens the reserve box's quiz at its first question. */
    private static void openQuiz() {
        openHome();
        Phone.click("tv_home_main_plate_name:1");
        waitFor("HomeStoreBoxActivity");
        Phone.click("tv_store_box_open_btn");
        waitForText("tv_store_box_question_title: 如意宝可以在哪里收取？");
    }

    private static void answer(String option) {
        Phone.tap(option);
        Phone.click("tv_store_box_question_summit");
    }

    /** Answers the quiz's three questions right, from its first one. */
    private static void answerAllRight() {
        answer("我的储备库");
        // Each right answer moves to the next question. Waiting for that question's title keeps
        // the answers in step with the screen.
        waitForText("偷取好友需要什么？");
        answer("偷取次数");
        waitForText("邀请好友注册要填写什么？");
        answer("邀请码");
    }

    @Test
    public void grabListShowsFriendsAndAGrabUsesOneGrabTime() {
        openHome();
        Phone.click("iv_home_main_top_take");
        waitFor("HomeGrapFriendActivity");
        waitForText("tv_item_grap_friend_text_tel: 13900000000");
        // The user starts with one grab time, and the first friend's store shows 50.
        assertEquals("可用偷取次数(1)", text("tv_grap_friend_num_count"));
        assertEquals("50个", text("tv_item_grap_friend_num:1"));
        Phone.click("tv_grap_friend_num_more"); // the ad fails: no extra grab time
        Phone.idle(1000);
        assertEquals("可用偷取次数(1)", text("tv_grap_friend_num_count"));
        Phone.click("rtv_item_grap_friend_steal:2"); // 13600000001's store is empty: the stand-in refuses
        waitForToast("该好友的储备库是空的");
        Phone.click("rtv_item_grap_friend_steal:1");
        waitForToast("偷取成功");
        // The successful grab uses the only time, so the third friend is refused because none
        // remain.
        assertEquals("可用偷取次数(0)", text("tv_grap_friend_num_count"));
        Phone.click("rtv_item_grap_friend_steal:3");
        waitForToast("当前偷取次数已经用尽，请去获取更多次数");
        Phone.back();
        Phone.click("iv_home_main_top_take"); // the stand-in now reports what the grab changed
        waitFor("HomeGrapFriendActivity");
        // The first friend's store drops from 50 to 45. The 5 taken shows again as the box's
        // stolen count of 5.0.
        waitForText("tv_item_grap_friend_num: 45个");
        assertEquals("可用偷取次数(0)", text("tv_grap_friend_num_count"));
        Phone.back();
        Phone.click("tv_home_main_plate_name:1");
        waitFor("HomeStoreBoxActivity");
        waitForText("tv_store_box_stolen_count: 5.0如意宝");
    }

    @Test
    public void threeRightAnswersOpenTheBoxWhoseCountdownGatesTheCollect() {
        openHome();
        Phone.click("tv_home_main_plate_name:1");
        waitFor("HomeStoreBoxActivity");
        waitForText("tv_store_box_user_account: " + PHONE);
        assertEquals("00:00:00", countdown());
        Phone.click("tv_store_box_collect_btn");
        // With the box shut, the countdown reads zeros and collecting is refused.
        waitForToast("未到收取时间");
        // A wrong answer: the ad to skip it fails, the question stays; the next wrong one passes
        // (the ad failed), but the stand-in counted two right answers only and does not open the box.
        Phone.click("tv_store_box_open_btn");
        waitForText("tv_store_box_question_title: 如意宝可以在哪里收取？");
        answer("意见箱");
        assertTrue(Phone.waitUntil(() -> ShadowToast.showedToast("回答错误")));
        assertEquals("如意宝可以在哪里收取？", text("tv_store_box_question_title"));
        answer("商学院");
        waitForText("偷取好友需要什么？");
        answer("偷取次数");
        waitForText("邀请好友注册要填写什么？");
        answer("邀请码");
        Phone.idle(1000);
        // The quiz passed on the screen but the server counted only two right answers, so the box
        // stays shut and the countdown stays at zero.
        assertEquals("00:00:00", countdown());
        Phone.back();
        Phone.click("tv_home_main_plate_name:1");
        waitFor("HomeStoreBoxActivity");
        Phone.click("tv_store_box_keys_btn");
        waitForText("tv_store_box_question_title: 如意宝可以在哪里收取？");
        answerAllRight();
        waitForText("开启储备库成功");
        Phone.click("tv_dialog_success_result_close");
        // Three right answers open the box. The countdown is polled until it starts at 03:59, just
        // under four hours.
        assertTrue(Phone.waitUntil(() -> countdown().startsWith("03:59:")));
        Phone.click("tv_store_box_collect_btn");
        waitForToast("未到收取时间");
        // Ends the countdown on the server, so the next collect is due.
        mServer.endStoreCountdown(PHONE);
        Phone.click("tv_store_box_collect_btn"); // the ad before collecting fails: nothing collected
        Phone.idle(1000);
        assertTrue(!Phone.screen().contains("收取成功"));
        Phone.click("tv_store_box_collect_btn"); // with the ad failed, the code collects without it
        waitForText("收取成功");
        Phone.click("tv_dialog_success_result_close");
        Phone.back();
        Phone.click("tv_home_main_plate_name:1");
        waitFor("HomeStoreBoxActivity");
        // The stolen count still reads 5.0 after collecting.
        waitForText("tv_store_box_stolen_count: 5.0如意宝");
    }

    @Test
    public void aRefusedOpeningLetsTheNextQuizOpenTheBox() {
        openQuiz();
        answer("意见箱");
        assertTrue(Phone.waitUntil(() -> ShadowToast.showedToast("回答错误")));
        answer("商学院"); // passed as the ad failed: the screen counts three, the stand-in two and keeps the box shut
        waitForText("偷取好友需要什么？");
        answer("偷取次数");
        waitForText("邀请好友注册要填写什么？");
        answer("邀请码");
        Phone.click("tv_store_box_open_btn"); // the quiz counts again from none
        waitForText("tv_store_box_question_title: 如意宝可以在哪里收取？");
        answerAllRight();
        // The second, all-right pass opens the box, so the earlier refusal left nothing that
        // blocks it.
        waitForText("开启储备库成功");
    }

    @Test
    public void aQuizAnsweredOverTwoOpeningsOpensTheBox() {
        openQuiz();
        answer("我的储备库");
        waitForText("偷取好友需要什么？");
        answer("偷取次数");
        waitForText("邀请好友注册要填写什么？");
        Phone.click("tv_store_box_question_close");
        Phone.click("tv_store_box_open_btn"); // the screen keeps its two right answers, and so does the server
        waitForText("tv_store_box_question_title: 如意宝可以在哪里收取？");
        answer("我的储备库");
        // Only the first question is asked again; the two right answers kept from before complete
        // the three.
        waitForText("开启储备库成功");
    }

    @Test
    public void aNetworkFailureOpeningTheBoxTakesTheLoaderDown() throws Exception {
        openQuiz();
        answer("我的储备库");
        waitForText("偷取好友需要什么？");
        answer("偷取次数");
        waitForText("邀请好友注册要填写什么？");
        Phone.tap("邀请码");
        synchronized (mServer) { // the stand-in holds the answer until the screen stops reading replies
            // The submit view is found and tapped directly inside the block, so the tap happens
            // while this test holds the server's monitor.
            Phone.tap(Phone.find("tv_store_box_question_summit"));
        }
        Thread.sleep(1000); // the answer's reply has come, unread; then the network goes
        mServer.stop();
        mServer = null;
        waitForToast("网络请求失败");
        // The loading dialog must be gone from the screen dump after the failure. The dump is also
        // the assert's message, so a failure shows what remained.
        assertFalse(Phone.screen(), Phone.screen().contains("-- dialog"));
    }

    @Test
    public void taskWallListsTasksAndOpensCirculateAndShareForTheirTypes() {
        openHome();
        Phone.click("tv_home_main_plate_name:4");
        waitFor("HomeTaskMainActivity");
        waitForText("tv_task_main_item_title: 观看视频\u00A0(0/3)");
        assertEquals("12.5", text("tv_task_main_head_devote"));
        Phone.click("tv_task_main_item_complete:3"); // the ad fails: nothing counted
        Phone.idle(1000);
        waitForText("tv_task_main_item_title: 观看视频\u00A0(0/3)");
        Phone.click("tv_task_main_item_complete:4");
        // The expected toast keeps the leading space that the app's text has.
        waitForToast(" 敬请期待");
        Phone.click("tv_task_main_item_complete:1");
        waitFor("HomeTaskCirculateActivity");
        waitForText("tv_task_circulate_item_desc: 增加 1贡献值，2流通值");
        Phone.back();
        Phone.click("tv_task_main_item_complete:2");
        waitFor("HomeTaskShareActivity");
        waitForText("分享会员");
        waitForText("(22/30)");
        Phone.click("tv_task_circulate_item_complete:1"); // the ad fails: no award
        Phone.idle(1000);
        Phone.back();
        waitFor("HomeTaskMainActivity");
        // Both failed ads leave the contribution figure at 12.5.
        assertEquals("12.5", text("tv_task_main_head_devote"));
        // The video task screen is reached only by routing to it directly through ARouter.
        ARouter.getInstance().build(ARouterConfig.HOME_TASK_VIDEO).navigation();
        waitFor("HomeTaskVideoActivity");
    }

    @Test
    public void charityFormsSubmitWithEmptyFieldsAsTheCodeDoes() {
        openHome();
        Phone.click("tv_home_main_plate_name:6");
        waitFor("HomeCharityMainActivity");
        // Neither form checks its fields: both are submitted untouched and each shows a success
        // dialog.
        Phone.click("tv_charity_main_apply_btn");
        waitFor("HomeCharityApplyActivity");
        Phone.click("tv_home_charity_apply_summit");
        waitForText("提交成功");
        Phone.click("tv_dialog_success_result_close");
        Phone.back();
        Phone.click("tv_charity_main_letter_btn");
        waitFor("HomeCharityLetterActivity");
        Phone.click("tv_charity_write_content_submit");
        waitForText("参与成功");
    }
}
