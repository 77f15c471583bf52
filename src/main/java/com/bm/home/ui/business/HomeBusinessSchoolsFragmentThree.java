/*
 * Lists type 3 business-school entries 20 per page with pull-to-refresh and load-more. Each row's
 * audio can be played inline, and a download is offered through a popup, a confirm dialog and a
 * storage permission request. Loading follows the same path as the type 4 list:
 * onRefreshOrLoadData resets or checks the page index, getFragmentThreeData posts the request, and
 * its callback fills mResultBean. Row taps arrive from the adapter as a type and a position.
 * Playback state is kept in voicePlayState and clickVoicePosition, updated by PersonPlayUtil
 * callbacks and pushed back to the adapter. Hiding or destroying the fragment releases the player.
 */
package com.bm.home.ui.business;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.common.permission.DefaultRationale;
import com.bm.frame.common.permission.PermissionSetting;
import com.bm.frame.utils.BroadcastUpdateInfo;
import com.bm.frame.view.dialog.CommonDialog;
import com.bm.home.R;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpFragment;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.recyclerview.autoload.PageIndexListener;
import com.bm.library.utils.DensityUtils;
import com.bm.library.view.SuperToast;
import com.bm.library.view.SupportPopupWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter under this path, so the fragment can be created by path.
 */
@Route(path = "/home/HomeBusinessFragThree")
public class HomeBusinessSchoolsFragmentThree extends BaseMvpFragment {

