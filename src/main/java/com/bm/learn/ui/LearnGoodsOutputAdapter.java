/*
 * Binds each output record to a row, showing its creation time and its orignNum value as bold,
 * enlarged HTML text followed by the fixed label "如意宝".
 */
package com.bm.learn.ui;

import android.content.Context;

import com.bm.frame.utils.AppCommonUtil;
import com.bm.learn.R;
import com.bm.library.recyclerview.BaseViewHolder;
import com.bm.library.recyclerview.CommonRecyclerAdapter;

import java.util.List;

public class LearnGoodsOutputAdapter extends CommonRecyclerAdapter<LearnGoodsOutputBean.ListBean> {
    public LearnGoodsOutputAdapter(Context context, List<LearnGoodsOutputBean.ListBean> list) {
        super(context, list, R.layout.learn_item_goods_output_layout);
    }

    @Override
    public void convert(BaseViewHolder holder, LearnGoodsOutputBean.ListBean beanInfo, int position) {
        holder.setText(R.id.tv_learn_goods_output_time,beanInfo.getCreateTime());
        // fromHtml turns the tags into styled text, and the two &nbsp; entities keep two spaces
        // between the amount and the label.
        holder.setText(R.id.tv_learn_goods_output_money,AppCommonUtil.fromHtml("<strong><big><big>"+beanInfo.getOrignNum()+"</big></big></strong>&nbsp;&nbsp;如意宝"));
    }
}
