/*
 * Runs as one JUnit test: it applies the ';'-separated steps in order, prints the screen after
 * each step, and stops the backend even when a step throws.
 */
package com.jalvitra.host;

import android.net.Uri;

import com.jalvitra.platform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Host part, not app code: the README's start command. It starts the backend stand-in on the port of the app's
 * base URL setting, boots the app from its manifest in Robolectric, then follows the steps of -Dsteps
 * ("type ID TEXT; sms ID PHONE; click ID; tap TEXT; swipe ID; pull ID; enter ID; back; wait MS", separated by ';'),
 * printing the screen after each; "sms ID PHONE" types into view ID the code that the backend stand-in last sent to
 * PHONE, "pull ID" draws a finger down over it and "enter ID" presses the keyboard's Enter key on it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRun {

    @Test
    public void run() {
        BackendServer server = BackendServer.start(Uri.parse(Phone.app().getString(R.string.app_http_base_url)).getPort());
        try {
            Phone.launch();
            System.out.println(Phone.screen());
            for (String step : System.getProperty("steps", "wait 3000").split(";")) {
                String[] words = step.trim().split(" ", 3);
                if (words[0].equals("click")) {
                    Phone.click(words[1]);
                } else if (words[0].equals("tap")) {
                    Phone.tap(step.trim().substring(4));
                } else if (words[0].equals("type")) {
                    Phone.type(words[1], words.length > 2 ? words[2] : "");
                } else if (words[0].equals("sms")) {
                    Phone.type(words[1], server.smsCode(words[2]));
                } else if (words[0].equals("swipe")) {
                    Phone.swipeUp(words[1]);
                } else if (words[0].equals("pull")) {
                    Phone.pullDown(words[1]);
                } else if (words[0].equals("enter")) {
                    Phone.enter(words[1]);
                } else if (words[0].equals("back")) {
                    Phone.back();
                } else if (words[0].equals("wait")) {
                    Phone.rest(Long.parseLong(words[1]));
                } else if (!words[0].isEmpty()) {
                    throw new IllegalArgumentException("unknown step: " + step);
                }
                System.out.println("> " + step.trim() + "\n" + Phone.screen());
            }
        } finally {
            server.stop();
        }
    }
}
