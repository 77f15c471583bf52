/*
 * Opens screens by ARouter route path instead of by class. Each helper builds a Postcard for a
 * path from ARouterConfig or from the caller, attaches extras under fixed string keys and calls
 * navigation. Overloads that take an Activity and a request code start the target for a result, so
 * the result comes back to that Activity's onActivityResult. startMainActivity is the only helper
 * that passes a NavigationCallback (LoginNaviCallbackImpl), so it is the only one redirected to
 * login when LoginInterceptorImpl interrupts a route for a user without a token.
 */
package com.bm.frame.arouter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bm.frame.R;
import com.bm.library.base.BaseApplication;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.base.mvp.base.BaseMvpFragment;

import java.io.Serializable;

public class ARouteUtils {

    // 通过ARouter获取跳转的Fragment
    public static BaseMvpFragment getFragment(String path) {
        // For a fragment route, ARouter creates a new instance on each call. The cast throws
        // ClassCastException if the registered class is not a BaseMvpFragment, and an unknown path
        // yields null, which the cast passes through.
        return (BaseMvpFragment) ARouter.getInstance().build(path).navigation();
    }

    // 通过ARouter获取跳转的Activity
    public static BaseMvpActivity getActivity(String path) {
        return (BaseMvpActivity) ARouter.getInstance().build(path).navigation();
    }

    // 启动指定的Activity
    public static void startActivity(String path) {
        // With no context, ARouter launches from the application context it was initialised with
        // and adds FLAG_ACTIVITY_NEW_TASK.
        ARouter.getInstance().build(path).navigation();
    }

    // 启动指定的Activity
    public static void startActivity(Activity activity, String path, int requestCode) {
        // A requestCode of 0 or more makes ARouter call startActivityForResult on activity, so the
        // result arrives in activity.onActivityResult with that same code.
        ARouter.getInstance().build(path).navigation(activity, requestCode);
    }

    // 启动MainAppActivity
    public static void startMainActivity(Context context) {
        // With the application context as fallback, ARouter adds FLAG_ACTIVITY_NEW_TASK and skips
        // the slide transition, because it only applies transitions for an Activity context.
        if (context == null) context = BaseApplication.getContext();
        // MAIN_APP_VIEW contains "/login", so without a stored token the interceptor stops it, and
        // the callback reroutes to USERS_LOGIN carrying this path.
        ARouter.getInstance().build(ARouterConfig.MAIN_APP_VIEW).
                withTransition(R.anim.slide_right_in, R.anim.slide_left_out).
                navigation(context, new LoginNaviCallbackImpl()); // 设置登录拦截跳转
    }

    // 跳转到机构首页的公告列表界面
    public static void startHomeNoticeDetails(String text) {
        ARouter.getInstance().build(ARouterConfig.HOME_NOTICE_DETAILS)
                .withString("HomeNoticeDetailsText", text).navigation();
    }

    // 跳转到机构首页的任务详情界面
    public static void startHomeTaskDetails(Activity activity, String path, String title, String content, String id) {
        // A null or empty path returns with nothing launched. 537 is the request code the calling
        // Activity sees in onActivityResult.
        if (TextUtils.isEmpty(path)) return;
        ARouter.getInstance().build(path)
                .withString("TaskCirculateTitle", title)
                .withString("TaskCirculateMsg", content)
                .withString("TaskCirculateId", id)
                .navigation(activity, 537);
    }

    // 跳转到任务分享界面
    public static void startLearnGoodsOutput(String id) {
        ARouter.getInstance().build(ARouterConfig.LEARN_GOODS_OUTPUT).withString("LearnHomeTaskId", id).navigation();
    }

    // 跳转到商品分成界面
    public static void startLearnGoodsBuy(String price, String title, String id) {
        ARouter.getInstance().build(ARouterConfig.LEARN_GOODS_BUY)
                .withString("LearnHomeGoodsPrice", price)
                .withString("LearnHomeGoodsTitle", title)
                .withString("LearnHomeGoodsID", id).navigation();
    }

    // 跳转到登录界面
    public static void startLoginActivity() {
        ARouter.getInstance().build(ARouterConfig.USERS_LOGIN).navigation();
    }

    // 跳转到登录界面
    public static void startLoginActivity(Activity activity) {
        // Uses UserLoginRequestCode (6585), so the calling Activity can tell the login result
        // apart from its other results.
        ARouter.getInstance().build(ARouterConfig.USERS_LOGIN).navigation(activity, ARouterConfig.UserLoginRequestCode);
    }

    // 启动账户设置界面
    public static void startUsersAccountSetAct(Activity activity, Serializable serializable, int requestCode) {
        // The object is stored in the intent extras, so every field it holds must also be
        // serializable, or launching throws when the intent is parcelled.
        ARouter.getInstance().build(ARouterConfig.USERS_BIND_SETTING)
                .withSerializable("UsersAccountSettings", serializable)
                .navigation(activity, requestCode);
    }

    // 启动游戏兑换界面
    public static void startUsersGameConvertAct(String account) {
        ARouter.getInstance().build(ARouterConfig.USERS_GAME_CONVERT)
                .withString("UsersGameAccount", account).navigation();
    }

    // 启动钱包余额界面
    public static void startUsersWallet(String icex) {
        ARouter.getInstance().build(ARouterConfig.USERS_WALLET_BALANCE)
                .withString("UsersWalletBalance", icex).navigation();
    }

    // 启动公益贡献列表
    public static void startUsersDevote(String balance) {
        ARouter.getInstance().build(ARouterConfig.USERS_DEVOTE_LIST)
                .withString("UsersDevoteMarks", balance).navigation();
    }

    // 启动公益活跃列表
    public static void startUsersLively(String balance) {
        ARouter.getInstance().build(ARouterConfig.USERS_LIVELY_LIST)
                .withString("UsersLivelyValues", balance).navigation();
    }

    // 启动授权支付回调结果界面
    public static void startAuthPayResult(int code) {
        ARouter.getInstance().build(ARouterConfig.USERS_AUTH_PAY_RESULT)
                .withInt("UsersAuthPayStatus", code).navigation();
    }

    // 启动详情界面
    public static void startCircleItemDetails(Activity activity, String path, String id, int code) {
        // The caller picks both the route and the request code; the id is the only extra sent.
        ARouter.getInstance().build(path).withString("CircleItemIdMarks", id).navigation(activity, code);
    }
}
