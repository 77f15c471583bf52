/*
 * Binds each row of the user's own buy list from UsersCircleMainItemBean.ListBean. Each row shows
 * the avatar, the user name, the unit price after a ￥ sign, the quantity and the total. The cancel
 * view reports back through an optional listener. Set that listener before rows are bound, because
 * convert only attaches the click handler when one is present.
 */
package com.bm.users.ui.circle.adapter;

import android.content.Context;
import android.view.View;

import com.bm.frame.utils.NumbersConvertUtil;
import com.bm.library.recyclerview.BaseViewHolder;
import com.bm.library.recyclerview.CommonRecyclerAdapter;
import com.bm.library.utils.MyImageLoader;
import com.bm.library.view.CircleImageView;
import com.bm.users.R;
import com.bm.users.ui.circle.bean.UsersCircleMainItemBean;

import java.util.List;

public class UsersCircleBuyMyAdapter extends CommonRecyclerAdapter<UsersCircleMainItemBean.ListBean> {
    /**
     * When this is null at bind time, the cancel view of that row gets no click handler, and a
     * later set does not reach rows already bound.
     */
    private OnCircleBuyMyListener mListener;

    public UsersCircleBuyMyAdapter(Context context, List<UsersCircleMainItemBean.ListBean> datas) {
        super(context, datas, R.layout.users_item_circle_buy_my);
    }

    @Override
    public void convert(BaseViewHolder holder, final UsersCircleMainItemBean.ListBean item, final int position) {
        CircleImageView mIvAvatar = holder.getView(R.id.iv_circle_publish_item_avatar);
        MyImageLoader.getInstance().displayImage(mContext, item.getImage(), mIvAvatar);
        holder.setText(R.id.tv_circle_publish_item_name, item.getUserName());
        //单价
        holder.setText(R.id.tv_circle_publish_item_price, "￥" + NumbersConvertUtil.cutDecimalOrInt(item.getPrice()));
        //数量
        holder.setText(R.id.tv_circle_publish_item_number, NumbersConvertUtil.cutDecimalOrInt(item.getQuantity()));
        //合计
        holder.setText(R.id.tv_circle_publish_item_total, item.getTotalAmount() + "");
        // A recycled row keeps the handler from its earlier bind, so this branch only replaces it
        // and never clears it.
        if (mListener != null) {
            holder.getView(R.id.tv_circle_publish_item_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Always reports mark 0. The position is captured when convert runs, so it is
                    // the row index at bind time.
                    mListener.onMarks(0, position);
                }
            });
        }
    }

    public interface OnCircleBuyMyListener {
        void onMarks(int marks, int position);
    }

    /**
     * Rows bound before this call keep their old state until they are bound again.
     */
    public void setOnCircleBuyMyListener(OnCircleBuyMyListener listener) {
        mListener = listener;
    }

}
