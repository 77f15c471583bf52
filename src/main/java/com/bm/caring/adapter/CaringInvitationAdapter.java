/*
 * Shows each invited person as a row with their real name and account. A divider separates the
 * rows: it is hidden above the first row and shown above every later one.
 */
package com.bm.caring.adapter;

import android.content.Context;
import android.view.View;

import com.bm.caring.R;
import com.bm.caring.bean.CaringInvitationInfo;
import com.bm.library.recyclerview.BaseViewHolder;
import com.bm.library.recyclerview.CommonRecyclerAdapter;

import java.util.List;

/**
 * desc 邀请人员列表
 */
public class CaringInvitationAdapter extends CommonRecyclerAdapter<CaringInvitationInfo.ListBean> {

    public CaringInvitationAdapter(Context context, List<CaringInvitationInfo.ListBean> data) {
        super(context, data, R.layout.caring_invitation_item);
    }

    @Override
    public void convert(BaseViewHolder holder, CaringInvitationInfo.ListBean item, int position) {
        View view = holder.getView(R.id.v_caring_invitation_line);
        if (0 == position) {
            view.setVisibility(View.GONE);
        } else {
            // This is reset on every bind because a recycled row that was first before may still
            // have its divider gone.
            view.setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.tv_caring_invitation_item_name, item.getRealName() + "：");
        holder.setText(R.id.tv_caring_invitation_item_number, "账号：" + item.getUserName());
    }
}
