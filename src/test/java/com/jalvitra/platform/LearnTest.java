/*
 * Robolectric tests of the learn tab: the progress gauge, the task tabs, buying a learning machine
 * with the trade password, and paging the daily output list, all against answers from mServer.
 * openLearnTab logs in with the given account and switches to the tab. The default account has
 * tasks and a balance of 1250.5, while 13900000000 has neither. A purchase changes the server's
 * state, but the gauge refreshes only after a pull-down.
 */
package com.jalvitra.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.bm.library.utils.SpUtils;
import com.jalvitra.host.Phone;

import org.junit.Test;

import java.time.LocalDate;

public class LearnTest extends AppTestCase {

    private static void openLearnTab(String phone, String password) {
        launchToLogin();
        login(phone, password);
        waitFor("MainAppActivity");
        Phone.click("tv_main_tab_learn");
    }

    @Test
    public void theGaugeAndEachTabsListComeFromTheStandIn() {
        openLearnTab(PHONE, PASSWORD);
        waitForText("tv_learn_home_progress_text: 50%"); // one of two tasks finished
        waitForText("tv_learn_home_item_name: 中级学习机");
        assertTrue(Phone.screen().contains("tv_learn_home_output_value: 500/800"));
        Phone.click("tv_learn_home_tab_finish");
        waitForText("tv_learn_home_item_name: 初级学习机");
        assertFalse(Phone.screen().contains("中级学习机"));
        Phone.click("tv_learn_home_tab_exchange");
        waitForText("tv_learn_home_box_count: 100个");
        // The exchange tab shows the box count and the limit text: at most two machines, none
        // owned yet.
        assertTrue(Phone.screen().contains("最多和同时兑换2台，已有0台。"));
    }

    @Test
    public void aBuyWithTheRightTradePasswordLowersTheBalanceAndTheTaskShowsUnderMine() {
        openLearnTab(PHONE, PASSWORD);
        Phone.click("tv_learn_home_tab_exchange");
        waitForText("tv_learn_home_box_count: 100个");
        Phone.click("cl_learn_home_box_container");
        waitFor("LearnGoodsBuyActivity");
        waitForText("如意宝剩余余额:1250.5");
        // An empty password is refused before any request, a wrong one is refused by the server,
        // and only 654321 succeeds.
        Phone.click("tv_learn_goods_buy_pay");
        waitForToast("请输入您的交易密码");
        Phone.type("et_learn_goods_buy_pwd", "000000");
        Phone.click("tv_learn_goods_buy_pay");
        waitForToast("交易密码错误");
        Phone.type("et_learn_goods_buy_pwd", "654321");
        Phone.click("tv_learn_goods_buy_pay");
        waitForToast("购买成功");
        waitFor("MainAppActivity");
        assertEquals("50%", text("tv_learn_home_progress_text")); // as before the buy, until pulled down
        Phone.pullDown("rv_learn_home_data");
        waitForText("tv_learn_home_progress_text: 33.33%"); // one of three finished
        Phone.click("tv_learn_home_tab_on");
        waitForText("tv_learn_home_item_name: 初级学习机");
        Phone.click("tv_main_tab_users");
        // The balance on the users tab drops from 1250.5 to 1150.5, so the box cost 100.
        waitForText("1150.5");
    }

    @Test
    public void payShowsTheLoaderOverTheScreenUntilTheReply() {
        openLearnTab(PHONE, PASSWORD);
        Phone.click("tv_learn_home_tab_exchange");
        waitForText("tv_learn_home_box_count: 100个");
        Phone.click("cl_learn_home_box_container");
        waitForText("如意宝剩余余额:1250.5");
        Phone.type("et_learn_goods_buy_pwd", "654321");
        synchronized (mServer) { // the stand-in answers nothing while held: a slow reply
            Phone.click("tv_learn_goods_buy_pay");
            // The loader must already be on screen while the reply is held; once the block ends,
            // the held reply completes the buy.
            assertTrue(Phone.screen(), Phone.screen().contains("加载中…")); // no second tap reaches pay
        }
        waitForToast("购买成功");
    }

    @Test
    public void aBalanceTooLowIsRefusedBeforeAnyRequest() {
        // This account's balance is 0.0, so the buy must be refused in the app and never reach the
        // server.
        openLearnTab("13900000000", "abcdef");
        waitForText("tv_learn_home_data_no: 暂无数据"); // no task yet
        assertTrue(Phone.screen().contains("tv_learn_home_progress_text: - -%"));
        Phone.click("tv_learn_home_tab_exchange");
        waitForText("tv_learn_home_box_count: 100个");
        Phone.click("cl_learn_home_box_container");
        waitFor("LearnGoodsBuyActivity");
        waitForText("如意宝剩余余额:0.0");
        Phone.type("et_learn_goods_buy_pwd", "000000"); // the stand-in would refuse this password first
        Phone.click("tv_learn_goods_buy_pay");
        waitForToast("如意宝余额不足");
    }

    @Test
    public void aLoginReplyOnTheBuyScreenSendsToLoginAndBackToTheBalance() {
        openLearnTab(PHONE, PASSWORD);
        Phone.click("tv_learn_home_tab_exchange");
        waitForText("tv_learn_home_box_count: 100个");
        // Overwriting the saved token with an invalid one makes the next request come back needing
        // login; after logging in again, the app must return to the buy screen and load the
        // balance.
        SpUtils.getInstance().save("AppUserToken", "expired");
        Phone.click("cl_learn_home_box_container");
        waitFor("UsersLoginActivity");
        login(PHONE, PASSWORD);
        waitFor("LearnGoodsBuyActivity");
        waitForText("如意宝剩余余额:1250.5");
    }

    @Test
    public void outputPagesToTheEnd() {
        openLearnTab(PHONE, PASSWORD);
        waitForText("tv_learn_home_item_name: 中级学习机"); // bought 24 days ago: 25 daily outputs
        Phone.click("ll_learn_home_item");
        waitFor("LearnGoodsOutputActivity");
        RecyclerView list = (RecyclerView) Phone.find("rv_learn_goods_output_data");
        // The list holds one header row plus pages of 20 outputs.
        assertTrue(Phone.waitUntil(() -> list.getAdapter().getItemCount() == 1 + 20)); // the header and a page
        String firstDay = "tv_learn_goods_output_time: " + LocalDate.now().minusDays(24);
        // Each swipe up loads the next page until the oldest day's row shows; the limit of ten
        // swipes ends the loop if paging never gets there.
        for (int i = 0; i < 10 && !Phone.screen().contains(firstDay); i++) {
            Phone.swipeUp("rv_learn_goods_output_data");
        }
        assertTrue(Phone.screen(), Phone.screen().contains(firstDay));
        // One more swipe past the end must load nothing: the count stays at the header plus 25.
        Phone.swipeUp("rv_learn_goods_output_data");
        assertEquals(1 + 25, list.getAdapter().getItemCount());
    }
}
