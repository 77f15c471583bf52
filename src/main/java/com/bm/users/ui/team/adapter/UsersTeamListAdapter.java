/*
 * Adapter for the team member list. The row layout id goes to CommonRecyclerAdapter, and convert
 * fills one row's three text views from its ListBean.
 */
package com.bm.users.ui.team.adapter;

import android.content.Context;

import com.bm.library.recyclerview.BaseViewHolder;
import com.bm.library.recyclerview.CommonRecyclerAdapter;
import com.bm.users.R;
import com.bm.users.ui.team.bean.UsersTeamListBean;

import java.util.List;

/**
 * 描述：团队成员列表, one member per row: phone, join time and activity.
 */
public class UsersTeamListAdapter extends CommonRecyclerAdapter<UsersTeamListBean.ListBean> {

    public UsersTeamListAdapter(Context context, List<UsersTeamListBean.ListBean> dataList) {
        super(context, dataList, R.layout.users_item_team_list_layout);
    }

    @Override
    public void convert(BaseViewHolder holder, UsersTeamListBean.ListBean item, int position) {
        holder.setText(R.id.tv_team_list_item_phone, item.getPhone());
        holder.setText(R.id.tv_team_list_item_time, item.getCreateTime());
        // The activity value gets a fixed label in front; by string concatenation, a null activity
        // shows as the text null.
        holder.setText(R.id.tv_team_list_item_active, "活跃度:" + item.getActivity());
    }
}
