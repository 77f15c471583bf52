/*
 * Checks the first start of a fresh install: start-up tasks, the splash handing over to the guide,
 * paging through the guide, and leaving it. The guide appears because no guide mark is saved yet.
 */
package com.jalvitra.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bm.library.http.HttpUtils;
import com.bm.library.utils.SpUtils;
import com.jalvitra.host.Phone;
import com.jalvitra.platform.splash.SplashActivity;
import com.jalvitra.platform.splash.SplashGuideActivity;

import org.junit.Test;

public class AppStartTest extends AppTestCase {

    @Test
    public void applicationStartRunsItsTasks() {
        assertNotNull(HttpUtils.mHandler);
        assertNotNull(ARouter.getInstance().build("/users/UsersLoginAct"));
        // The default uncaught-exception handler must come from the library package, which shows
        // the crash handler was installed at start.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("com.bm.library"));
    }

    @Test
    public void firstStartShowsTheGuideOnceNoAdLoads() {
        assertTrue(Phone.launch() instanceof SplashActivity);
        assertTrue(Phone.waitUntil(() -> Phone.top() instanceof SplashGuideActivity));
    }

    @Test
    public void guidePagesGoBothWaysAndStopAtTheEnds() {
        Phone.launch();
        Phone.waitUntil(() -> Phone.top() instanceof SplashGuideActivity);
        ViewPager pager = (ViewPager) Phone.find("vp_splash_guide_view");
        Phone.click("tv_splash_guide_next");
        Phone.click("tv_splash_guide_next");
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, Phone.find("tv_splash_guide_enter").getVisibility());
        // performClick on the activity's own view reaches the button whatever its state. Next on
        // the last page must still leave the pager at page 2.
        Phone.top().findViewById(R.id.tv_splash_guide_next).performClick();
        assertEquals(2, pager.getCurrentItem());
        Phone.click("tv_splash_guide_prev");
        Phone.click("tv_splash_guide_prev");
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, Phone.top().findViewById(R.id.tv_splash_guide_prev).getVisibility());
        // Idling lets posted work and animations finish before the hidden prev button is clicked
        // directly; the first page must stay at item 0.
        Phone.idle(600);
        Phone.top().findViewById(R.id.tv_splash_guide_prev).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void enterSavesTheGuideMarkAndAsksForTheMainScreen() {
        Phone.launch();
        Phone.waitUntil(() -> Phone.top() instanceof SplashGuideActivity);
        Phone.click("tv_splash_guide_next");
        Phone.click("tv_splash_guide_next");
        Phone.click("tv_splash_guide_enter");
        assertEquals("HasShowGuide", SpUtils.getInstance().getString("TtfGuideMarks", ""));
        waitFor("UsersLoginActivity");
        assertEquals("/main/login/MainAppAct", Phone.top().getIntent().getStringExtra("LoginJumpPath"));
        // Depth 1 means the splash and guide screens finished, leaving only login on the stack.
        assertEquals(1, Phone.depth());
    }
}
