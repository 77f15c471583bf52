/*
 * Binds each task item into a row with an image loaded from its path, a title, a reward line and a
 * completion button, and reports button taps to an optional listener. Items of type 1003 or 1004
 * get a progress count after the title. hasComplete picks the button's colors and its label. The
 * click handler is attached only if a listener was set before the row is bound.
 */
package com.bm.home.ui.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bm.frame.utils.AppCommonUtil;
import com.bm.home.R;
import com.bm.home.ui.task.bean.HomeTaskMainBean;
import com.bm.library.recyclerview.BaseViewHolder;
import com.bm.library.recyclerview.CommonRecyclerAdapter;
import com.bm.library.utils.MyImageLoader;
import com.flyco.roundview.RoundTextView;

import java.util.List;

public class HomeTaskMainAdapter extends CommonRecyclerAdapter<HomeTaskMainBean.FragmentInfoBean> {
    private OnTaskMainListener mListener;

    public HomeTaskMainAdapter(Context context, List<HomeTaskMainBean.FragmentInfoBean> datas) {
        super(context, datas, R.layout.home_item_task_main_layout);
    }

    @Override
    public void convert(BaseViewHolder holder, final HomeTaskMainBean.FragmentInfoBean bean, final int position) {
        ImageView imageView = holder.getView(R.id.iv_task_main_item_img);
        MyImageLoader.getInstance().displayImage(mContext, bean.getPath(), imageView);

        // Only these two types show progress: the name, then a smaller "(hasSee/baseLink)" in
        // #EA3C54; e.g. hasSee 1 and baseLink 3 give "name (1/3)".
        if (bean.getType()==1003||bean.getType()==1004){

            holder.setText(R.id.tv_task_main_item_title, AppCommonUtil.fromHtml(bean.getName()+"&nbsp;<small>"+AppCommonUtil.setHtmlColor("#EA3C54","("+bean.getHasSee()+"/"+bean.getBaseLink()+")")+"</small>"));


        }else {
            holder.setText(R.id.tv_task_main_item_title, bean.getName());

        }




        // Contribution and circulation are strings joined as they arrive, so a null value prints
        // as "null".
        holder.setText(R.id.tv_task_main_item_desc, "+ 贡献值" + bean.getContribution() + "，流通值" + bean.getCirculation());

        RoundTextView textView = holder.getView(R.id.tv_task_main_item_complete);
        // Every branch sets background, text color and label, so a row last bound to another item
        // ends up showing only this item's state.
        if (bean.isHasComplete()) {
            textView.getDelegate().setBackgroundColor(Color.parseColor("#F1F3F4"));
            textView.setTextColor(Color.parseColor("#9D9D9D"));
            textView.setText("已完成");
        } else {
            textView.getDelegate().setBackgroundColor(Color.parseColor("#FF804C"));
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            textView.setText("去完成");
        }

        //回调监听
        if (mListener != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports type 0 and the position that was passed to convert for this row.
                    mListener.clickMarks(0, position);
                }
            });
        }
    }

    public void setOnTaskMainListener(OnTaskMainListener listener) {
        mListener = listener;
    }

    public interface OnTaskMainListener {
        void clickMarks(int type, int position);
    }

}
