/*
 * Shows a team summary (four counts) above a paged list of invited users, split into two tabs that
 * send type "0" or "1" to the list endpoint. Pull-to-refresh, the layout's load-more and a
 * RecyclerView scroll listener all go through onRefreshOrLoadData, then getData, then
 * dealListData. These share mIndexListener (page number), mIsHasData (whether more pages may be
 * asked for) and mResultList, which the adapter reads directly. doBusiness has to register
 * listeners and create mIndexListener before the first list request.
 */
package com.bm.users.ui.team;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.arouter.ARouterConfig;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.recyclerview.autoload.OnRcvLoadMoreListener;
import com.bm.library.recyclerview.autoload.PageIndexListener;
import com.bm.library.view.CommonTitleBar;
import com.bm.users.R;
import com.bm.users.ui.team.adapter.UsersTeamListAdapter;
import com.bm.users.ui.team.bean.UsersTeamListBean;
import com.bm.users.ui.team.bean.UsersTeamListTopBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的团队
 */
@Route(path = "/users/UsersTeamListAct")
public class UsersTeamListActivity extends BaseMvpActivity {
    private TextView mTvPeopleNum, mTvPeopleCount, mTvZoneBig, mTvZoneSmall;
    private TextView mTvTopName, mTvTopTel;
    private SmartRefreshLayout mSrlView;
    private RecyclerView mRvData;
    private TextView mTvNoData;

    private UsersTeamListAdapter mAdapter;
    private List<TextView> mTabList = new ArrayList<>(2);
    /**
     * The adapter is built on this same list object, so rows are changed in place and then
     * notifyDataSetChanged is called. Reassigning the field would detach the adapter from the
     * data.
     */
    private List<UsersTeamListBean.ListBean> mResultList = new ArrayList<>();
    private PageIndexListener mIndexListener;
    /**
     * Gate for getData: once it is false, no further page is requested until a refresh (isDropDown
     * true) sets it back to true.
     */
    private boolean mIsHasData = true;
    /**
     * Either 0 or 1, set only by setTabStyle. It picks the "type" request parameter and which tab
     * is highlighted.
     */
    private int mTabCheck = 0;

