/*
 * Shows a four-tab screen whose content area holds one fragment at a time, with a title bar whose
 * right menu opens the rules screen. Each tab's fragment is looked up by ARouter path the first
 * time its tab is chosen, then cached in a field and shown through a shared FragmentManagerHelper.
 * mDefaultIndex holds the selected tab (0 to 3) and drives three things: tab styling, which
 * fragment is shown, and which fragment receives activity results. The last two tabs use separate
 * instances of the same log fragment, told apart by the mark passed to setCircleMarks.
 */
package com.bm.users.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.base.mvp.base.BaseMvpFragment;
import com.bm.library.utils.FragmentManagerHelper;
import com.bm.library.utils.LogUtil;
import com.bm.library.view.CommonTitleBar;
import com.bm.users.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/users/UsersCircleMainAct")
public class UsersCircleMainActivity extends BaseMvpActivity {
    private FragmentManagerHelper mFragmentHelper;
    private BaseMvpFragment mCenterFragment;
    private UsersCircleBuyMyFragment mBuyFragment;
    private UsersCircleBuyLogFragment mLogFragment;
    private UsersCircleBuyLogFragment mFinishFragment;
    /**
     * Filled in initView in tab order (center, buy, log, finish), so list position i matches
     * mDefaultIndex value i.
     */
    private List<TextView> mTabTextList = new ArrayList<>();
    /**
     * Starts at 0 because initData shows the center fragment without any click.
     */
    private int mDefaultIndex = 0;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(0, Color.parseColor("#270DB8"));
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F9FC")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_activity_circle_main_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText("流通")
                .setTitleBarBg("#270DB8")
                .setTitleTextColor("#FFFFFF")
                .setTitleBackIcon(R.drawable.title_bar_black_white)
                .setMenuRightText("流通规则")
                .setMenuRightColor(Color.WHITE)
                .setMenuRightOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouteUtils.startActivity("/users/UsersCircleRuleAct");
                    }
                });
    }

    @Override
    protected void initView() {
        TextView tvTab1 = findViewById(R.id.tv_circle_main_tab_center);
        tvTab1.setOnClickListener(this);
        TextView tvTab2 = findViewById(R.id.tv_circle_main_tab_buy);
        tvTab2.setOnClickListener(this);
        TextView tvTab3 = findViewById(R.id.tv_circle_main_tab_log);
        tvTab3.setOnClickListener(this);
        TextView tvTab4 = findViewById(R.id.tv_circle_main_tab_finish);
        tvTab4.setOnClickListener(this);

        mTabTextList.add(tvTab1);
        mTabTextList.add(tvTab2);
        mTabTextList.add(tvTab3);
        mTabTextList.add(tvTab4);
    }

    @Override
    protected void initData() {
        mFragmentHelper = new FragmentManagerHelper(getSupportFragmentManager(), R.id.fl_users_circle_main_container);
        // Shows the center tab's fragment without calling setBottomIconStyle, so the starting look
        // of the tabs comes from the layout.
        tabClick1();
    }

    @Override
    protected void doBusiness(Context mContext) {
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_circle_main_tab_center) {
            // Re-tapping the selected tab returns early, so the fragment is not switched again and
            // the tab is not restyled. The same check guards each branch below.
            if (mDefaultIndex == 0) return;
            mDefaultIndex = 0;
            // The index is updated before restyling, because setBottomIconStyle reads
            // mDefaultIndex to pick the highlighted tab.
            setBottomIconStyle();
            tabClick1();

        } else if (id == R.id.tv_circle_main_tab_buy) {
            if (mDefaultIndex == 1) return;
            mDefaultIndex = 1;
            setBottomIconStyle();
            tabClick2();

        } else if (id == R.id.tv_circle_main_tab_log) {
            if (mDefaultIndex == 2) return;
            mDefaultIndex = 2;
            setBottomIconStyle();
            tabClick3();

        } else if (id == R.id.tv_circle_main_tab_finish) {
            if (mDefaultIndex == 3) return;
            mDefaultIndex = 3;
            setBottomIconStyle();
            tabClick4();

        }
    }

    /**
     * Only the tab at mDefaultIndex gets the colored text, the underline drawable and fake bold.
     * Every other tab is reset to white text with no drawable.
     */
    private void setBottomIconStyle() {
        int tabSize = mTabTextList.size();
        int selectColor = Color.parseColor("#270DB8");
        int unSelectColor = Color.parseColor("#FFFFFF");
        for (int i = 0; i < tabSize; i++) {
            TextView tv = mTabTextList.get(i);
            tv.setTextColor(i == mDefaultIndex ? selectColor : unSelectColor);
            // The four drawable arguments are left, top, right and bottom, so the check line
            // appears under the selected tab's text.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, i == mDefaultIndex ? R.drawable.learn_home_tab_check_line : 0);
            tv.getPaint().setFakeBoldText(i == mDefaultIndex);
        }
    }

    private void tabClick1() {
        if (mCenterFragment == null) {
            mCenterFragment = ARouteUtils.getFragment("/users/UsersCircleCenterFrag");
        }
        mFragmentHelper.switchFragment(mCenterFragment);
    }

    private void tabClick2() {
        if (mBuyFragment == null) {
            mBuyFragment = (UsersCircleBuyMyFragment) ARouteUtils.getFragment("/users/UsersCircleBuyMyFrag");
        }
        mFragmentHelper.switchFragment(mBuyFragment);
    }

    private void tabClick3() {
        if (mLogFragment == null) {
            mLogFragment = (UsersCircleBuyLogFragment) ARouteUtils.getFragment("/users/UsersCircleBuyLogFrag");
            // Mark 2 sets this instance up as the log tab. tabClick4 gets a second instance from
            // the same path with mark 3, so each tab keeps its own fragment and state.
            mLogFragment.setCircleMarks(2);
        }
        mFragmentHelper.switchFragment(mLogFragment);
    }

    private void tabClick4() {
        if (mFinishFragment == null) {
            mFinishFragment = (UsersCircleBuyLogFragment) ARouteUtils.getFragment("/users/UsersCircleBuyLogFrag");
            mFinishFragment.setCircleMarks(3);
        }
        mFragmentHelper.switchFragment(mFinishFragment);
    }

    /** 更新数据*/
    public void updateBuyFragment() {
        // Does nothing if the buy tab has never been opened, since its fragment is only created on
        // first selection.
        if (mBuyFragment == null) return;
        mBuyFragment.updateLogData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("CircleDetailsResultCode", "1->requestCode->" + requestCode + ", resultCode->" + resultCode + ", data->" + data);

        // Only the fragment of the selected tab gets the result. A result that arrives after the
        // user has switched tabs goes to the newly selected fragment.
        if (mDefaultIndex == 0) {
            mCenterFragment.onActivityResult(requestCode, resultCode, data);
        } else if (mDefaultIndex == 1) {
            mBuyFragment.onActivityResult(requestCode, resultCode, data);
        } else if (mDefaultIndex == 2) {
            mLogFragment.onActivityResult(requestCode, resultCode, data);
        } else if (mDefaultIndex == 3) {
            mFinishFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
