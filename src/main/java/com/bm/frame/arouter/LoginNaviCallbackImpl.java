/*
 * Turns an interrupted navigation into a trip to the login screen. It keeps the blocked route's
 * extras and passes its path under LoginJumpPath; lost routes are only logged.
 */
package com.bm.frame.arouter;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bm.library.utils.LogUtil;

/**
 * 登录处理的非拦截器的实现方式回调实现类
 */

public class LoginNaviCallbackImpl implements NavigationCallback {

    @Override
    public void onFound(Postcard postcard) {
    }

    @Override
    public void onLost(Postcard postcard) {
        String path = postcard.getPath();
        LogUtil.d("LoginInterceptor", "5->" + path);
    }

    @Override
    public void onArrival(Postcard postcard) {
    }

    @Override
    public void onInterrupt(Postcard postcard) { // 处理拦截的跳转
        String path = postcard.getPath();
        Bundle bundle = postcard.getExtras();
        LogUtil.d("LoginInterceptor", "3->" + path + ",->" + bundle);
        // The USERS_LOGIN path has no lower-case "/login", so this navigation passes the
        // interceptor instead of being interrupted again.
        ARouter.getInstance().build(ARouterConfig.USERS_LOGIN).
                with(bundle).withString(ARouterConfig.UserLoginJumpPath, path).navigation();
    }
}
