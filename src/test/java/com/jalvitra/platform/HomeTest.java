/*
 * Robolectric tests that drive the logged-in home tab through Phone's clicks, waits and screen
 * dumps, and check what the app shows against the answers of mServer, the test server these tests
 * reach through AppTestCase. Most tests start with openHome, which returns only once the header
 * shows the contribution level, so later checks run on a loaded screen. The business-school tests
 * then chain openBusinessSchool. Some tests change mServer's answers, or restart it, partway
 * through and then act again, so the order of steps inside a test matters.
 */
package com.jalvitra.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalvitra.host.Phone;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class HomeTest extends AppTestCase {

    /** Logs in; the main screen opens on the home tab, whose header fills from the stand-in. */
    private static void openHome() {
        launchToLogin();
        login(PHONE, PASSWORD);
        waitFor("MainAppActivity");
        // Waiting on the level text, and not only on the activity, makes sure the account request
        // has answered before any test reads the header.
        assertTrue(Phone.waitUntil(() -> text("tv_home_main_top_devote").contains("V3")));
    }

    private static void openBusinessSchool() {
        // The suffix after the colon selects one of several views sharing this id, here the plate
        // that opens the business school.
        Phone.click("tv_home_main_plate_name:3");
        waitFor("HomeBusinessSchoolsActivity");
    }

    @Test
    public void headerShowsTheAccountFromTheStandIn() {
        openHome();
        assertEquals(PHONE, text("tv_home_main_top_id"));
        assertEquals("邀请码 :K8M2QA", text("tv_home_main_top_invite"));
        // The two trailing spaces are part of the expected text, so this assertion fails if the
        // label's padding changes.
        assertEquals("达人:A  ", text("tv_home_main_top_popularize"));
        assertEquals("贡献等级:V3", text("tv_home_main_top_devote"));
    }

    @Test
    public void updatePromptShowsForANewerVersionAndNotForTheSameOne() {
        openHome(); // the stand-in offers 0.25, the app's own version
        // The marquee appearing shows that the home requests have been answered, so the check that
        // no dialog is shown is not made too early.
        assertTrue(Phone.waitUntil(() -> Phone.screen().contains("tv_home_notice_marquee_text")));
        assertFalse(Phone.screen().contains("-- dialog"));
        // A higher published version plus a relaunch makes the app check again at start-up; the
        // prompt must carry the release notes, and cancelling must close it.
        mServer.publishAppVersion("v0.26");
        Phone.launch();
        waitFor("MainAppActivity");
        assertTrue(Phone.waitUntil(() -> Phone.screen().contains("iv_ttf_app_update_msg: 1. 首页新增商学院 2. 修复已知问题")));
        Phone.click("tv_common_dialog_bottom_manage"); // 取消
        assertFalse(Phone.screen().contains("-- dialog"));
    }

    @Test
    public void aNoticeOpensItsDetailsWithItsText() {
        openHome();
        // Notices load after the header, so the title is awaited before it is clicked.
        assertTrue(Phone.waitUntil(() -> text("tv_home_notice_marquee_text").equals("系统维护通知")));
        Phone.click("tv_home_notice_marquee_text");
        waitFor("HomeNoticeDetailsActivity");
        // trim() drops the whitespace around the details text, which the assertion does not care
        // about.
        assertEquals("本周日 02:00-04:00 系统维护，期间暂停服务。", text("tv_home_notice_details_text").trim());
    }

    @Test
    public void eachPlateOpensItsScreenOrItsToast() {
        openHome();
        Phone.click("tv_home_main_plate_name:2");
        waitFor("HomeAdviceMainActivity");
        Phone.back();
        openBusinessSchool();
        Phone.back();
        // Plates 5, 7 and 8 open no screen and only toast; resetting the shadow toasts before each
        // click keeps an earlier toast from satisfying showedToast.
        for (int plate : new int[]{5, 7, 8}) {
            ShadowToast.reset();
            Phone.click("tv_home_main_plate_name:" + plate);
            assertTrue(ShadowToast.showedToast("敬请期待"));
        }
    }

    @Test
    public void businessSchoolTabsShowTheirRows() {
        openHome();
        openBusinessSchool();
        assertTrue(Phone.waitUntil(() -> text("tv_business_schools_fragment_title").equals("新手入门指南")));
        // Each rll_business_schools_* row switches the school's tab, and each tab's content is
        // awaited because its list loads after the click.
        Phone.click("rll_business_schools_two");
        assertTrue(Phone.waitUntil(() -> Phone.screen().contains("3.忘记登录密码怎么办？")));
        assertEquals("答案：在首页复制邀请码发给好友，好友注册时填写即可。", text("tv_business_item_two_content"));
        Phone.click("rll_business_schools_three");
        assertTrue(Phone.waitUntil(() -> Phone.screen().contains("tv_business_item_three_title: 第二课：团队经营")));
        Phone.click("rll_business_schools_four");
        assertTrue(Phone.waitUntil(() -> Phone.screen().contains("tv_business_item_four_title: 视频课：新手上路")));
    }

    @Test
    public void anAudioDownloadLandsInTheAppsFolderThroughTheMainScreen() {
        openHome();
        openBusinessSchool();
        Phone.click("rll_business_schools_three");
        assertTrue(Phone.waitUntil(() -> Phone.screen().contains("第二课：团队经营")));
        // Index 2 picks the download icon of the second lesson row; the dialog that follows must
        // name the lesson before the download is confirmed.
        Phone.click("iv_business_schools_voice_down:2");
        Phone.click("tv_business_dialog_down_voice");
        assertTrue(Phone.screen().contains("是否下载文件 第二课：团队经营"));
        Phone.click("tv_common_dialog_bottom_confirm"); // 下载
        File file = new File(Phone.app().getFilesDir(), "voice/lesson-2.wav");
        // The download counts as done only when the saved file reaches exactly the 4044 bytes the
        // server sends, so a partly written file does not pass.
        assertTrue(Phone.waitUntil(() -> file.length() == 4044));
    }

    @Test
    public void anAudioLessonPlaysWithItsTimeAndPauses() {
        openHome();
        openBusinessSchool();
        Phone.click("rll_business_schools_three");
        assertTrue(Phone.waitUntil(() -> Phone.screen().contains("第二课：团队经营")));
        Phone.click("iv_business_schools_voice_play:2");
        // Playing lesson 2 must advance its own time to 0:02 while row 1 stays at 0:00; a second
        // tap pauses it, and the time read before idling 2000 ms must be unchanged afterwards.
        waitForText("第二课：团队经营\n  tv_business_schools_voice_time: 0:02");
        assertEquals("0:00", text("tv_business_schools_voice_time:1"));
        Phone.click("iv_business_schools_voice_play:2");
        String paused = text("tv_business_schools_voice_time:2");
        Phone.idle(2000);
        assertEquals(paused, text("tv_business_schools_voice_time:2"));
    }

    @Test
    public void theVideoLessonPlaysAfterItsStartTap() {
        openHome();
        openBusinessSchool();
        Phone.click("rll_business_schools_four");
        assertTrue(Phone.waitUntil(() -> Phone.screen().contains("视频课：新手上路")));
        Phone.click("start");
        // After the start tap, tapping the video surface reveals the controls with the 03:00
        // total, and the current time moving off 00:00 shows that playback runs.
        assertFalse(Phone.screen().contains("-- dialog")); // on Wi-Fi: no mobile-data prompt
        Phone.click("surface_container"); // a tap on the video shows its controls
        assertTrue(Phone.screen().contains("total: 03:00"));
        assertTrue(Phone.waitUntil(() -> !text("current").equals("00:00")));
    }

    @Test
    public void theAvatarChangeUploadsAPickedImageAndTheHeaderThenShowsIt() {
        openHome();
        Phone.click("iv_home_main_top_avatar");
        waitFor("ImageGridActivity");
        // The grid fills asynchronously, so a thumbnail view is awaited before one is clicked.
        assertTrue(Phone.waitUntil(() -> Phone.top().findViewById(R.id.iv_image_grid_thumb) != null));
        Phone.click("iv_image_grid_thumb:1"); // the newest photo, 640 x 480 in #F9A825
        waitFor("MainAppActivity");
        ImageView avatar = (ImageView) Phone.find("iv_home_main_top_avatar");
        assertTrue(Phone.waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable));
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // Only the centre pixel is sampled and compared with F9 A8 25; a summed channel difference
        // under 30 allows scaling and compression to shift the colour slightly.
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Math.abs(Color.red(pixel) - 0xF9) + Math.abs(Color.green(pixel) - 0xA8) + Math.abs(Color.blue(pixel) - 0x25) < 30);
    }

    @Test
    public void anAvatarPickedWhileTheHomeIsRecreatedIsUploaded() {
        openHome();
        Phone.click("iv_home_main_top_avatar");
        waitFor("ImageGridActivity");
        // Recreating while the picker is on top rebuilds the screens beneath it, so the pick must
        // still reach the new home screen and start the upload.
        Phone.recreate(); // the phone's settings change while the picker is open
        assertTrue(Phone.waitUntil(() -> Phone.top().findViewById(R.id.iv_image_grid_thumb) != null));
        Phone.click("iv_image_grid_thumb:1");
        waitFor("MainAppActivity");
        assertTrue(Phone.waitUntil(() -> ((ImageView) Phone.find("iv_home_main_top_avatar")).getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void aRefusalShowsTheServerMessageAndALoginReplySendsToLogin() {
        openHome();
        openBusinessSchool();
        // With column 2 removed, the server refuses that tab, and its message must appear as a
        // toast.
        mServer.removeBusinessColumn("2");
        Phone.click("rll_business_schools_two");
        waitForToast("该栏目已下架");
        mServer.stop(); // a restarted server has forgotten every login
        // The next request after the restart gets a login reply, which must both toast and open
        // the login screen.
        startServer();
        Phone.click("rll_business_schools_three");
        waitForToast("请重新登录");
        waitFor("UsersLoginActivity");
    }
}
