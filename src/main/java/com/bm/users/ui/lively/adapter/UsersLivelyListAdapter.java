/*
 * Binds one activity record to a list row: its change amount and its creation time. The time text
 * is split at its first space onto two lines so the date and the time of day stack. Times without
 * a space, and empty or null times, are shown unchanged.
 */
package com.bm.users.ui.lively.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.bm.library.recyclerview.BaseViewHolder;
import com.bm.library.recyclerview.CommonRecyclerAdapter;
import com.bm.users.R;
import com.bm.users.ui.devote.bean.UsersDevoteListBean;

import java.util.List;

/**
 * 描述：活跃度明细
 */
public class UsersLivelyListAdapter extends CommonRecyclerAdapter<UsersDevoteListBean.ListBean> {

    public UsersLivelyListAdapter(Context context, List<UsersDevoteListBean.ListBean> dataList) {
        super(context, dataList, R.layout.users_item_lively_list_layout);
    }

    @Override
    public void convert(BaseViewHolder holder, UsersDevoteListBean.ListBean item, int position) {
        String time = item.getCreateTime();
        // A value "D T" becomes "D" on the first line and " T" on the second; the second part
        // keeps its leading space, because substring starts at the space itself.
        if (!TextUtils.isEmpty(time) && time.contains(" ")) {
            int index = time.indexOf(" ");
            if (time.length() > index) {
                String date = time.substring(0, index);
                String timeOfDay = time.substring(index);
                time = date + "\n" + timeOfDay;
                holder.setText(R.id.tv_lively_list_item_time, time);
            } else {
                holder.setText(R.id.tv_lively_list_item_time, item.getCreateTime());
            }
        } else {
            holder.setText(R.id.tv_lively_list_item_time, item.getCreateTime());
        }
        // The change value is set as given, with no formatting or sign added here.
        holder.setText(R.id.tv_lively_list_item_money, item.getChange());
    }

}
