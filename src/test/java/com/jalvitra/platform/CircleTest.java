/*
 * Tests the circle market, where a buyer publishes an order and another account sells to it. The
 * market is reached through the sign-in success dialog on the users tab. The helpers build on each
 * other: toCircle logs in and opens the market; switchTo backs out, logs out and logs in as the
 * other account; bindAndSell makes the seller bind a payee and sell to the newest order;
 * toBuyersNewRecord runs publish through sale so the buyer ends on a fresh unpaid record. The flow
 * tests hop between the two accounts in a fixed order: publish, sell, pay with a proof photo, then
 * confirm or appeal. The remaining tests cover publish checks, a refused sale, screens rebuilt
 * mid-flow and a stopped server.
 */
package com.jalvitra.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;


import com.jalvitra.host.Phone;

import org.junit.Test;

/** The circle market, reached as a person does: the users tab's sign-in dialog, tapped. Seeded: one open order of 13600000001. */
public class CircleTest extends AppTestCase {
    /**
     * The second seeded account acts as buyer. BUYER_TRADE is its trade password, which both
     * publish and payment need.
     */
    private static final String BUYER = "13900000000", BUYER_PASSWORD = "abcdef", BUYER_TRADE = "112233";

    private static void toCircle(String phone, String password) {
        launchToLogin();
        login(phone, password);
        openCircle();
    }

    private static void openCircle() {
        checkIn();
        Phone.click("tv_dialog_success_result_text");
        waitFor("UsersCircleMainActivity");
    }

    /** Signs in from the users tab; the success dialog's text opens the circle. */
    private static void checkIn() {
        waitFor("MainAppActivity");
        Phone.click("tv_main_tab_users");
        Phone.click("tv_users_home_attence");
        waitForText("tv_dialog_success_result_text: 签到成功");
    }

    /** Back to the main screen, log out in the safe center and log in as the other account. */
    private static void switchTo(String phone, String password) {
        // Backs out however deep the caller left off. The safe center's logout ends on the login
        // screen, where the other account logs in.
        while (!Phone.top().getClass().getSimpleName().equals("MainAppActivity")) {
            Phone.back();
        }
        Phone.click("ll_users_home_safe_view");
        waitFor("UsersSafeCenterActivity");
        Phone.click("tv_users_safe_center_out");
        waitFor("UsersLoginActivity");
        login(phone, password);
    }

    /** Binds an Alipay account and bank card, where a buyer pays the seller, from the users tab. */
    private static void bindPayee() {
        waitFor("MainAppActivity");
        Phone.click("tv_main_tab_users");
        Phone.click("ll_users_home_account_view");
        waitForText("tv_users_bind_ali_bank: 绑定支付宝账号和银行卡账号");
        Phone.click("tv_users_bind_ali_bank");
        Phone.type("et_users_bind_people_name", "王明");
        Phone.type("et_users_bind_people_id", "110101199001011234");
        Phone.type("et_users_bind_ali_account", "wangming@example.com");
        Phone.type("et_users_bind_bank_name", "招商银行");
        Phone.type("et_users_bind_bank_account", "6222021234567890123");
        Phone.type("et_users_bind_safe_pwd", "654321");
        Phone.click("tv_users_bind_ali_confirm");
        waitForToast("绑定成功");
        waitFor("UsersBindAccountActivity");
        Phone.back();
    }

    /** The seller binds where to be paid, then sells to the market's first (newest) order. */
    private void bindAndSell() {
        // Starts from whatever screen the buyer left and ends with the sale done on the seller's
        // account.
        switchTo(PHONE, PASSWORD);
        bindPayee();
        openCircle();
        sellFirst(PHONE, "654321");
    }

    private static void publish(String price, String count, String password) {
        Phone.click("tv_circle_main_head_buy");
        Phone.type("et_circle_publish_buy_price", price);
        Phone.type("et_circle_publish_buy_count", count);
        Phone.type("et_circle_publish_buy_pwd", password);
        Phone.click("tv_circle_publish_buy_confirm");
    }

