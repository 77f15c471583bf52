/*
 * Drives the app from the login screen into the users tab through the Phone helper and checks each
 * users-tab screen against what the backend holds for the seeded accounts. Every test starts with
 * toUsersTab, and pageToEnd is the shared check for paged lists. Screens are read as text dumps of
 * "id: text" lines, so assertions match view ids together with their shown text.
 */
package com.jalvitra.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.bm.library.utils.CommonUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalvitra.host.Phone;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class UsersTabTest extends AppTestCase {

    /**
     * Login must reach MainAppActivity before the users tab button exists, so the wait sits
     * between login and the tab click.
     */
    private static void toUsersTab(String phone, String password) {
        launchToLogin();
        login(phone, password);
        waitFor("MainAppActivity");
        Phone.click("tv_main_tab_users");
    }

    /** Waits for the first page (20 rows), then swipes up over the list until it holds all rows. */
    private static void pageToEnd(String list, int total) {
        assertTrue(Phone.waitUntil(() -> rows(list) == 20));
        // Swipes only while rows are missing and at most 8 times, so a list that stops growing
        // ends the loop and fails the assertion below with its row count; with 22 rows, one swipe
        // that fetches the 2-row second page is enough.
        for (int i = 0; i < 8 && rows(list) < total; i++) {
            Phone.swipeUp(list);
        }
        assertTrue("rows of " + list + ": " + rows(list), Phone.waitUntil(() -> rows(list) == total));
    }

    @Test
    public void everyListShowsTheAccountsRowsAndPagesToTheEnd() {
        toUsersTab(PHONE, PASSWORD);
        for (String list : new String[]{"box", "lively", "devote", "team"}) {
            // The lively list's button is tv_users_home_active, while the other three follow
            // tv_users_home_<list>.
            Phone.click(list.equals("lively") ? "tv_users_home_active" : "tv_users_home_" + list);
            // Each list is expected to hold 22 rows for this account: a full first page of 20,
            // then 2 more.
            pageToEnd("rv_users_" + list + "_list_data", 22);
            if (list.equals("team")) {
                assertTrue(text("tv_users_team_people_count").contains("24"));
                // The team screen's second tab refills the same list, expected with 2 rows.
                Phone.click("tv_team_list_tab_second");
                assertTrue(Phone.waitUntil(() -> rows("rv_users_team_list_data") == 2));
            }
            // Back returns to the users tab, so the next list button can be found.
            Phone.back();
        }
        Phone.click("tv_users_home_game");
        // Both taps hit the same id because each screen has its own right menu there: the first
        // tap is on the search screen, the second on the screen it opened.
        Phone.click("tv_common_title_bar_menu_right"); // 互转
        Phone.click("tv_common_title_bar_menu_right"); // 转账明细
        waitFor("UsersGameBillActivity");
        pageToEnd("rv_users_game_bill_data", 22);
    }

    @Test
    public void aListFlungPastItsLoadPointInOneStepLoadsTheNextPage() {
        toUsersTab(PHONE, PASSWORD);
        Phone.click("tv_users_home_devote");
        assertTrue(Phone.waitUntil(() -> rows("rv_users_devote_list_data") == 20));
        ((RecyclerView) Phone.find("rv_users_devote_list_data")).scrollBy(0, 100000); // a fling's one step to the end
        // The scrollBy above passes all 20 rows in a single step and sends no touch events, so
        // only a reaction to the scroll itself can bring in the 2 remaining rows.
        assertTrue(Phone.waitUntil(() -> rows("rv_users_devote_list_data") == 22));
    }

    @Test
    public void walletShowsItsBalanceAndShareShowsTheInviteCode() {
        toUsersTab(PHONE, PASSWORD);
        Phone.click("tv_users_home_wallet");
        waitFor("UsersWalletBalanceActivity");
        // startsWith lets text such as a unit follow the amount.
        assertTrue(text("tv_users_wallet_value_text").startsWith("88.00"));
        Phone.back();
        Phone.click("tv_users_home_share");
        // K8M2QA is the invite code that the backend's shareAddress answer carries for PHONE's
        // account.
        assertTrue(Phone.waitUntil(() -> text("tv_users_team_share_invite").equals("K8M2QA")));
    }

    @Test
    public void theShareScreensSavedQrCodeDecodesToTheShownInviteLink() throws Exception {
        toUsersTab(PHONE, PASSWORD);
        Phone.click("tv_users_home_share");
        waitForText("tv_users_team_share_link: http");
        Phone.click("tv_users_team_share_save");
        waitForToast("已保存");
        // Takes the first entry of the app's Image folder, so it relies on this save being the
        // only file there.
        BufferedImage img = ImageIO.read(new File(CommonUtils.getAppDataUrl(), "Image").listFiles()[0]);
        // getRGB with offset 0 and a scan width equal to the image width gives one ARGB int per
        // pixel, row by row, which is the layout RGBLuminanceSource reads.
        int[] pixels = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(img.getWidth(), img.getHeight(), pixels)));
        assertEquals(360, img.getWidth());
        // Decoding proves that the saved picture holds the very link shown on screen, not just any
        // QR code.
        assertEquals(text("tv_users_team_share_link"), new QRCodeReader().decode(bitmap).getText());
    }

    @Test
    public void anAccountWithoutRowsSeesTheEmptyView() {
        // An account expected to have no devote rows.
        toUsersTab("13900000000", "abcdef");
        Phone.click("tv_users_home_devote");
        waitFor("UsersDevoteListActivity");
        assertTrue(Phone.waitUntil(() -> text("tv_users_devote_list_no").equals("暂无数据")));
        assertEquals(0, rows("rv_users_devote_list_data"));
    }

    @Test
    public void theGameSearchOnEnterListsTheOtherAccountsThatContainTheQuery() {
        toUsersTab(PHONE, PASSWORD);
        Phone.click("tv_users_home_game");
        waitFor("UsersGameSearchActivity");
        // Enter on the empty field is expected to give the toast 请输入搜索内容, the same text the
        // backend refuses a blank searchQ with.
        Phone.enter("et_users_game_search_input");
        waitForText("-- toast: 请输入搜索内容");
        Phone.type("et_users_game_search_input", "0000001");
        Phone.enter("et_users_game_search_input");
        // The backend lists every other account whose name contains the query, so 0000001 matches
        // 12 accounts, such as 13600000001 and 13600000010; isShown checks that the list is
        // visible, not just filled.
        assertTrue(Phone.waitUntil(() -> Phone.find("rv_users_game_search_data").isShown() && rows("rv_users_game_search_data") == 12));
        // The two rows must be adjacent and in this order, because the backend answers in its
        // account order.
        assertTrue(Phone.screen().contains("tv_users_search_item_text: 13600000001\n  tv_users_search_item_text: 13600000010\n"));
    }

    @Test
    public void transferMovesTheAmountToTheOtherAccountAndShowsInTheBill() {
        toUsersTab(PHONE, PASSWORD);
        Phone.click("tv_users_home_game");
        waitFor("UsersGameSearchActivity");
        // 1390 matches 13900000000; the backend leaves the searching account out of its own
        // results.
        Phone.type("et_users_game_search_input", "1390");
        Phone.enter("et_users_game_search_input");
        assertTrue(Phone.waitUntil(() -> Phone.screen().contains("tv_users_search_item_text: 13900000000")));
        Phone.click("tv_users_search_item_text");
        waitFor("UsersGameConvertActivity");
        assertEquals("13900000000", text("et_users_game_convert_account"));
        // PHONE's account starts with 1250.5 如意宝 available to transfer.
        assertTrue(Phone.waitUntil(() -> text("tv_users_convert_box_expense").equals("可转出数量：1250.5 如意宝")));

        // Each confirm below is refused until the next field is right, in the order the toasts
        // expect: code, trade password, then the correct trade password.
        Phone.type("et_users_game_convert_number", "100");
        Phone.click("tv_users_game_convert_confirm");
        waitForToast("请输入验证码");
        // Asks for an SMS code to PHONE; smsCode then reads that same unused code from the
        // backend's memory.
        Phone.click("tv_users_game_convert_gain");
        waitForToast("验证码已发送！");
        Phone.type("et_users_game_convert_code", mServer.smsCode(PHONE));
        Phone.click("tv_users_game_convert_confirm");
        waitForToast("请输入交易密码");
        Phone.type("et_users_game_convert_pwd", "000000");
        Phone.click("tv_users_game_convert_confirm");
        waitForToast("交易密码错误");
        // The backend checks the trade password before it uses up the SMS code, so the refused
        // 000000 attempt leaves the code valid for this retry.
        Phone.type("et_users_game_convert_pwd", "654321");
        Phone.click("tv_users_game_convert_confirm");
        waitForToast("转出成功");
        waitFor("UsersGameSearchActivity");

        Phone.click("tv_common_title_bar_menu_right"); // 互转
        // The backend subtracts with BigDecimal, so 1250.5 minus 100 shows exactly 1150.5.
        assertTrue(Phone.waitUntil(() -> text("tv_users_convert_box_expense").equals("可转出数量：1150.5 如意宝")));
        Phone.click("tv_common_title_bar_menu_right"); // 转账明细
        assertTrue(Phone.waitUntil(() -> Phone.screen().contains("tv_game_bill_item_account: 13900000000")));
        assertEquals("转账到", text("tv_game_bill_item_marks"));
        // The backend stores the quantity with trailing zeros stripped, so 100 rather than 100.0.
        assertEquals("100如意宝", text("tv_game_bill_item_box"));
        // Three backs leave the bill, the transfer screen and the search screen, in that order, to
        // reach the users tab.
        Phone.back();
        Phone.back();
        Phone.back();
        // Logging out through the safety center returns to the login screen, where the receiving
        // account signs in.
        Phone.click("ll_users_home_safe_view");
        Phone.click("tv_users_safe_center_out");
        waitFor("UsersLoginActivity");
        login("13900000000", "abcdef");
        waitFor("MainAppActivity");
        Phone.click("tv_main_tab_users");
        // The receiving account's balance now includes the 100 transferred.
        assertTrue(Phone.waitUntil(() -> text("tv_users_home_box").contains("100")));
    }

    @Test
    public void signInShowsTheDialogWhoseTapOpensTheCircle() {
        toUsersTab(PHONE, PASSWORD);
        Phone.click("tv_users_home_attence");
        assertTrue(Phone.waitUntil(() -> Phone.screen().contains("tv_dialog_success_result_text: 签到成功")));
        Phone.click("tv_dialog_success_result_text");
        waitFor("UsersCircleMainActivity");
    }
}
