package com.jalvitra.platform;

import com.bm.frame.base.FrameApplication;

public class AppApplication extends FrameApplication {
}
