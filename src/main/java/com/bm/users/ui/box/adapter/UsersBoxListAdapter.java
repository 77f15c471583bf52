/*
 * Binds each UsersBoxListBean.ListBean to one row of users_item_box_list_layout, showing its
 * remark, creation time, money amount and balance.
 */
package com.bm.users.ui.box.adapter;

import android.content.Context;

import com.bm.frame.utils.NumbersConvertUtil;
import com.bm.library.recyclerview.BaseViewHolder;
import com.bm.library.recyclerview.CommonRecyclerAdapter;
import com.bm.library.utils.DecimalCalculate;
import com.bm.users.R;
import com.bm.users.ui.box.bean.UsersBoxListBean;

import java.util.List;

public class UsersBoxListAdapter extends CommonRecyclerAdapter<UsersBoxListBean.ListBean> {

    public UsersBoxListAdapter(Context context, List<UsersBoxListBean.ListBean> data) {
        super(context, data, R.layout.users_item_box_list_layout);
    }

    @Override
    public void convert(BaseViewHolder holder, UsersBoxListBean.ListBean bean, int position) {
        holder.setText(R.id.tv_box_list_item_name, bean.getRemark());
        holder.setText(R.id.tv_box_list_item_time, bean.getCreateTime());
        // The money value goes through cutDecimalOrInt.
        holder.setText(R.id.tv_box_list_item_inout, NumbersConvertUtil.cutDecimalOrInt(bean.getMoney()));
        // The balance is first rounded to four decimal places and then formatted with a pattern of
        // at most four fraction digits, so the shown text never carries more than four.
        holder.setText(R.id.tv_box_list_item_surplus,
                "" + NumbersConvertUtil.cutDecimal(DecimalCalculate.round(bean.getBalance(), 4), "#.####"));
    }
}
