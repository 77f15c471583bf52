/*
 * Base for the app tests. Robolectric boots the app, and each test gets a new BackendServer on the
 * port of the app's configured base url. After each test the server stops and Phone is reset. The
 * static helpers drive the app through Phone by view id names and put the printed screen into
 * failure messages.
 */
package com.jalvitra.platform;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bm.library.utils.SpUtils;
import com.jalvitra.host.BackendServer;
import com.jalvitra.host.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Each test boots the app from its manifest as on a new phone, against a freshly seeded backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final String PHONE = "13800000000", PASSWORD = "123456";
    protected BackendServer mServer;

    @Before
    public void startServer() {
        // The port is taken from the app's own base-url string, so the app's requests reach this
        // server without any test-only setting.
        mServer = BackendServer.start(Uri.parse(Phone.app().getString(R.string.app_http_base_url)).getPort());
    }

    @After
    public void resetPhone() throws Exception {
        // mServer is null when a test stopped the server itself.
        if (mServer != null) mServer.stop();
        Phone.reset();
    }

    /** A later start (guide seen) without a token: the gate shows the login screen. */
    protected static void launchToLogin() {
        // Saving the guide mark skips the first-start guide, so launch goes from splash to the
        // login gate.
        SpUtils.getInstance().save("TtfGuideMarks", "HasShowGuide");
        Phone.launch();
        waitFor("UsersLoginActivity");
    }

    protected static void login(String phone, String password) {
        Phone.type("et_users_login_phone", phone);
        Phone.type("et_users_login_pwd", password);
        Phone.click("tv_users_login_btn");
    }

    protected static void waitFor(String activity) {
        // The failure message prints the whole screen, so a wrong activity shows what was on top
        // instead.
        assertTrue("expected " + activity + ", was " + Phone.screen(),
                Phone.waitUntil(() -> Phone.top() != null && Phone.top().getClass().getSimpleName().equals(activity)));
    }

    /** Waits until the printed screen (activity, shown texts with their id names, toast, dialog) holds shown. */
    protected static void waitForText(String shown) {
        assertTrue("expected " + shown + ", was " + Phone.screen(), Phone.waitUntil(() -> Phone.screen().contains(shown)));
    }

    protected static String text(String idName) {
        return ((TextView) Phone.find(idName)).getText().toString();
    }

    protected static int rows(String list) {
        // Counts the adapter's items, not the views on screen, so rows scrolled out of view still
        // count.
        return ((RecyclerView) Phone.find(list)).getAdapter().getItemCount();
    }

    /** The latest toast, or an earlier one when the leak watcher's own toast (a custom view) came after it. */
    protected static void waitForToast(String text) {
        assertTrue("expected toast " + text + ", was " + Phone.screen(),
                Phone.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())
                        || ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                        && ShadowToast.showedToast(text)));
    }
}
