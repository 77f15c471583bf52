package com.jalvitra.platform;

import com.jalvitra.host.Phone;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test boots the app from its manifest as on a new phone. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @After
    public void resetPhone() throws Exception {
        Phone.reset();
    }
}