    /** Sells to the market's first (newest) order, with the SMS code the stand-in sent. */
    private void sellFirst(String phone, String tradePassword) {
        // The dialog's checks are passed one at a time. Confirming without a code is refused. The
        // code is then requested and read back from the server through smsCode for the seller's
        // phone. Confirming without the security password is refused. Only the third confirm
        // sells.
        waitForText("tv_circle_main_item_sell");
        Phone.click("tv_circle_main_item_sell");
        waitForText("tv_circle_sell_dialog_confirm");
        Phone.click("tv_circle_sell_dialog_confirm");
        waitForToast("请输入手机验证码");
        Phone.click("tv_circle_sell_dialog_gain");
        waitForToast("验证码已发送！");
        Phone.type("et_circle_sell_dialog_code", mServer.smsCode(phone));
        Phone.click("tv_circle_sell_dialog_confirm");
        waitForToast("请输入安全密码");
        Phone.type("et_circle_sell_dialog_pwd", tradePassword);
        Phone.click("tv_circle_sell_dialog_confirm");
        waitForToast("出售成功");
    }

    /** Opens the newest trade record of the records tab. */
    private static void openNewestRecord() {
        Phone.click("tv_circle_main_tab_log");
        // Records list newest first, so the first name opens the new trade. Waiting for the pay
        // button makes sure the details have loaded.
        waitForText("tv_circle_main_item_name");
        Phone.click("tv_circle_main_item_name");
        waitFor("UsersCircleLogDetailsActivity");
        waitForText("tv_circle_log_details_pay");
    }

    /** The buyer publishes an order of 3 at 2, 13800000000 sells to it, and the buyer opens the new record. */
    private void toBuyersNewRecord() {
        toCircle(BUYER, BUYER_PASSWORD);
        // Orders 3 at a price of 2. The sale that follows makes this record the newest for both
        // accounts.
        publish("2", "3", BUYER_TRADE);
        waitForToast("发布成功");
        bindAndSell();
        switchTo(BUYER, BUYER_PASSWORD);
        openCircle();
        openNewestRecord();
    }

    /** The buyer opens the photo picker from the record's proof slot. */
    private static void openProofPicker() {
        Phone.swipeUp("cv_circle_log_details_container"); // the proof's slot is below the screen's edge
        Phone.click("iv_circle_log_details_proof");
        waitFor("ImageGridActivity");
    }

    /** The buyer picks the picker's newest photo as the proof and pays with it. */
    private static void payWithPickedPhoto() {
        Phone.click("cb_image_grid_check");
        Phone.click("tv_image_grid_complete");
        waitFor("UsersCircleLogDetailsActivity");
        Phone.click("tv_circle_log_details_pay");
        waitForToast("付款成功，等待对方收款");
    }

    /** The buyer picks the gallery's newest photo as the proof and pays. */
    private static void payWithProof() {
        Phone.click("tv_circle_log_details_pay");
        // Paying is refused until a proof is chosen. The picker must list five photos before the
        // newest is ticked.
        waitForToast("请选择支付凭证");
        openProofPicker();
        waitForText("tv_image_grid_complete");
        assertTrue(Phone.waitUntil(() -> rows("rv_image_grid") == 5));
        payWithPickedPhoto();
        assertEquals("已付款", text("tv_circle_log_details_pay"));
        Phone.pullDown("cv_circle_log_details_container"); // back up to the record's state
        // Once refreshed, the record reads as awaiting the seller's receipt.
        assertEquals("待收款", text("tv_circle_log_details_marks"));
    }

