/*
 * Route paths, extra keys and a request code shared by ARouteUtils, LoginInterceptorImpl and
 * LoginNaviCallbackImpl. Each path is compared verbatim with the routes registered in ARouter, so
 * a typo or a change of case makes navigation find nothing. As interface fields, the constants are
 * implicitly public static final and are inlined into the classes that read them.
 */
package com.bm.frame.arouter;

/**
 * UserLoginMarks is matched with a case-sensitive contains. Among these paths, only MAIN_APP_VIEW
 * is blocked for a user without a token. USERS_LOGIN has an upper-case L, so it is never blocked,
 * which keeps the redirect to login from being interrupted itself.
 */
public interface ARouterConfig {
    // 登录拦截标记
    String UserLoginMarks = "/login";

    // 登录的跳转参数
    String UserLoginJumpPath = "LoginJumpPath";

    // 登录的返回标记
    int UserLoginRequestCode = 6585;

    // 注册
    String USERS_REGISTER = "/users/UsersRegisterAct";
    // 登录
    String USERS_LOGIN = "/users/UsersLoginAct";
    /**
     * The interceptor gates this route only because its text contains "/login"; dropping that
     * segment would remove the login check.
     */
    String MAIN_APP_VIEW = "/main/login/MainAppAct";
    /**
     * The first path segment is the ARouter group. A group's routes are loaded together the first
     * time any of them is used.
     */
    String USERS_VIEW_FRAGMENT = "/users/UsersViewFrag";
    String LEARN_VIEW_FRAGMENT = "/learn/LearnViewFrag";
    String HOME_VIEW_FRAGMENT = "/home/HomeViewFrag";

    // 跳转到机构的公益界面
    String HOME_CHARITY_MAIN = "/home/HomeCharityMainAct";
    /**
     * No helper here refers to these routes; they can be opened with the generic
     * startActivity(path).
     */
    String HOME_GRAP_FRIEND = "/home/HomeGrapFriendAct";
    String HOME_CHARITY_APPLY = "/home/HomeCharityApplyAct";
    String HOME_CHARITY_LETTER = "/home/HomeCharityLetterAct";

    // 跳转到主页的公告列表界面
    String HOME_NOTICE_DETAILS = "/home/HomeNoticeDetailsAct";

    // 跳转到圈子商学院的列表界面
    String HOME_BUSINESS_SCHOOLS = "/home/HomeBusinessSchools";
    /**
     * These are five separate routes, each needing its own registered target. Through getFragment,
     * each call returns a new instance.
     */
    String HOME_BUSINESS_SCHOOLS_ONE = "/home/HomeBusinessFragOne";
    String HOME_BUSINESS_SCHOOLS_TWO = "/home/HomeBusinessFragTwo";
    String HOME_BUSINESS_SCHOOLS_THREE = "/home/HomeBusinessFragThree";
    String HOME_BUSINESS_SCHOOLS_FOUR = "/home/HomeBusinessFragFour";
    String HOME_BUSINESS_SCHOOLS_FIVE = "/home/HomeBusinessFragFive";

    // 跳转到机构首页的任务墙界面
    String HOME_TASK_MAIN = "/home/HomeTaskMainAct";
    /**
     * An activity route like this can be the path for startHomeTaskDetails, which sends the title,
     * message and id extras with request code 537.
     */
    String HOME_TASK_CIRCULATE = "/home/HomeTaskCirculateAct";

    // 跳转到任务分享界面
    String HOME_TASK_SHARE = "/home/HomeTaskShareAct";
    String HOME_TASK_VIDEO = "/home/HomeTaskVideoAct";

    // 跳转到"智囊库"的精品库
    String HOME_ADVICE_MAIN = "/home/HomeAdviceMainAct";

    // 跳转到至尊公社的宝箱界面
    String HOME_STORE_BOX = "/home/HomeStoreBoxAct";

    // 跳转到商品分成界面
    String LEARN_GOODS_BUY = "/learn/LearnGoodsBuyAct";

    // 跳转到分享赚钱界面
    String LEARN_GOODS_OUTPUT = "/learn/LearnGoodsOutputAct";

    // 跳转到账户管理界面
    String USERS_BIND_ACCOUNT = "/users/UsersBindAccountAct";

    // 跳转到绑定支付宝账户界面
    String USERS_BIND_ALI_BANK = "/users/UsersBindALiBankAct";

    // 跳转到绑定微信账户界面
    String USERS_BIND_WECHAT = "/users/UsersBindWeChatAct";

