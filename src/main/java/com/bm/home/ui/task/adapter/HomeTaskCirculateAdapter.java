/*
 * Binds each task item into a row with a title, a description line and a status button, and passes
 * button taps to an optional listener. The constructor's taskMarks value picks one of two
 * description formats for the whole adapter. Each item's hasReceive flag picks the button colors.
 * Set the listener before rows are bound, because convert attaches the click handler only when a
 * listener is present.
 */
package com.bm.home.ui.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bm.frame.utils.AppCommonUtil;
import com.bm.home.R;
import com.bm.home.ui.task.bean.HomeTaskMainBean;
import com.bm.library.recyclerview.BaseViewHolder;
import com.bm.library.recyclerview.CommonRecyclerAdapter;
import com.flyco.roundview.RoundTextView;

import java.util.List;

public class HomeTaskCirculateAdapter extends CommonRecyclerAdapter<HomeTaskMainBean.FragmentInfoBean> {
    private OnTaskCirculateListener mListener;
    /**
     * Fixed at construction: 0 selects the contribution and circulation text, and any other value
     * selects the rooibos and progress text.
     */
    private int mTaskMarks;

    public HomeTaskCirculateAdapter(Context context, List<HomeTaskMainBean.FragmentInfoBean> datas, int taskMarks) {
        super(context, datas, R.layout.home_item_task_circulate_layout);
        mTaskMarks = taskMarks;
    }

    @Override
    public void convert(BaseViewHolder holder, final HomeTaskMainBean.FragmentInfoBean bean, final int position) {

        holder.setText(R.id.tv_task_circulate_item_title, bean.getName());
        if (mTaskMarks==0){
            holder.setText(R.id.tv_task_circulate_item_desc,"增加 "+bean.getContribution()+"贡献值，"+bean.getCirculation()+"流通值");
        }else{
            // Built as HTML markup with only the progress part colored; e.g. rooibos 5,
            // hasSubCount 2 and baseNum 10 give "可领 5 如意宝 (2/10)", with "(2/10)" in #EA3C54.
            holder.setText(R.id.tv_task_circulate_item_desc,AppCommonUtil.fromHtml("可领&nbsp;&nbsp;"+bean.getRooibos()+"&nbsp;&nbsp;如意宝&nbsp;&nbsp;&nbsp;"+AppCommonUtil.setHtmlColor("#EA3C54","("+bean.getHasSubCount()+"/"+bean.getBaseNum()+")")));
        }


        RoundTextView textView= holder.getView(R.id.tv_task_circulate_item_complete);
        // Both branches set the background and the text color, so the button ends up matching the
        // current bean whatever it showed before.
        if (bean.isHasReceive()){
            textView.getDelegate().setBackgroundColor(Color.parseColor("#F1F3F4"));
            textView.setTextColor(Color.parseColor("#9D9D9D"));
        }else {
            textView.getDelegate().setBackgroundColor(Color.parseColor("#FF804C"));
            textView.setTextColor(Color.parseColor("#FFFFFF"));
        }

        //回调监听
        if (mListener != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // type is always 0, and position is the value captured when this row was
                    // bound.
                    mListener.clickMarks(0, position);
                }
            });
        }
    }

    public void setOnTaskCirculateListener(OnTaskCirculateListener listener) {
        mListener = listener;
    }

    public interface OnTaskCirculateListener {
        void clickMarks(int type, int position);
    }

}