    @Test
    public void aPublishedOrderShowsInTheMarketAndUnderMyOrdersUntilCancelled() {
        toCircle(BUYER, BUYER_PASSWORD);
        publish("2.1", "10", BUYER_TRADE);
        waitForToast("发布成功");
        Phone.click("tv_circle_main_tab_buy");
        waitForText("tv_circle_publish_item_price: ￥2.1");
        // The list shows the price, and the total is 2.1 × 10 = 21.0.
        assertEquals("21.0", text("tv_circle_publish_item_total"));
        Phone.click("tv_circle_main_tab_center");
        Phone.back();
        // Leaving through the center tab and reopening reloads the market, which now lists the new
        // order.
        openCircle();
        waitForText("tv_circle_main_item_name: 139****0000");
        assertEquals(3, rows("rv_circle_main_center_data")); // the header, then the new order above the seeded one
        assertEquals("30.0", text("tv_circle_main_buy_value"));

        Phone.click("tv_circle_main_tab_buy");
        waitForText("tv_circle_publish_item_cancel");
        Phone.click("tv_circle_publish_item_cancel");
        waitForToast("取消成功");
        // With its only order cancelled, the buy tab's list is empty and shows the no-data text.
        assertEquals(0, rows("rv_circle_main_log_data"));
        waitForText("tv_circle_main_log_no: 暂无数据");
    }

    @Test
    public void anOrderGoesFromPublishThroughSaleAndPaymentToConfirmedReceipt() {
        toCircle(BUYER, BUYER_PASSWORD);
        publish("2", "10", BUYER_TRADE);
        waitForToast("发布成功");

        bindAndSell();

        switchTo(BUYER, BUYER_PASSWORD);
        openCircle();
        openNewestRecord();
        assertEquals("待付款", text("tv_circle_log_details_marks"));
        // Tapping the payee field copies the seller's bound account to the clipboard; it is read
        // back through the system clipboard service.
        Phone.click("tv_circle_log_details_ali");
        ClipboardManager clipboard = (ClipboardManager) Phone.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wangming@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        payWithProof();

        switchTo(PHONE, PASSWORD);
        openCircle();
        openNewestRecord();
        // On the seller's side the pay button turns into a receipt button. The proof opens in the
        // image pager before receipt is confirmed.
        assertEquals("收款", text("tv_circle_log_details_pay"));
        Phone.swipeUp("cv_circle_log_details_container");
        Phone.click("iv_circle_log_details_proof");
        waitFor("ViewPagerActivity");
        Phone.back();
        Phone.click("tv_circle_log_details_pay");
        waitForToast("收款成功，交易完成");
        Phone.pullDown("cv_circle_log_details_container");
        assertEquals("完成", text("tv_circle_log_details_marks"));
        Phone.back();
        waitFor("UsersCircleMainActivity");
        assertEquals("完成", text("tv_circle_main_item_marks")); // handed back to the list

        switchTo(BUYER, BUYER_PASSWORD);
        waitFor("MainAppActivity");
        Phone.click("tv_main_tab_users");
        // The buyer's box figure is polled until it includes the 10 units bought.
        assertTrue(Phone.waitUntil(() -> text("tv_users_home_box").contains("10.0")));
    }

    @Test
    public void theSellerAppealsAPaidRecord() {
        toBuyersNewRecord();
        payWithProof();

        switchTo(PHONE, PASSWORD);
        openCircle();
        openNewestRecord();
        // Confirming with empty content is refused. Once text is given, the record and the list
        // both show the appeal mark, and reopening the record shows the appeal as pending.
        Phone.click("tv_circle_log_details_appeal");
        Phone.click("tv_circle_log_appeal_confirm");
        waitForToast("请输入申诉内容");
        Phone.type("et_circle_log_appeal_content", "对方付款金额不符");
        Phone.click("tv_circle_log_appeal_confirm");
        waitForToast("确认申诉成功");
        assertEquals("申诉", text("tv_circle_log_details_marks"));
        Phone.back();
        assertEquals("申诉", text("tv_circle_main_item_marks"));
        Phone.click("tv_circle_main_item_name");
        waitForText("tv_circle_log_details_appeal: 申诉中");
    }

