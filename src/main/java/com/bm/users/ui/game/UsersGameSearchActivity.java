/*
 * Searches for counterpart accounts. Pressing Enter in the search field posts the trimmed query,
 * and the returned account strings are shown in a list. Tapping a row opens the transfer screen
 * with that account, the title bar's right menu opens it with an empty account, and cancel clears
 * the results. The adapter is created on the first non-empty result and is refilled on later
 * searches.
 */
package com.bm.users.ui.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.recyclerview.OnItemClickListener;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SearchEditText;
import com.bm.library.view.SuperToast;
import com.bm.users.R;
import com.bm.users.ui.game.adapter.UsersGameSearchAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述:游戏账户搜索
 */

@Route(path = "/users/UsersGameSearchAct")
public class UsersGameSearchActivity extends BaseMvpActivity {

    private SearchEditText mEtSearch;

    private RecyclerView mRvData;
    private UsersGameSearchAdapter mAdapter;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(0, Color.parseColor("#270DB8"));
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#F1F1F1")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_activity_game_search_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText("搜索").setTitleBarBg("#270DB8")
                .setTitleTextColor("#FFFFFF").setTitleBackIcon(R.drawable.title_bar_black_white)
                .setMenuRightText("互转").setMenuRightColor("#FFFFFF")
                .setMenuRightOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouteUtils.startUsersGameConvertAct("");
                    }
                });
    }

    @Override
    protected void initView() {
        mEtSearch = findViewById(R.id.et_users_game_search_input);
        findViewById(R.id.tv_users_game_search_cancel).setOnClickListener(this);

        mRvData = findViewById(R.id.rv_users_game_search_data);
    }

    @Override
    protected void initData() {
        mRvData.setLayoutManager(new LinearLayoutManager(mContext));
        mRvData.setHasFixedSize(true);
    }

    @Override
    protected void doBusiness(Context mContext) {
        // Input is limited to 20 characters on one line with a search action key. The key listener
        // reacts only to Enter on ACTION_DOWN, so one press searches once, and returning false
        // leaves default key handling in place.
        mEtSearch.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mEtSearch.setHint("搜索对方账号");
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearch.setSingleLine();
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                        SuperToast.init().textNormal("请输入搜索内容");
                    } else {
                        searchData();
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        // Clears only the shown results, not the typed text. mAdapter is null until the first
        // non-empty result, hence the guard.
        if (v.getId() == R.id.tv_users_game_search_cancel) {
            if (mAdapter != null) {
                mAdapter.clearData(true);
            }
        }
    }

    private void searchData() {
        showLoadView();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("searchQ", mEtSearch.getText().toString().trim());
        HttpUtils.with(mContext).post().url("/front/transfer/do/search").addParams(paramsMap).execute(new EngineOtherCallBack<BaseResp<List<String>>>() {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                dismissLoadView();
            }

            @Override
            public void onSuccessData(BaseResp<List<String>> data) {
                dealSearchData(data);
            }
        });
    }

    /**
     * A null or empty list counts as no result. It shows a message and empties any earlier
     * results.
     */
    private void dealSearchData(BaseResp<List<String>> data) {
        dismissLoadView();
        List<String> result = null;
        if (data.getObj() != null && data.getObj().size() > 0) {
            result = data.getObj();
        }

        if (result == null) {
            SuperToast.init().textNormal("暂无搜索结果");
            if (mAdapter != null) { // 为了不显示上次的搜索结果
                mAdapter.clearData(true);
            }
        } else {
            // The first non-empty result builds the adapter from that list. Later results clear
            // the adapter and add the new rows instead of replacing it.
            if (mAdapter == null) {
                mAdapter = new UsersGameSearchAdapter(mContext, result);
                mRvData.setAdapter(mAdapter);
            } else {
                mAdapter.clearData(true);
                mAdapter.addDataAll(result);
            }
            // The click listener is set again for every result and captures that result's list, so
            // a tapped position indexes the rows just shown.
            List<String> list = result;
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    ARouteUtils.startUsersGameConvertAct(list.get(position));
                }
            });
        }
    }
}
