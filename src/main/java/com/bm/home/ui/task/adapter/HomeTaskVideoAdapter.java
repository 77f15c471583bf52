/*
 * Binds each video task item into a row whose title carries the contribution reward in smaller
 * grey text, plus a status button, and reports button taps to an optional listener. hasReceive
 * switches the button between a filled grey style and a red outlined style. The click handler
 * exists only if the listener was set before the row is bound.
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

public class HomeTaskVideoAdapter extends CommonRecyclerAdapter<HomeTaskMainBean.FragmentInfoBean> {
    private OnTaskVideoListener mListener;

    public HomeTaskVideoAdapter(Context context, List<HomeTaskMainBean.FragmentInfoBean> datas) {
        super(context, datas, R.layout.home_item_task_video_layout);
    }

    @Override
    public void convert(BaseViewHolder holder, final HomeTaskMainBean.FragmentInfoBean bean, final int position) {

        // E.g. name "Watch" with contribution "10" renders "Watch  +  10贡献值", with the part after
        // the name smaller and in #808080.
        holder.setText(R.id.tv_task_video_item_title, AppCommonUtil.fromHtml(bean.getName()+"<small>"+AppCommonUtil.setHtmlColor("#808080","&nbsp;&nbsp;+ &nbsp;&nbsp;"+bean.getContribution()+"贡献值")+"</small>"));

        RoundTextView textView= holder.getView(R.id.tv_task_video_item_complete);
        if (bean.isHasReceive()){
            int colorNull=Color.parseColor("#F1F3F4");
            textView.getDelegate().setBackgroundColor(colorNull);
            textView.setTextColor(Color.parseColor("#9D9D9D"));
            // The stroke is set to the fill color, so no separate border shows.
            textView.getDelegate().setStrokeColor(colorNull);
        }else {
            int colorRed=Color.parseColor("#F93442");
            // A transparent fill with red stroke and red text gives an outlined button.
            textView.getDelegate().setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(colorRed);
            textView.getDelegate().setStrokeColor(colorRed);
        }

        //回调监听
        if (mListener != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.clickMarks(0, position);
                }
            });
        }
    }

    public void setOnTaskVideoListener(OnTaskVideoListener listener) {
        mListener = listener;
    }

    public interface OnTaskVideoListener {
        void clickMarks(int type, int position);
    }

}