    @Override
    protected void initIntentParam(Intent intent) {
        // Gives the status bar the same colour as the title bar background set in initTitleBar.
        setStatusColorMark(0, Color.parseColor("#270DB8"));
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F9FC")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_activity_team_list_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText("团  队")
                .setTitleBarBg("#270DB8")
                .setTitleTextColor("#FFFFFF")
                .setTitleBackIcon(R.drawable.title_bar_black_white)
                .setMenuRightText("分享邀请")
                .setMenuRightColor("#FFFFFF")
                .setMenuRightOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The right-hand title menu opens the share screen by its route path.
                        ARouteUtils.startActivity("/users/UsersTeamShareAct");
                    }
                });
    }

    @Override
    protected void initView() {
        mTvPeopleNum = findViewById(R.id.tv_users_team_people_num);
        mTvPeopleCount = findViewById(R.id.tv_users_team_people_count);
        mTvZoneBig = findViewById(R.id.tv_users_team_zone_big);
        mTvZoneSmall = findViewById(R.id.tv_users_team_zone_small);
        mTvTopName = findViewById(R.id.tv_users_team_list_name);
        mTvTopTel = findViewById(R.id.tv_users_team_list_tel);
        mSrlView = findViewById(R.id.srl_users_team_list_view);
        mRvData = findViewById(R.id.rv_users_team_list_data);
        mRvData.setLayoutManager(new LinearLayoutManager(mContext));
        mTvNoData = findViewById(R.id.tv_users_team_list_no);
        TextView tabFirst = findViewById(R.id.tv_team_list_tab_first);
        // Registering the activity as listener sends these clicks to widgetClick.
        tabFirst.setOnClickListener(this);
        TextView tabSecond = findViewById(R.id.tv_team_list_tab_second);
        tabSecond.setOnClickListener(this);
        // The order added here is the index setTabStyle uses: 0 for the first tab, 1 for the
        // second.
        mTabList.add(tabFirst);
        mTabList.add(tabSecond);
    }

    @Override
    protected void initData() {
        // Both header lines are built as HTML with orange asterisks after the label and converted
        // to styled text.
        mTvTopName.setText(AppCommonUtil.fromHtml("姓名:" + AppCommonUtil.setHtmlColor("#F5A623", " *** ")));
        mTvTopTel.setText(AppCommonUtil.fromHtml("电话:" + AppCommonUtil.setHtmlColor("#F5A623", " *********** ")));

        // The adapter gets mResultList itself, so later addAll and clear calls on that list are
        // what it displays.
        mAdapter = new UsersTeamListAdapter(mContext, mResultList);
        mRvData.setAdapter(mAdapter);
    }

    @Override
    protected void doBusiness(Context mContext) {
        // Order matters: initRefreshListen creates mIndexListener, and onRefreshOrLoadData reads
        // it on its first call. The summary and list requests are then sent one after the other
        // without waiting on each other.
        addRecyclerViewListener();
        initRefreshListen();
        showLoadView();
        requestTopData();
        onRefreshOrLoadData(true);
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_team_list_tab_first) {
            setTabStyle(0);
        } else if (id == R.id.tv_team_list_tab_second) {
            setTabStyle(1);
        }
    }

    /**
     * Marks tab index as selected and reloads from the first page of that type. For example, index
     * 1 leaves tab 0 grey with no indicator and regular weight, and makes tab 1 blue, bold, with
     * the indicator drawable below it. It reloads even when the tapped tab is already selected.
     */
    private void setTabStyle(int index) {
        this.mTabCheck = index;
        int tabSize = mTabList.size();
        for (int i = 0; i < tabSize; i++) {
            // A resource id of 0 clears the bottom drawable on tabs that are not selected.
            int imgId = mTabCheck == i ? R.drawable.users_team_list_indicator_img : 0;
            int textColor = Color.parseColor(mTabCheck == i ? "#3574FA" : "#666666");
            mTabList.get(i).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, imgId);
            mTabList.get(i).setTextColor(textColor);
            mTabList.get(i).getPaint().setFakeBoldText(mTabCheck == i);
        }
        showLoadView();
        onRefreshOrLoadData(true);
    }

    private void requestTopData() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("def", "0");
        HttpUtils.with(mContext).url("/front/user/myTeam")
                .addParams(paramsMap).post()
                .execute(new EngineOtherCallBack<BaseResp<UsersTeamListTopBean>>() {
                    @Override
                    public void onSuccessData(BaseResp<UsersTeamListTopBean> resp) {
                        // If the response is not ok and its message holds login text, the login
                        // screen is opened. onActivityResult then handles UserLoginRequestCode by
                        // reloading or closing.
                        if (resp.isOk()) {
                            UsersTeamListTopBean bean = resp.getObj();
                            if (bean != null) {
                                // Each box is a label, a line break, and the value in white with
                                // two nested big tags and bold, so the number stands out above the
                                // label.
                                mTvPeopleNum.setText(AppCommonUtil.fromHtml("推广人数<br/><strong><big><big>"
                                        + AppCommonUtil.setHtmlColor("#FFFFFF", bean.getSubCount()) + "</big></big></strong>"));
                                mTvPeopleCount.setText(AppCommonUtil.fromHtml("推广总人数<br/><strong><big><big>"
                                        + AppCommonUtil.setHtmlColor("#FFFFFF", bean.getTeamCount()) + "</big></big></strong>"));
                                mTvZoneBig.setText(AppCommonUtil.fromHtml("大区活跃度<br/><strong><big><big>"
                                        + AppCommonUtil.setHtmlColor("#FFFFFF", bean.getBigArea()) + "</big></big></strong>"));
                                mTvZoneSmall.setText(AppCommonUtil.fromHtml("小区活跃度<br/><strong><big><big>"
                                        + AppCommonUtil.setHtmlColor("#FFFFFF", bean.getSmallArea()) + "</big></big></strong>"));
                            }
                        } else {
                            // 判断有没有登陆
                            if (AppCommonUtil.isContainLoginText(resp.getMsg()))
                                ARouteUtils.startLoginActivity((Activity) mContext);
                        }
                    }
                });
    }

    /**
     * 初始化刷新相关的监听器
     */
    private void initRefreshListen() {
        mIndexListener = new PageIndexListener();
        mSrlView.setEnableLoadMore(true);
        mSrlView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onRefreshOrLoadData(true);
            }
        });
        mSrlView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                onRefreshOrLoadData(false);
            }
        });
    }

    /**
     * true means a refresh: it re-allows loading and resets the page counter before fetching.
     * false means load more: it stops early, hiding only the loading view, when the page listener
     * reports no more data to load.
     */
    private void onRefreshOrLoadData(boolean isDropDown) {
        if (isDropDown) {
            mIsHasData = true;
            mIndexListener.resetPageIndex();
        } else if (!mIndexListener.isLoadMoreData()) {
            dismissLoadView();
            return;
        }
        getData();
    }

    private void getData() {
        // After an empty page, a last page or a failed response this returns without sending
        // anything.
        if (!mIsHasData) return;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", mTabCheck == 0 ? "0" : "1");
        // Uses the page index as it stands. dealListData advances it only after a page arrives
        // with rows.
        paramsMap.put("pageNum", mIndexListener.getPageIndex());
        // The page size is fixed at 20 rows per request.
        paramsMap.put("pageSize", 20);
        HttpUtils.with(mContext).url("/front/user/myInviteList")
                .addParams(paramsMap).post()
                .execute(new EngineOtherCallBack<BaseResp<UsersTeamListBean>>() {
                    // On a network error, the loading view and both refresh and load-more
                    // animations are stopped, so the list does not stay in a spinning state.
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        dismissLoadView();
                        mSrlView.finishRefresh();
                        mSrlView.finishLoadMore();
                    }

                    @Override
                    public void onSuccessData(BaseResp<UsersTeamListBean> resp) {
                        dealListData(resp);
                    }
                });
    }

    private void dealListData(BaseResp<UsersTeamListBean> resp) {
        // These indicators are stopped first, on every path through the response.
        dismissLoadView();
        mSrlView.finishRefresh();
        mSrlView.finishLoadMore();
        if (resp.isOk()) {
            UsersTeamListBean bean = resp.getObj();
            // A null body, null list or empty list ends paging. setNoDataStyle clears rows and
            // shows the empty view only on the first page, so an empty later page keeps the rows
            // already loaded.
            if (bean == null || bean.getList() == null || bean.getList().size() <= 0) {
                mSrlView.finishLoadMoreWithNoMoreData();
                setNoDataStyle(true);
                mIsHasData = false;
                return;
            }
            List<UsersTeamListBean.ListBean> tempList = bean.getList();

            setNoDataStyle(false);
            // Clearing only on the first page makes a refresh or a tab switch replace the list,
            // while later pages append. Example: a refresh gets 20 rows on page 1, old rows are
            // cleared, the index advances, and the 20 rows are added.
            if (mIndexListener.getPageIndex() == 1 && mResultList != null) {
                mResultList.clear();
            }
            mIndexListener.addPageIndex();

            // On the last page, further requests are blocked and the footer shows no more data.
            // Otherwise resetNoMoreData brings back the load-more footer after an earlier no-more
            // state, for example after a refresh.
            if (!bean.isHasNextPage()) {
                mIsHasData = false;
                mSrlView.finishLoadMoreWithNoMoreData();
            } else {
                mSrlView.resetNoMoreData();
            }
            mResultList.addAll(tempList);
            mAdapter.notifyDataSetChanged();
        } else {
            // A response that is not ok is handled like an empty page.
            mIsHasData = false;
            mSrlView.finishLoadMoreWithNoMoreData();
            setNoDataStyle(true);
        }
    }

    /**
     * Shows the empty view with its image, or hides it and removes the image. The empty state is
     * applied only while the page index is the first page.
     */
    private void setNoDataStyle(boolean isNoData) {
        if (isNoData) {
            if (mIndexListener.getPageIndex() == 1) {
                if (mResultList != null) {
                    mResultList.clear();
                }
                mTvNoData.setVisibility(View.VISIBLE);
                mTvNoData.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.app_common_data_no_img, 0, 0);
            }
        } else {
            mTvNoData.setVisibility(View.GONE);
            mTvNoData.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Notifies only in the empty case, where rows may have just been cleared. With data, the
        // caller notifies after addAll.
        if (isNoData) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void addRecyclerViewListener() {
        // This second load-more trigger comes from scrolling and goes through the same
        // isLoadMoreData and mIsHasData checks as the refresh layout's load-more.
        OnRcvLoadMoreListener loadMoreListener = new OnRcvLoadMoreListener() {
            @Override
            public void onAutoLoadMore() {
                onRefreshOrLoadData(false);
            }
        };
        mRvData.addOnScrollListener(loadMoreListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login reloads the summary and the first page. Any other result closes the
        // screen.
        switch (requestCode) {
            case ARouterConfig.UserLoginRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    showLoadView();
                    requestTopData();
                    onRefreshOrLoadData(true);
                } else {
                    finish();
                }
                break;
        }
    }

}
