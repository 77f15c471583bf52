/*
 * Binds one friend row per list item: the base adapter inflates home_item_grap_friend_layout and
 * calls convert for each bound position. convert loads the avatar with a fallback image, shows the
 * user name and the profit count, and colours the steal button by grab status. Taps on that button
 * go to the single registered OnGrepStealListener with the row position, so the host looks the
 * item up itself.
 */
package com.bm.home.ui.grap.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bm.home.R;
import com.bm.home.ui.grap.HomeGrapStealBean;
import com.bm.library.recyclerview.BaseViewHolder;
import com.bm.library.recyclerview.CommonRecyclerAdapter;
import com.bm.library.utils.MyImageLoader;
import com.bm.library.view.roundimage.RoundedImageView;
import com.flyco.roundview.RoundTextView;

import java.util.List;

public class HomeGrapFriendAdapter extends CommonRecyclerAdapter<HomeGrapStealBean.ListBean> {

    private OnGrepStealListener mListener;

    public HomeGrapFriendAdapter(Context context, List<HomeGrapStealBean.ListBean> data) {
        super(context, data, R.layout.home_item_grap_friend_layout);
    }

    @Override
    public void convert(BaseViewHolder holder, HomeGrapStealBean.ListBean item, int position) {
        RoundedImageView imgView = holder.getView(R.id.riv_item_grap_friend_img);
        MyImageLoader.getInstance().displayImage(mContext, item.getHeadImg(), R.drawable.home_grap_friend_head_error_img, imgView);
        holder.setText(R.id.tv_item_grap_friend_text_tel, item.getUserName());
        holder.setText(R.id.tv_item_grap_friend_num, item.getProfit() + "个");
        RoundTextView stealTv = holder.getView(R.id.rtv_item_grap_friend_steal);
        // Status 0 gets orange; any other value, including unexpected codes, gets the pale lilac.
        if (item.getGrabStatus() == 0) {
            stealTv.getDelegate().setBackgroundColor(Color.parseColor("#FA7302"));
        } else {
            stealTv.getDelegate().setBackgroundColor(Color.parseColor("#D6D2EF"));
        }
        // The click handler is attached only when a listener already exists at bind time, so rows
        // bound before setOnGrepStealListener stay unclickable until they are rebound.
        if (mListener!=null){
            stealTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound, not a position looked
                    // up at click time.
                    mListener.onStealClick(position);
                }
            });
        }
    }

    public void setOnGrepStealListener(OnGrepStealListener listener){
        mListener = listener;
    }

    /**
     * Implemented by the host screen, which receives only the index and reads the item from its
     * own list.
     */
    public interface OnGrepStealListener{
        void onStealClick(int position);
    }
}
