/*
 * Supplies the home grid's eight fixed cells. initData fills two parallel lists, drawables in
 * mImgList and labels in the inherited mData, and convert binds both at the same position.
 * HomeFragment.dealPlateTab picks each cell's destination by this same order, so moving an entry
 * changes what its tap opens.
 */
package com.bm.home;

import android.content.Context;

import com.bm.library.recyclerview.BaseViewHolder;
import com.bm.library.recyclerview.CommonRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：主页面栏目布局
 */
public class HomeMainPlateAdapter extends CommonRecyclerAdapter<String> {
    /**
     * Must hold one drawable per label in mData, in the same order, because convert reads both
     * lists at one index.
     */
    private List<Integer> mImgList = new ArrayList<>();

    public HomeMainPlateAdapter(Context context) {
        super(context, new ArrayList<String>(), R.layout.home_item_main_plate_layout);
        initData();
    }

    @Override
    public void convert(BaseViewHolder holder, String item, int position) {
        holder.setImageDrawable(R.id.iv_home_main_plate_img, mImgList.get(position));
        holder.setText(R.id.tv_home_main_plate_name, mData.get(position));
    }

    private void initData() {
        mImgList.add(R.drawable.home_main_reserves_img);
        mImgList.add(R.drawable.home_main_advicce_img);
        mImgList.add(R.drawable.home_main_college_img);
        mImgList.add(R.drawable.home_main_job_img);
        mImgList.add(R.drawable.home_main_mall_img);
        mImgList.add(R.drawable.home_main_charity_img);
        mImgList.add(R.drawable.home_main_startup_img);
        mImgList.add(R.drawable.home_main_service_img);
        mData.add("我的储备库");
        mData.add("意见箱");
        mData.add("商学院");
        mData.add("兼职");
        mData.add("共享商城");
        mData.add("全民慈善基金");
        mData.add("创业基金");
        mData.add("城市服务站");
    }
}
