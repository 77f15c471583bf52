/*
 * Shows one row per contribution record in users_item_devote_list_layout: the base adapter is
 * given the list and layout, then calls convert for each position to fill the name, time, change
 * and balance views.
 */
package com.bm.users.ui.devote.adapter;

import android.content.Context;

import com.bm.frame.utils.AppCommonUtil;
import com.bm.library.recyclerview.BaseViewHolder;
import com.bm.library.recyclerview.CommonRecyclerAdapter;
import com.bm.users.R;
import com.bm.users.ui.devote.bean.UsersDevoteListBean;

import java.util.List;

public class UsersDevoteListAdapter extends CommonRecyclerAdapter<UsersDevoteListBean.ListBean> {

    public UsersDevoteListAdapter(Context context, List<UsersDevoteListBean.ListBean> list) {
        super(context, list, R.layout.users_item_devote_list_layout);
    }

    @Override
    public void convert(BaseViewHolder holder, UsersDevoteListBean.ListBean bean, int position) {
        // The name is wrapped in a bold HTML colour span and followed by four non-breaking spaces
        // and the phone number, so both share one TextView.
        holder.setText(R.id.tv_devote_list_item_name, AppCommonUtil.fromHtml("<strong>"+AppCommonUtil.setHtmlColor("#303030", bean.getSubName())+"</strong>&nbsp;&nbsp;&nbsp;&nbsp;"+bean.getSubPhone()));
        holder.setText(R.id.tv_devote_list_item_time, bean.getCreateTime());
        holder.setText(R.id.tv_devote_list_item_money, bean.getChange());
        holder.setText(R.id.tv_devote_list_item_surplus, "余额:"+bean.getBack());
    }
}