    @Test
    public void publishChecksPriceQuantityAndTradePassword() {
        toCircle(BUYER, BUYER_PASSWORD);
        Phone.click("tv_circle_main_head_buy");
        Phone.click("tv_circle_publish_buy_confirm");
        waitForToast("请输入想购买的价格");
        Phone.type("et_circle_publish_buy_price", "0");
        Phone.click("tv_circle_publish_buy_confirm");
        waitForToast("购买的价格须大于0");
        Phone.type("et_circle_publish_buy_price", "1.5");
        Phone.type("et_circle_publish_buy_count", "0"); // a leading zero is cleared as it is typed
        Phone.click("tv_circle_publish_buy_confirm");
        waitForToast("请输入购买数量");
        Phone.type("et_circle_publish_buy_count", "4");
        // The title's total updates as the count is typed: 1.5 × 4 = 6.0.
        assertTrue(text("tv_circle_publish_buy_title").contains("总额:6.0"));
        Phone.click("tv_circle_publish_buy_confirm");
        waitForToast("请输入安全密码");
        // A well-formed but wrong trade password reaches the server, which rejects it.
        Phone.type("et_circle_publish_buy_pwd", "000000");
        Phone.click("tv_circle_publish_buy_confirm");
        waitForToast("交易密码错误");
    }

    @Test
    public void sellingIsRefusedWhereTheStandInSaysNo() {
        toCircle(PHONE, PASSWORD); // has bound no account to be paid at
        // This account has no payee in this test, so the sale is refused before the dialog opens,
        // and the screen dump must lack the dialog's confirm button.
        waitForText("tv_circle_main_item_name: 136****0001");
        Phone.click("tv_circle_main_item_sell");
        waitForToast("请先绑定收款账户");
        assertFalse(Phone.screen().contains("tv_circle_sell_dialog_confirm"));
    }

    @Test
    public void theRecordsShowTheOtherPartysPhone() {
        toCircle(BUYER, BUYER_PASSWORD); // bought from 13800000000 yesterday
        Phone.click("tv_circle_main_tab_log");
        waitForText("tv_circle_main_item_name: 138****0000");
    }

    @Test
    public void theSellDialogSendsItsCodeAfterTheScreenIsRecreated() {
        launchToLogin();
        login(PHONE, PASSWORD);
        bindPayee();
        openCircle();
        waitForText("tv_circle_main_item_sell");
        Phone.click("tv_circle_main_item_sell");
        waitForText("tv_circle_sell_dialog_gain");
        Phone.recreate(); // the phone's settings change: the dialog comes back without its order's data
        // Requesting the code from the rebuilt dialog must still reach the server and show the
        // sent toast.
        Phone.click("tv_circle_sell_dialog_gain");
        waitForToast("验证码已发送！");
    }

    @Test
    public void aProofPickedWhileTheRecordIsRecreatedIsPaidWith() {
        toBuyersNewRecord();
        openProofPicker();
        Phone.recreate(); // the phone's settings change while the picker is open
        // After the rebuild the picker reloads its five photos, and the photo picked must still
        // pay the record.
        assertTrue(Phone.waitUntil(() -> rows("rv_image_grid") == 5));
        payWithPickedPhoto();
    }

    @Test
    public void anExpiredLoginSendsTheMarketToTheLoginScreen() {
        launchToLogin();
        login(PHONE, PASSWORD);
        checkIn();
        mServer.stop(); // a restarted server has forgotten every login
        startServer();
        // The market's first request carries a login the new server does not know, which sends the
        // app to the login screen.
        Phone.click("tv_dialog_success_result_text");
        waitFor("UsersLoginActivity");
    }

    @Test
    public void aFailedMarketReplyLeavesTheScreenUsable() {
        launchToLogin();
        login(PHONE, PASSWORD);
        checkIn();
        mServer.stop();
        // With no server, the market screen still opens, shows the failure toast and keeps a
        // current value of 0. The rules screen still opens from the title bar's right menu, with
        // its text.
        Phone.click("tv_dialog_success_result_text");
        waitFor("UsersCircleMainActivity");
        waitForToast("网络请求失败");
        assertEquals("0", text("tv_circle_main_current_value"));
        Phone.click("tv_common_title_bar_menu_right");
        waitFor("UsersCircleRuleActivity");
        assertTrue(text("tv_user_circle_rule_content").startsWith("1. 未实名认证的用户"));
        mServer = null;
    }
}