    // 跳转到账户安全界面
    String USERS_SAFE_CENTER = "/users/UsersSafeCeterAct";

    // 跳转到账户设置界面
    String USERS_BIND_SETTING = "/users/UsersBindSettingAct";

    // 跳转到实名认证界面
    String USERS_AUTHENTICATION = "/users/UsersAuthenticationAct";

    // 跳转到实名认证参数提交界面
    String USERS_AUTH_SUMMIT_PARA = "/users/UsersAuthSummitParaAct";

    // 设置新密码
    String USERS_RESET_PWD = "/users/UsersResetPwdAct";

    // 设置新密码
    String USERS_RESET_LOGIN = "/users/UsersResetLoginAct";

    // 设置交易密码
    String USERS_RESET_TRADE = "/users/UsersResetTradeAct";

    // 启动游戏搜索闯将
    String USERS_GAME_SEARCH = "/users/UsersGameSearchAct";

    // 启动游戏账单界面
    String USERS_GAME_BILL = "/users/UsersGameBillAct";

    // 启动游戏兑换界面
    String USERS_GAME_CONVERT = "/users/UsersGameConvertAct";

    // 启动钱包余额界面
    String USERS_WALLET_BALANCE = "/users/UsersWalletBalanceAct";

    // 启动盲盒列表
    String USERS_BOX_LIST = "/users/UsersBoxListAct";

    // 启动战队列表
    String USERS_TEAM_LIST = "/users/UsersTeamListAct";

    // 启动战队详情
    String USERS_TEAM_SHARE = "/users/UsersTeamShareAct";

    // 启动公益贡献列表
    String USERS_DEVOTE_LIST = "/users/UsersDevoteListAct";

    // 启动公益活跃列表
    String USERS_LIVELY_LIST = "/users/UsersLivelyListAct";

    // 启动授权支付获取结果界面
    String USERS_AUTH_PAY_RESULT = "/users/UsersAuthPayResultAct";

    // 圈子主页面
    String USERS_CIRCLE_MAIN = "/users/UsersCircleMainAct";

    // 圈子中心的Frag界面
    String USERS_CIRCLE_CIRCLE_CENTER = "/users/UsersCircleCenterFrag";

    // 圈子日志界面
    String USERS_CIRCLE_LOG_DETAILS = "/users/UsersCircleLogAct";
    // 圈子购买日志的Frag界面
    String USERS_CIRCLE_BUY_LOG = "/users/UsersCircleBuyLogFrag";
    // 圈子购买我的Frag界面
    String USERS_CIRCLE_BUY_MY = "/users/UsersCircleBuyMyFrag";
    // 圈子规则Act界面
    String USERS_CIRCLE_RULE = "/users/UsersCircleRuleAct";

    // 跳转到关爱的主页面
    String CARING_VIEW_FRAGMENT = "/caring/CaringViewFrag";
    // 跳转到关爱的详情详情界面
    String CARING_VIEW_DETAILS = "/caring/CaringViewDetails";
    // 跳转到关爱详情的说明界面
    String CARING_VIEW_DETAILS_EXPLAIN = "/caring/CaringViewDetailsExplain";
    // 跳转到关爱最受欢迎说明界面
    String CARING_VIEW_EXPLAIN = "/caring/CaringViewExplain";
    // 跳转到关爱找代理说明界面
    String CARING_VIEW_AGREE = "/caring/CaringViewAgree";
    // 跳转到关爱参与姐妹界面
    String CARING_VIEW_PARTICIPATE = "/caring/CaringViewParticipate";
    // 跳转到关爱收益流向图界面
    String CARING_VIEW_INCOME = "/caring/CaringViewIncome";
    // 跳转到关爱财务审核界面
    String CARING_VIEW_VERIFY = "/caring/CaringViewVerify";
    // 跳转到关爱创建互助计划界面
    String CARING_VIEW_CROW_APPLY = "/caring/CaringViewCrowApply";
    // 跳转到关爱医疗筹资界面
    String CARING_VIEW_MEDICAL = "/caring/CaringViewMedical";

    // 跳转到关爱的互助界面
    String CARING_VIEW_FRAGMENT_ONE = "/caring/CaringViewFragOne";
    // 跳转到关爱的收益界面
    String CARING_VIEW_FRAGMENT_TWO = "/caring/CaringViewFragTwo";
    // 跳转到关爱的申请界面
    String CARING_VIEW_FRAGMENT_THREE = "/caring/CaringViewFragThree";
    // 跳转到关爱的明细界面
    String CARING_VIEW_FRAGMENT_FOUR = "/caring/CaringViewFragFour";
}
