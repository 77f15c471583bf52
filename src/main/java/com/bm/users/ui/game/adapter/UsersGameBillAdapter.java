/*
 * Binds each game bill entry to one list row. The label before the name depends on the entry type,
 * and the other party's name is shown underlined. The quantity is followed by a smaller colored
 * unit label, and both of these are built as HTML strings and converted with
 * AppCommonUtil.fromHtml.
 */
package com.bm.users.ui.game.adapter;

import android.content.Context;

import com.bm.frame.utils.AppCommonUtil;
import com.bm.library.recyclerview.BaseViewHolder;
import com.bm.library.recyclerview.CommonRecyclerAdapter;
import com.bm.users.R;
import com.bm.users.ui.game.bean.UsersGameBillBean;

import java.util.List;

/**
 * 描述：游戏账单列表适配器
 */
public class UsersGameBillAdapter extends CommonRecyclerAdapter<UsersGameBillBean.ListBean> {

    public UsersGameBillAdapter(Context context, List<UsersGameBillBean.ListBean> dataList) {
        super(context, dataList, R.layout.users_item_game_billl_layout);
    }

    @Override
    public void convert(BaseViewHolder holder, UsersGameBillBean.ListBean item, int position) {
        // 备注
        String marks = (item.getType() == 0) ? "转账到" : "接收到";
        // Type 0 shows the outgoing-transfer label; every other type value, not only one, shows
        // the received label.
        holder.setText(R.id.tv_game_bill_item_marks, marks);

        // 对方名称
        String account = "<u>" + item.getTransferName() + "</u>";
        holder.setText(R.id.tv_game_bill_item_account, AppCommonUtil.fromHtml(account));
        // 时间
        holder.setText(R.id.tv_game_bill_item_time, item.getCreateTime());
        // 数量
        String unit = "如意宝";
        // A quantity of 5 becomes 5 followed by the unit wrapped in small and color markup, so the
        // unit renders smaller than the number.
        String box = item.getQuantity() + "<small>" + AppCommonUtil.setHtmlColor("#FF9E53", unit) + "</small>";
        holder.setText(R.id.tv_game_bill_item_box, AppCommonUtil.fromHtml(box));
    }

}
