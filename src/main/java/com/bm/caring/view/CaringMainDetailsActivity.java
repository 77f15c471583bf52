/*
 * Shows the details of one donation request, identified by caring_details_id, which arrives as the
 * "orderId" intent extra. initData builds an adapter over the empty imgList and posts the id to
 * "/front/raise/order/detail". The callback stores the result in detailsInfo and calls
 * setDetailsData, which fills the text views and appends the images. The explanation button needs
 * detailsInfo to be loaded, while the participate button only passes the same orderId on to
 * "/caring/CaringViewParticipate".
 */
package com.bm.caring.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bm.caring.R;
import com.bm.caring.adapter.CaringDetailsImageAdapter;
import com.bm.caring.bean.CaringDetailsInfo;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.photoview.ViewPagerActivity;
import com.bm.library.recyclerview.OnItemClickListener;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/caring/CaringViewDetails")
public class CaringMainDetailsActivity extends BaseMvpActivity {

    /**
     * Package-private so the autowiring injector in this package can assign it. It stays 0 when no
     * "orderId" extra is passed, and 0 is then sent as the order id.
     */
    int caring_details_id;
    private TextView tv_caring_details_name;
    private TextView tv_caring_details_relationship;
    private TextView tv_caring_details_information;
    private TextView tv_caring_details_money;
    private TextView tv_caring_details_look;
    private RecyclerView rv_caring_details_img;
    private TextView tv_caring_details_click_add;
    /**
     * Filled in place by setDetailsData. The adapter is built over this list and told of changes
     * with notifyDataSetChanged, and the image pager is opened with the same list.
     */
    private List<String> imgList = new ArrayList<>();
    private CaringDetailsImageAdapter caringDetailsImageAdapter;
    /**
     * Null until the detail request succeeds; widgetClick checks it before opening the explanation
     * screen.
     */
    private CaringDetailsInfo detailsInfo;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(0, Color.parseColor("#270DB8"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.caring_main_details_activity;
    }

    @Override
    protected void initTitleBar(CommonTitleBar bar) {
        bar.setTitleText("爱心参与")
                .setTitleTextColor(Color.parseColor("#ffffff"))
                .setTitleBarBg(Color.parseColor("#270DB8"))
                .setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {
        tv_caring_details_name = findViewById(R.id.tv_caring_details_name);
        tv_caring_details_relationship = findViewById(R.id.tv_caring_details_relationship);
        tv_caring_details_information = findViewById(R.id.tv_caring_details_information);
        tv_caring_details_money = findViewById(R.id.tv_caring_details_money);
        tv_caring_details_look = findViewById(R.id.tv_caring_details_look);
        tv_caring_details_look.setOnClickListener(this);
        rv_caring_details_img = findViewById(R.id.rv_caring_details_img);
        tv_caring_details_click_add = findViewById(R.id.tv_caring_details_click_add);
        tv_caring_details_click_add.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        rv_caring_details_img.setLayoutManager(new LinearLayoutManager(mContext));
        caringDetailsImageAdapter = new CaringDetailsImageAdapter(mContext, imgList);
        rv_caring_details_img.setAdapter(caringDetailsImageAdapter);
        // The loading view is dismissed first thing in the response callback, whatever the result
        // code.
        getDetailsData();
        showLoadView();
    }

    /**
     * Assumes detailsInfo is set; it is called only from the success branch of the detail
     * callback.
     */
    private void setDetailsData() {
        tv_caring_details_name.setText(detailsInfo.getApplyName());
        tv_caring_details_relationship.setText(detailsInfo.getForApply());
        tv_caring_details_information.setText(detailsInfo.getPatientName());
        // The amount is put inside a red font tag and passed to AppCommonUtil.fromHtml, followed
        // by a fixed unit label.
        tv_caring_details_money.setText(AppCommonUtil.fromHtml("<font color='#EA3C54'>" + detailsInfo.getMoney() + "</font> 如意宝"));

        List<String> imageList = detailsInfo.getImageList();
        // With a null or empty image list, nothing is added and no click listener is set, so the
        // list stays empty and no image can be opened.
        if (imageList != null && imageList.size() != 0) {
            imgList.addAll(imageList);
            caringDetailsImageAdapter.notifyDataSetChanged();
            caringDetailsImageAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The clicked position indexes imgList, so the pager opens on the tapped image
                    // and can page through all of them.
                    ViewPagerActivity.startImagePagerActivity((Activity) mContext, imgList, position);
                }
            });
        }


    }

    /**
     * Dispatches on the clicked view's id. Both views got this activity as their listener in
     * initView, and any other id is ignored; the participate branch does not need detailsInfo.
     */
    @Override
    protected void widgetClick(View view) {
        if (view.getId() == R.id.tv_caring_details_look) {
            //查看爱心说明
            if (detailsInfo == null) {
                // Ignores the tap until the details have loaded, since the title and content come
                // from detailsInfo.
                return;
            }
            ARouter.getInstance().build("/caring/CaringViewDetailsExplain")
                    .withString("caring_exp_title", detailsInfo.getPatientName())
                    .withString("caring_exp_content", detailsInfo.getApplyContent())
                    .navigation();
        } else if (view.getId() == R.id.tv_caring_details_click_add) {
            //去参与

            ARouter.getInstance().build("/caring/CaringViewParticipate")
                    .withInt("orderId", caring_details_id)
                    .navigation();
        }
    }

    @Override
    protected void doBusiness(Context mContext) {

    }

    /**
     * Sends the order id as the only parameter. isOk decides success, and the failures are then
     * split into code -2 and all other codes.
     */
    private void getDetailsData() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", caring_details_id);
        HttpUtils.with(mContext)
                .url("/front/raise/order/detail")
                .post()
                .addParams(map)
                .isUiThread(true)
                .execute(new EngineOtherCallBack<BaseResp<CaringDetailsInfo>>() {
                    @Override
                    public void onSuccessData(BaseResp<CaringDetailsInfo> response) {
                        dismissLoadView();
                        int code = response.getCode();
                        if (response.isOk()) {
                            detailsInfo = response.getObj();
                            setDetailsData();
                        } else if (code == -2) {
                            // Code -2 asks the user to log in again and opens the login screen,
                            // leaving this activity open.
                            SuperToast.init().textNormal("请重新登录");
                            ARouteUtils.startLoginActivity();
                        } else {
                            // Any other failure tells the user the item does not exist or was
                            // deleted, then closes the screen.
                            SuperToast.init().textNormal("该信息不存在，或已删除");
                            finish();
                        }
                    }
                });
    }
}