    private RecyclerView rv_business_schools_three;
    private SmartRefreshLayout srl_business_schools_three;
    private PageIndexListener mIndexListener;
    /**
     * The adapter is built on this list. Paging and playback both index into it by row position.
     */
    private List<BusinessSchoolsBean.ListBean> mResultBean = new ArrayList<>();
    private HomeBusinessFragmentThreeAdapter homeBusinessFragmentThreeAdapter;
    //音频接口
    private PersonPlayUtil personPlayUtil;
    //音频播放状态
    private int voicePlayState = 2;//0:播放  1:暂停  2:停止
    //点击播放的音频的位置
    private int clickVoicePosition = -1;
    //PopupWindow
    private SupportPopupWindow mPopMenu;
    //下载的地址
    private String voiceUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_business_schools_three;
    }

    @Override
    protected void initView(View view) {
        rv_business_schools_three = view.findViewById(R.id.rv_business_schools_three);
        srl_business_schools_three = view.findViewById(R.id.srl_business_schools_three);
    }

    @Override
    protected void initData() {
        mIndexListener = new PageIndexListener();

        rv_business_schools_three.setLayoutManager(new LinearLayoutManager(mContext));
        homeBusinessFragmentThreeAdapter = new HomeBusinessFragmentThreeAdapter(mContext, mResultBean);
        rv_business_schools_three.setAdapter(homeBusinessFragmentThreeAdapter);

        srl_business_schools_three.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onRefreshOrLoadData(true);
            }
        });

        srl_business_schools_three.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                onRefreshOrLoadData(false);
            }
        });
        // The first load runs as a refresh, so page 1 replaces the list, and the loading view
        // stays until the callback dismisses it.
        onRefreshOrLoadData(true);
        showLoadView();
        homeBusinessFragmentThreeAdapter.setBusinessVoiceClickListener(new HomeBusinessFragmentThreeAdapter.BusinessVoiceClickListener() {
            @Override
            public void onClick(int type, int pos, View view) {
                // Type 1 toggles playback of the row. Type 2 clears clickVoicePosition first, so
                // playClick releases any player and starts the row from scratch. Type 4 stores the
                // row for the download dialog and anchors the popup to the tapped view.
                if (type == 1) {
                    playClick(pos);
                } else if (type == 2) {
                    clickVoicePosition = -1;
                    playClick(pos);
                } else if (type == 3) {

                } else if (type == 4) {
                    // Must be set before the popup opens, because the confirm dialog reads it
                    // after the popup's button is tapped.
                    downPosition = pos;
                    showDownDialog(view);
                }
            }
        });
    }

    private void showDownDialog(View view) {
        // The popup is built only once. Later taps toggle it: a showing popup is dismissed, and a
        // hidden one is shown again at the same offset but anchored to the newly tapped view.
        if (mPopMenu != null) {
            if (mPopMenu.isShowing()) {
                mPopMenu.dismiss();
            } else {
                // The offset is screen width minus 16dp minus one third of (screen width minus
                // 60dp). On a 1080px screen at density 3, that is 1080 - 48 - (1080 - 180) / 3 =
                // 732.
                int xOff = DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 16) - ((DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 60)) / 3);
                mPopMenu.showPop(view, 0, xOff);
            }
            return;
        }
        View popView = View.inflate(mContext, R.layout.business_viceo_down_layout, null);
        TextView tvDownVoice = popView.findViewById(R.id.tv_business_dialog_down_voice);
        mPopMenu = new SupportPopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopMenu.setParamsBackground(Color.WHITE).setSetHeight(false).setParamsFocusable(true).setParamsOutsideTouchable(true);

        tvDownVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the confirm dialog for the stored row, then closes the popup.
                showDownDialogConfin();
                mPopMenu.dismiss();
            }
        });
        int xOff = DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 16) - ((DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 60)) / 3);
        mPopMenu.showPop(view, 0, xOff);
    }

    private int downPosition;
    private void showDownDialogConfin() {
        CommonDialog commonDialog = new CommonDialog(mContext);
        // downPosition is set by the type 4 click and read when the dialog opens; confirming
        // downloads that row even if the list has been refreshed meanwhile.
        final BusinessSchoolsBean.ListBean downRow = mResultBean.get(downPosition);
        commonDialog.setMessage("是否下载文件\n" + downRow.getTitle())
                .setPositiveButton("下载", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row's content field is both the download URL and the audio source
                        // that playVoice gives PersonPlayUtil. It is copied into voiceUrl before
                        // the permission request because the grant callback reads the field, not
                        // the row.
                        voiceUrl = downRow.getContent();
                        requestPermission();
                        commonDialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commonDialog.dismiss();
                    }
                })
                .show();
    }

    private void requestPermission() {
        // Asks at runtime for external storage read and write. DefaultRationale handles the
        // rationale step, and the download proceeds only in onGranted.
        AndPermission.with(getActivity())
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .rationale(new DefaultRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Nothing is posted if the URL is empty or equals this literal string.
                        // Otherwise it goes to the main activity as a one-element list through
                        // BroadcastUpdateInfo.
                        if (!TextUtils.isEmpty(voiceUrl) && !"无".equals(voiceUrl)) {
                            //通知下载地址
                            ArrayList<String> urlList = new ArrayList<>();
                            urlList.add(voiceUrl);
                            BroadcastUpdateInfo.getInstance().postToMainActivity(urlList);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        SuperToast.init().textNormal("您拒绝了相册的读写权限，请在手机设置中开启");
                        // The toast always shows on denial. The settings screen opens only when
                        // the denial is permanent, since the system will no longer show its own
                        // prompt.
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, data)) {
                            PermissionSetting setting = new PermissionSetting(getContext());
                            setting.showSetting(data);
                        }
                    }
                }).start();
    }

    private void playClick(int pos) {
        // Example: row 2 is playing (state 0) and row 5 is tapped. State becomes 2, the old player
        // is released, clickVoicePosition becomes 5, and playVoice starts row 5. Tapping row 5
        // again while in state 0 calls pause, and the state becomes 1 only when the player reports
        // it.
        if (clickVoicePosition != pos) {
            voicePlayState = 2;
            if (personPlayUtil != null) {
                personPlayUtil.release();
            }
        }
        clickVoicePosition = pos;
        // Pause and playPause don't change voicePlayState themselves. The player's state callback
        // updates it, so the state never runs ahead of what actually happened.
        if (voicePlayState == 0) {//0:播放  1:暂停  2:停止
            if (personPlayUtil != null) {
                personPlayUtil.pause();
            }
        } else if (voicePlayState == 1) {
            if (personPlayUtil != null) {
                personPlayUtil.playPause();
            }
        } else if (voicePlayState == 2) {
            playVoice();
        }
    }

    private void playVoice() {
        // Each call creates a new player for the selected row's content. clickVoicePosition must
        // already hold a valid index into mResultBean.
        personPlayUtil = new PersonPlayUtil(mContext, mResultBean.get(clickVoicePosition).getContent());
        personPlayUtil.play();
        // State reports are copied into voicePlayState and sent to the adapter for the row held in
        // clickVoicePosition when the callback runs. This way the row's icon follows the player
        // rather than the tap.
        personPlayUtil.setOnVoicePlayStateListener(new PersonPlayUtil.OnVoicePlayStateListener() {
            @Override
            public void onVoicePlayState(int state) {//0:播放  1:暂停  2:停止
                if (state == 0) {
                    voicePlayState = 0;
                    homeBusinessFragmentThreeAdapter.setVoicePlayState(clickVoicePosition, 0);
                } else if (state == 1) {
                    voicePlayState = 1;
                    homeBusinessFragmentThreeAdapter.setVoicePlayState(clickVoicePosition, 1);
                } else if (state == 2) {
                    voicePlayState = 2;
                    homeBusinessFragmentThreeAdapter.setVoicePlayState(clickVoicePosition, 2);
                }
            }

            @Override
            public void onVoicePlayProgress(int max, int progress) {
                String playTime;
                // progress is in milliseconds and is floored to whole seconds. Examples: 75,300
                // gives 75 s, 1 minute 15 seconds, shown as "1:15". 9,000 gives "0:09". Seconds
                // are padded to two digits, minutes are not.
                int totalSeconds = progress / 1000;
                int minutes = totalSeconds / 60;
                int seconds = totalSeconds - minutes * 60;
                if (minutes == 0) {
                    if (seconds < 10) {
                        playTime = "0:0" + seconds;
                    } else {
                        playTime = "0:" + seconds;
                    }
                } else {
                    if (seconds < 10) {
                        playTime = minutes + ":0" + seconds;
                    } else {
                        playTime = minutes + ":" + seconds;
                    }
                }
                // The adapter receives only the formatted text, not a row position.
                homeBusinessFragmentThreeAdapter.setVoicePlayTime(playTime);
            }
        });
    }

    @Override
    protected void lazyFetchData() {

    }

    @Override
    protected void widgetClick(View v) {

    }

    private void getFragmentThreeData() {
        Map<String, Object> params = new HashMap<>();
        params.put("typeId", "3");
        params.put("pageNum", mIndexListener.getPageIndex());
        params.put("pageSize", "20");
        HttpUtils.with(mContext).url("/front/business/pagination").post()
                .addParams(params).execute(new EngineOtherCallBack<BaseResp<BusinessSchoolsBean>>() {
            @Override
            public void onSuccessData(BaseResp<BusinessSchoolsBean> data) {
                // Both swipe indicators stop first, so a failing response still ends the
                // animations.
                dismissLoadView();
                srl_business_schools_three.finishRefresh();
                srl_business_schools_three.finishLoadMore();
                int code = data.getCode();
                // Code -2 routes to login with a toast, -1 shows the server message, and other
                // failing codes return silently.
                if (!data.isOk()) {
                    if (code == -2) {
                        SuperToast.init().textNormal("请重新登录");
                        ARouteUtils.startLoginActivity();
                    } else if (code == -1) {
                        SuperToast.init().textNormal(data.getMsg());
                    }
                    return;
                }
                List<BusinessSchoolsBean.ListBean> list = data.getObj().getList();
                if (list != null && list.size() != 0) {
                    // A refresh clears the list only when rows arrived. Fewer than 20 rows, or
                    // nextPage 0, ends load-more.
                    if (mIndexListener.getPageIndex() == 1) {
                        mResultBean.clear();
                    }
                    if (list.size() < 20) {
                        srl_business_schools_three.finishLoadMoreWithNoMoreData();
                    } else if (data.getObj().getNextPage() == 0) {
                        srl_business_schools_three.finishLoadMoreWithNoMoreData();
                    }
                    mResultBean.addAll(list);
                    // The index advances only after a non-empty page, so a failed response makes
                    // the next load-more request the same page again.
                    mIndexListener.addPageIndex();
                    homeBusinessFragmentThreeAdapter.notifyDataSetChanged();

                } else {
                    // An empty first page clears stale rows. An empty later page keeps the rows
                    // and only ends load-more.
                    if (mIndexListener.getPageIndex() == 1) {
                        mResultBean.clear();
                        homeBusinessFragmentThreeAdapter.notifyDataSetChanged();
                    }
                    srl_business_schools_three.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    private void onRefreshOrLoadData(boolean isRefresh) {
        // A refresh resets the index and fetches. A load-more fetches only when the listener
        // allows more pages; otherwise it just stops the animation.
        if (isRefresh) {
            mIndexListener.resetPageIndex();
        } else {
            if (!mIndexListener.isLoadMoreData()) {
                srl_business_schools_three.finishLoadMore();
                return;
            }
        }
        getFragmentThreeData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding stops playback, not showing. The row is marked stopped in both the field and
        // the adapter, so the next tap on it starts a new player through playVoice.
        if (hidden) {
            if (personPlayUtil != null) {
                personPlayUtil.release();
                voicePlayState = 2;
                homeBusinessFragmentThreeAdapter.setVoicePlayState(clickVoicePosition, 2);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player on destroy. The adapter and voicePlayState are left unchanged here.
        if (personPlayUtil != null) {
            personPlayUtil.release();
        }
    }
}
