/*
 * Shows a paged list of entries fetched from "/front/raise/pagination" in a RecyclerView inside a
 * SmartRefreshLayout, under three tab buttons. Pull-to-refresh, load-more, the first load and
 * updateDataIfNeed all go through onRefreshOrLoadData, which resets or checks the shared
 * PageIndexListener before getCaringMainData clears or appends rows. Tabs 1 and 2 only swap which
 * container is visible through setTabState. Tab 3 opens a filter popup: its items 0–3 show the
 * fl_caring_tab_3 area and swap a lazily created child fragment into it, while items 4 and 5 jump
 * back to tabs 1 and 2. The rtv_caring_come_crowd button asks the server for an apply status
 * before routing anywhere.
 */
package com.bm.caring;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bm.caring.adapter.CaringMainRecyclerAdapter;
import com.bm.caring.adapter.CaringPopupRecyclerAdapter;
import com.bm.caring.bean.CaringMainDataInfo;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.library.base.BaseFragment;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpFragment;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.recyclerview.OnItemClickListener;
import com.bm.library.recyclerview.autoload.PageIndexListener;
import com.bm.library.utils.DensityUtils;
import com.bm.library.utils.FragmentManagerHelper;
import com.bm.library.view.SuperToast;
import com.bm.library.view.SupportPopupWindow;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundRelativeLayout;
import com.flyco.roundview.RoundTextView;
import com.flyco.roundview.RoundViewDelegate;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/caring/CaringViewFrag")
public class CaringFragment extends BaseMvpFragment{
    private TextView tv_caring_title_text, tv_caring_tab_1, tv_caring_tab_2;
    private TextView tv_caring_personal, tv_caring_tab_3_hint;
    private RoundLinearLayout rll_caring_tab_1, rll_caring_tab_2;
    private RoundRelativeLayout rll_caring_tab_3;
    private ImageView iv_caring_tab_arrow;
    private SupportPopupWindow mPopMenu;//筛选框
    private List<String> popupTextList = new ArrayList<>();
    private RoundTextView rtv_caring_come_crowd;
    private RelativeLayout rl_caring_tab_2, rl_caring_tab_3;
    private FrameLayout fl_caring_tab_1;
    private RecyclerView rv_caring_main_data;
    private FragmentManagerHelper mFragmentHelper;
    /**
     * Child fragments for popup items 0–3, each fetched by route on its first selection in
     * setTabView and reused after that.
     */
    private BaseFragment fragment_one, fragment_two, fragment_three, fragment_four;
    /**
     * Last popup item (0–3) whose fragment was switched in; -1 means none yet, so the first pick
     * always switches.
     */
    private int tab3Position = -1;//防止重复点击
    private SmartRefreshLayout srl_caring_layout;
    /**
     * Page counter read by getCaringMainData and onRefreshOrLoadData; it is created in initData,
     * so no load may start before that.
     */
    private PageIndexListener mIndexListener;
    private CaringMainRecyclerAdapter caringMainRecyclerAdapter;
    /**
     * Rows handed to the main adapter at construction; getCaringMainData clears and appends it and
     * then notifies the adapter.
     */
    private List<CaringMainDataInfo.ListBean> mResultBean = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.caring_fragment_view_layout;
    }

    @Override
    protected void initView(View view) {
        tv_caring_title_text = view.findViewById(R.id.tv_caring_title_text);
        rll_caring_tab_1 = view.findViewById(R.id.rll_caring_tab_1);
        rll_caring_tab_1.setOnClickListener(this);
        rll_caring_tab_2 = view.findViewById(R.id.rll_caring_tab_2);
        rll_caring_tab_2.setOnClickListener(this);
        rll_caring_tab_3 = view.findViewById(R.id.rll_caring_tab_3);
        rll_caring_tab_3.setOnClickListener(this);
        tv_caring_tab_1 = view.findViewById(R.id.tv_caring_tab_1);
        tv_caring_tab_2 = view.findViewById(R.id.tv_caring_tab_2);
        tv_caring_personal = view.findViewById(R.id.tv_caring_personal);
        iv_caring_tab_arrow = view.findViewById(R.id.iv_caring_tab_arrow);
        rv_caring_main_data = view.findViewById(R.id.rv_caring_main_data);
        srl_caring_layout = view.findViewById(R.id.srl_caring_layout);
        rtv_caring_come_crowd = view.findViewById(R.id.rtv_caring_come_crowd);
        rtv_caring_come_crowd.setOnClickListener(this);
        fl_caring_tab_1 = view.findViewById(R.id.fl_caring_tab_1);
        rl_caring_tab_2 = view.findViewById(R.id.rl_caring_tab_2);
        rl_caring_tab_3 = view.findViewById(R.id.rl_caring_tab_3);
        tv_caring_tab_3_hint = view.findViewById(R.id.tv_caring_tab_3_hint);

        // Uses the child fragment manager, so the tab-3 fragments live inside this fragment and
        // are swapped into fl_caring_tab_3.
        mFragmentHelper = new FragmentManagerHelper(getChildFragmentManager(), R.id.fl_caring_tab_3);
    }

    @Override
    protected void initData() {
        // Must exist before the first onRefreshOrLoadData call below, which resets and reads it.
        mIndexListener = new PageIndexListener();

        // Order matters: the popup click handler and setTabView match on these indexes.
        popupTextList.add("总捐献");
        popupTextList.add("直推有效人数");
        popupTextList.add("分红股权");
        popupTextList.add("众筹次数时间");
        popupTextList.add("最新公示");
        popupTextList.add("加入互相堡");

        rv_caring_main_data.setLayoutManager(new LinearLayoutManager(mContext));
        caringMainRecyclerAdapter = new CaringMainRecyclerAdapter(mContext, mResultBean);
        rv_caring_main_data.setAdapter(caringMainRecyclerAdapter);
        caringMainRecyclerAdapter.setCaringOnParticipateClickListener(new CaringMainRecyclerAdapter.CaringOnParticipateClickListener() {
            @Override
            public void onCaringClick(int position) {
                // Only rows with status 0 open the detail screen, passing the row id as "orderId";
                // taps on rows with any other status do nothing.
                if(mResultBean.get(position).getStatus() == 0) {
                    ARouter.getInstance().build("/caring/CaringViewDetails")
                            .withInt("orderId", mResultBean.get(position).getId())
                            .navigation();
                }
            }
        });

        srl_caring_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshOrLoadData(true);
            }
        });
        srl_caring_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onRefreshOrLoadData(false);
            }
        });
        // First load runs as a refresh, so the page index starts from the reset value rather than
        // wherever it last stood.
        onRefreshOrLoadData(true);

        // The loading view is dismissed in getCaringMainData's success callback.
        showLoadView();//可滑动页面在此加载loadview
    }

    /**
     * Left empty; loading starts from initData instead.
     */
    @Override
    protected void lazyFetchData() {

    }

    @Override
    protected void widgetClick(View v) {
        // Tab 3 toggles the popup, highlights tab 3 and turns the arrow to 180°; the popup's
        // dismiss listener turns the arrow back.
        if(v.getId() == R.id.rll_caring_tab_3) {
            showFilterPopup(rll_caring_tab_3);
            setTabState(2);
            //修改图标
            setArrowImageShow();
        }else if(v.getId() == R.id.rll_caring_tab_1) {
            setTabState(0);
        }else if(v.getId() == R.id.rll_caring_tab_2) {
            setTabState(1);
        }else if(v.getId() == R.id.rtv_caring_come_crowd) {
            getApplyState();
            showLoadView();

        }
    }

    /**
     * 获取申请状态,再进行操作
     */
    private void getApplyState() {
        // The server result decides the route: code 0 opens the agreement screen, -1 shows the
        // server's message, -2 asks for login; any other code only hides the loading view.
        Map<String, Object> map = new HashMap<>();
        map.put("def", "0");
        HttpUtils.with(mContext).post()
                .url("/front/raise/apply/init")
                .addParams(map)
                .execute(new EngineOtherCallBack<BaseResp<String>>() {
                    @Override
                    public void onSuccessData(BaseResp<String> response) {
                        dismissLoadView();
                        int code = response.getCode();
                        if(code == 0) {
                            //进行申请操作
                            ARouter.getInstance().build("/caring/CaringViewAgree").navigation();
                        }else if(code == -1) {//不符合条件
                            SuperToast.init().textNormal(response.getMsg());
                        }else if(code == -2) {
                            SuperToast.init().textNormal("请重新登录");
                            ARouteUtils.startLoginActivity();
                        }
                    }
                });
    }

    /**
     * 设置三个tab的选中状态
     * @param position
     */
    private void setTabState(int position) {
        // Each tab gets its own colour when selected and shared grey otherwise. Positions 1 and 2
        // both show rl_caring_tab_2 and position 0 shows fl_caring_tab_1, while rl_caring_tab_3 is
        // always hidden, so the fragment area only comes back through popup items 0–3. Example:
        // position 2 paints tab 3 orange with white text and leaves rl_caring_tab_2 visible.
        int textColorAfter = Color.parseColor("#ffffff");
        int textColorBefore = Color.parseColor("#5B5D80");
        RoundViewDelegate mDelegate_column1 = rll_caring_tab_1.getDelegate();
        RoundViewDelegate mDelegate_column2 = rll_caring_tab_2.getDelegate();
        RoundViewDelegate mDelegate_column3 = rll_caring_tab_3.getDelegate();
        mDelegate_column1.setBackgroundColor(Color.parseColor(position == 0? "#FF0000" : "#E2E3E8"));
        mDelegate_column2.setBackgroundColor(Color.parseColor(position == 1? "#270DB8" : "#E2E3E8"));
        mDelegate_column3.setBackgroundColor(Color.parseColor(position == 2? "#FB8903" : "#E2E3E8"));

        tv_caring_tab_1.setTextColor(position == 0? textColorAfter : textColorBefore);
        tv_caring_tab_2.setTextColor(position == 1? textColorAfter : textColorBefore);
        tv_caring_personal.setTextColor(position == 2? textColorAfter : textColorBefore);

        tv_caring_tab_1.setCompoundDrawablesWithIntrinsicBounds(position == 0? R.drawable.caring_main_tab_1_select : R.drawable.caring_main_tab_1_unselect, 0, 0, 0);
        tv_caring_tab_2.setCompoundDrawablesWithIntrinsicBounds(position == 1? R.drawable.caring_main_tab_2_select : R.drawable.caring_main_tab_2_unselect, 0, 0, 0);
        tv_caring_personal.setCompoundDrawablesWithIntrinsicBounds(position == 2? R.drawable.caring_main_tab_3_select : R.drawable.caring_main_tab_3_unselect, 0, 0, 0);

        fl_caring_tab_1.setVisibility(position == 0? View.VISIBLE : View.GONE);
        rl_caring_tab_2.setVisibility(position == 1 || position == 2? View.VISIBLE : View.GONE);
        rl_caring_tab_3.setVisibility(View.GONE);
    }

    /**
     * 设置第三个tab的页面和提示
     * @param position
     */
    private void setTabView(int position) {
        // Positions 0–3 follow the first four popupTextList entries; each branch creates its
        // fragment only once, switches it in and sets the matching hint. Any other value changes
        // nothing.
        if(position == 0) {
            //设置总捐献
            if(fragment_one == null) {
                fragment_one = ARouteUtils.getFragment("/caring/CaringViewFragOne");
            }
            mFragmentHelper.switchFragment(fragment_one);
            tv_caring_tab_3_hint.setText("总捐献：");
        }
        if(position == 1) {
            //直推有效人数
            if(fragment_two == null) {
                fragment_two = ARouteUtils.getFragment("/caring/CaringViewFragTwo");
            }
            mFragmentHelper.switchFragment(fragment_two);
            tv_caring_tab_3_hint.setText("直推有效人数：");
        }
        if(position == 2) {//分红股权
            if(fragment_three == null) {
                fragment_three = ARouteUtils.getFragment("/caring/CaringViewFragThree");
            }
            mFragmentHelper.switchFragment(fragment_three);
            tv_caring_tab_3_hint.setText("分红股权：");
        }
        if(position == 3) {//众筹次数时间
            if(fragment_four == null) {
                fragment_four = ARouteUtils.getFragment("/caring/CaringViewFragFour");
            }
            mFragmentHelper.switchFragment(fragment_four);
            tv_caring_tab_3_hint.setText("众筹次数时间：");
        }
    }

    /**
     * 筛选框弹出
     * @param view
     */
    private void showFilterPopup(View view) {
        // Acts as a toggle: a showing popup is dismissed and nothing else happens; a hidden one is
        // shown again at the same offsets. Only the first call builds the content view and
        // adapter.
        if (mPopMenu != null) {
            if (mPopMenu.isShowing()) {
                mPopMenu.dismiss();
                return;
            } else {
                // Example: a 1080px-wide screen at density 3 gives dp2px(60) = 180, so width =
                // (1080 − 180) / 3 = 300 and xOffDp = 1080 − 48 − 300 = 732.
                int width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 60)) / 3;
                int xOffDp = DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 16) - width;
                int yOffDp = 0;
                mPopMenu.showPop(view, yOffDp, xOffDp);
            }
        } else {
            View contentView = View.inflate(mContext, R.layout.caring_tab_popup_layout, null);
            RoundLinearLayout rll_caring_tab_popup = contentView.findViewById(R.id.rll_caring_tab_popup);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The popup content width uses the same formula as the offset width, so the first show
            // and later shows place the same-sized box.
            params.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 60)) / 3;
            rll_caring_tab_popup.setLayoutParams(params);
            RecyclerView rv_caring_tab_popup = contentView.findViewById(R.id.rv_caring_tab_popup);
            rv_caring_tab_popup.setLayoutManager(new LinearLayoutManager(mContext));
            //初始化数据
            CaringPopupRecyclerAdapter caringPopupRecyclerAdapter = new CaringPopupRecyclerAdapter(mContext, popupTextList);
            rv_caring_tab_popup.setAdapter(caringPopupRecyclerAdapter);
            caringPopupRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Dismissing here also fires the dismiss listener set below, which turns the
                    // arrow back.
                    mPopMenu.dismiss();
                    // Items 4 and 5 return to tabs 1 and 2; items 0–3 hide both other containers
                    // and show the fragment area.
                    if(position == 4) {//最新公示
                        setTabState(0);
                    }else if (position == 5) {//加入互相堡
                        setTabState(1);
                    }else {//直接替换view
                        fl_caring_tab_1.setVisibility(View.GONE);
                        rl_caring_tab_2.setVisibility(View.GONE);
                        rl_caring_tab_3.setVisibility(View.VISIBLE);
                        // A repeated pick skips the switch because the fragment is already in
                        // place. tab3Position is not reset by setTabState. So after choosing item
                        // 1, going to tab 2 and choosing item 1 again, only the visibility changes
                        // here bring the existing fragment back.
                        if(tab3Position == position) return;
                        setTabView(position);

                        tab3Position = position;
                    }
                }
            });
            //（2）设置poppwindow装载view
            mPopMenu = new SupportPopupWindow(contentView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

            mPopMenu.setParamsBackground(Color.WHITE)
                    .setSetHeight(false)
                    .setParamsFocusable(true)
                    .setParamsOutsideTouchable(true)  //当点击空白区域时，popwindow 消失
            ;
            //（3）设置pop显示位置
            int width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 60)) / 3;
            int xOffDp =   DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 16) - width;
            int yOffDp =  0;
            mPopMenu.showPop(view, yOffDp, xOffDp);
            // Registered after the first show and kept on the reused popup, so every later
            // dismissal, including an outside touch, restores the arrow.
            mPopMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setArrowImageHide();
                }
            });
        }
    }

    private void setArrowImageShow() {
        //修改图标
        RotateAnimation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        iv_caring_tab_arrow.startAnimation(animation);
    }

    private void setArrowImageHide() {
        //图标复原
        RotateAnimation animation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        iv_caring_tab_arrow.startAnimation(animation);
    }

    /**
     * 获取关爱主页数据
     */
    private void getCaringMainData() {
        Map<String, Object> map = new HashMap<>();
        // Requests the page the counter currently points at; the page size of 20 must match the
        // size check further down.
        map.put("pageNum", mIndexListener.getPageIndex());
        map.put("pageSize", "20");
        HttpUtils.with(mContext).url("/front/raise/pagination")
                .post()
                .addParams(map)
                .isUiThread(true)
                .execute(new EngineOtherCallBack<BaseResp<CaringMainDataInfo>>() {
                    @Override
                    public void onSuccessData(BaseResp<CaringMainDataInfo> response) {
                        // Both spinners are stopped whichever gesture started the request, since
                        // the callback does not know which one did.
                        srl_caring_layout.finishRefresh();
                        srl_caring_layout.finishLoadMore();
                        dismissLoadView();//可滑动页面在此处取消loadview
                        int code = response.getCode();
                        if (code == 0) {
                            List<CaringMainDataInfo.ListBean> list = response.getObj().getList();
                            // An empty result on page 1 clears old rows so a refresh that returns
                            // nothing shows an empty list; an empty later page keeps the rows
                            // already loaded. Both cases stop further load-more.
                            if (null == list || list.size() == 0) {
                                //没有数据，界面显示
                                if (mIndexListener.getPageIndex() == 1) {
                                    mResultBean.clear();
                                    caringMainRecyclerAdapter.notifyDataSetChanged();
                                }
                                srl_caring_layout.finishLoadMoreWithNoMoreData();
                            } else {
                                if (mIndexListener.getPageIndex() == 1) {
                                    mResultBean.clear();
                                }
                                // Example: 13 rows means 13 < 20, so this is the last page; 20
                                // rows with getNextPage() == 0 also ends paging. The rows are
                                // still appended in both cases.
                                if (list.size() < 20 || response.getObj().getNextPage() == 0) {//上拉不可以加载更多
                                    srl_caring_layout.finishLoadMoreWithNoMoreData();
                                }
                                mResultBean.addAll(list);
                                // The page index only advances when rows arrived, so the next
                                // load-more asks for the following page.
                                mIndexListener.addPageIndex();
                                caringMainRecyclerAdapter.notifyDataSetChanged();
                            }
                        } else if (code == -2) {
                            SuperToast.init().textNormal("请重新登录");
                            ARouteUtils.startLoginActivity();
                        }
                    }
                });
    }

    @Override
    public void updateDataIfNeed(String... tokens) {
        super.updateDataIfNeed(tokens);
        onRefreshOrLoadData(true);
    }

    private void onRefreshOrLoadData(boolean isRefresh) {
        // A refresh resets the page counter. A load-more first asks the counter whether more pages
        // remain; if not, it only stops the load-more spinner and sends no request.
        if(isRefresh) {
            mIndexListener.resetPageIndex();
        }else {
            if(!mIndexListener.isLoadMoreData()) {
                srl_caring_layout.finishLoadMore();
                return;
            }
        }

        // Both paths end in the same request, which reads the page index set just above.
        getCaringMainData();
    }
}
