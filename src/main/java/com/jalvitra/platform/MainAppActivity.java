/*
 * Hosts the bottom tabs. Each tab index pairs a route path with a tab view id. switchTab fetches
 * the fragment by route on first use, caches it in mFragments, shows it through
 * FragmentManagerHelper and marks only that tab selected. A local broadcast either starts audio
 * downloads or asks every created tab to refresh. The receiver is registered in initData and
 * unregistered in onDestroy, so the two must stay paired.
 */
package com.jalvitra.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.arouter.ARouterConfig;
import com.bm.frame.business.audio.AudioAsyncTask;
import com.bm.frame.business.audio.VoiceFileUtils;
import com.bm.frame.utils.BroadcastUpdateInfo;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.base.mvp.base.BaseMvpFragment;
import com.bm.library.utils.AppManager;
import com.bm.library.utils.FragmentManagerHelper;
import com.bm.library.view.CommonTitleBar;

import java.util.ArrayList;

/**
 * 主页面: the tab fragments, switched from the bottom bar. A tab whose fragment route is not
 * registered does nothing.
 */
@Route(path = ARouterConfig.MAIN_APP_VIEW)
public class MainAppActivity extends BaseMvpActivity {
    /**
     * TAB_PATHS, TAB_IDS and mFragments are indexed together, so they must keep the same length
     * and order.
     */
    private static final String[] TAB_PATHS = {ARouterConfig.HOME_VIEW_FRAGMENT, ARouterConfig.LEARN_VIEW_FRAGMENT,
            ARouterConfig.CARING_VIEW_FRAGMENT, ARouterConfig.USERS_VIEW_FRAGMENT};
    private static final int[] TAB_IDS = {R.id.tv_main_tab_home, R.id.tv_main_tab_learn, R.id.tv_main_tab_caring,
            R.id.tv_main_tab_users};
    private final BaseMvpFragment[] mFragments = new BaseMvpFragment[TAB_PATHS.length];
    private FragmentManagerHelper mFragmentHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.main_app_activity_layout;
    }

    @Override
    protected void initIntentParam(Intent intent) {
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
    }

    @Override
    protected void initView() {
        mFragmentHelper = new FragmentManagerHelper(getSupportFragmentManager(), R.id.fl_main_app_container);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        // 将开机进入页面销毁
        AppManager.getAppManager().finishActivity("SplashActivity");
        LocalBroadcastManager.getInstance(this).registerReceiver(mUpdateReceiver,
                new IntentFilter(BroadcastUpdateInfo.MAIN_UPDATE_ACTION));
        // Opens on the first tab whose fragment is there.
        for (int i = 0; i < TAB_PATHS.length && !switchTab(i); i++) ;
    }

    @Override
    protected void doBusiness(Context mContext) {
    }

    @Override
    protected void widgetClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // The ids are distinct, so at most one index matches. A click on a tab whose route is
            // missing gets false back and changes nothing.
            if (v.getId() == TAB_IDS[i]) {
                switchTab(i);
            }
        }
    }

    private boolean switchTab(int index) {
        if (mFragments[index] == null) {
            mFragments[index] = ARouteUtils.getFragment(TAB_PATHS[index]);
            // Nothing is cached for a missing route, so the slot stays null and a later click asks
            // the route again.
            if (mFragments[index] == null) return false;
            // A screen that the system recreated gets its tabs back, with their state and pending results.
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                // Matching by class replaces the new route instance with the one the
                // FragmentManager already holds, so the restored fragment, not a fresh one, is
                // cached and shown.
                if (restored.getClass() == mFragments[index].getClass()) mFragments[index] = (BaseMvpFragment) restored;
            }
        }
        mFragmentHelper.switchFragment(mFragments[index]);
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Selection follows the index, so exactly one tab view is marked, even when the
            // current tab is clicked again.
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        return true;
    }

    /**
     * After a login every tab reloads; audio urls are downloaded into their voice files.
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The audio-url extra decides what the broadcast means. When it is present, each url
            // gets its own AsyncTask with a new VoiceFileUtils, and the return skips the tab
            // refresh.
            ArrayList<String> audioUrls = intent.getStringArrayListExtra(BroadcastUpdateInfo.MAIN_AUDIO_URLS);
            if (audioUrls != null) {
                for (String url : audioUrls) {
                    new AudioAsyncTask(new VoiceFileUtils(context)).execute(url);
                }
                return;
            }
            for (BaseMvpFragment fragment : mFragments) {
                // Tabs never opened are still null and are skipped.
                if (fragment != null) fragment.updateDataIfNeed();
            }
        }
    };

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUpdateReceiver);
        super.onDestroy();
    }
}
