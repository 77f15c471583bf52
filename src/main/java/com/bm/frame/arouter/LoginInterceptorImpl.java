/*
 * Gates ARouter navigation on login state. A non-empty AppUserToken in SpUtils lets every route
 * through; without one, any path containing "/login" is stopped and the rest continue. An
 * interrupt is reported to the navigation's callback, if one was given.
 */
package com.bm.frame.arouter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.bm.library.utils.LogUtil;
import com.bm.library.utils.SpUtils;

/**
 * 登录拦截器：未登录时拦截路径中带有登录标记的跳转
 */
@Interceptor(priority = 1)
public class LoginInterceptorImpl implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String path = postcard.getPath();
        LogUtil.d("LoginInterceptor", "1->" + path);
        if (!TextUtils.isEmpty(SpUtils.getInstance().getString("AppUserToken", ""))) {// 已登录
            callback.onContinue(postcard);
        } else if (!TextUtils.isEmpty(path) && path.contains(ARouterConfig.UserLoginMarks)) {
            // A null exception still makes ARouter report the interrupt to the caller's
            // NavigationCallback with the original postcard.
            callback.onInterrupt(null);
        } else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {// 拦截器的初始化，会在sdk初始化的时候调用该方法，仅会调用一次
        LogUtil.d("LoginInterceptor", "2->\u8def\u7531\u767b\u5f55\u62e6\u622a\u5668\u521d\u59cb\u5316\u6210\u529f");
    }
}
