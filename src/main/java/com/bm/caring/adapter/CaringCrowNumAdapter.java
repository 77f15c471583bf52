/*
 * Fills one row of caring_crow_num_item per crowdfunding record. Each row has a highlighted line
 * naming who the campaign was raised for, the record's creation date, and a divider that is shown
 * between rows but not after the last one.
 */
package com.bm.caring.adapter;

import android.content.Context;
import android.view.View;

import com.bm.caring.R;
import com.bm.caring.bean.CaringCrowNumInfo;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.library.recyclerview.BaseViewHolder;
import com.bm.library.recyclerview.CommonRecyclerAdapter;

import java.util.List;

/**
 * desc 爱心筹号码适配器
 */
public class CaringCrowNumAdapter extends CommonRecyclerAdapter<CaringCrowNumInfo.ListBean> {

    public CaringCrowNumAdapter(Context context, List<CaringCrowNumInfo.ListBean> data) {
        super(context, data, R.layout.caring_crow_num_item);
    }

    @Override
    public void convert(BaseViewHolder holder, CaringCrowNumInfo.ListBean item, int position) {
        View v = holder.getView(R.id.v_caring_crow_num_line);
        // hide the divider on the last item
        if (position == mData.size() - 1) {
            v.setVisibility(View.GONE);
        } else {
            // This is set explicitly because a recycled row that was last before may still have
            // its divider gone.
            v.setVisibility(View.VISIBLE);
        }

        holder.setText(R.id.tv_caring_crow_num_text, AppCommonUtil.fromHtml("为" + item.getApplySelf() + "发起众筹次数：<font color='#FF0000'>1次</font>"));
        // Keeps only the first ten characters, such as the date part of a "yyyy-MM-dd HH:mm:ss"
        // string; a shorter or null value throws.
        holder.setText(R.id.tv_caring_crow_num_time, item.getCreateTime().substring(0, 10));
    }
}
