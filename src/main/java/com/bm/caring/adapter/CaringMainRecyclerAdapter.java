/*
 * Binds each crowdfunding campaign into a card showing the initiator, the requested amount, the
 * raised amount, a percentage label with a matching progress bar, and an action label. A campaign
 * with status 0 gets a "爱心参与" label with a right arrow, and tapping it reports the row's position
 * to the listener set through setCaringOnParticipateClickListener. Any other status shows "已完成"
 * with no arrow and no click.
 */
package com.bm.caring.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bm.caring.R;
import com.bm.caring.bean.CaringMainDataInfo;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.library.recyclerview.BaseViewHolder;
import com.bm.library.recyclerview.CommonRecyclerAdapter;
import com.bm.library.utils.DecimalCalculate;

import java.util.List;

public class CaringMainRecyclerAdapter extends CommonRecyclerAdapter<CaringMainDataInfo.ListBean> {
    /**
     * Stays null until the setter is called, and taps made before then are ignored.
     */
    private CaringOnParticipateClickListener caringOnParticipateClickListener;

    public CaringMainRecyclerAdapter(Context context, List<CaringMainDataInfo.ListBean> data) {
        super(context, data, R.layout.caring_main_item_layout);
    }

    @Override
    public void convert(BaseViewHolder holder, CaringMainDataInfo.ListBean item, final int position) {
        holder.setText(R.id.tv_caring_item_name, AppCommonUtil.fromHtml("发起人: <font color='#270DB8'><big>" + item.getApplyName() + "</big></font>"));
        holder.setText(R.id.tv_caring_item_all_money, AppCommonUtil.fromHtml("申请金额: <font color='#270DB8'><big>" + item.getMoney() + " 如意宝</big></font>"));
        holder.setText(R.id.tv_caring_item_num, AppCommonUtil.fromHtml("已筹数量: <font color='#270DB8'><big>" + item.getRaiseMoney() + "</big></font>"));
        // Computes raised × 100 divided by requested, kept to two decimals: 3 raised of 8 gives
        // 300 / 8 = 37.5, shown as "37.5%".
        double percentage = DecimalCalculate.div(item.getRaiseMoney() * 100, item.getMoney(), 2);
        holder.setText(R.id.tv_progress_percentage, percentage + "%");
        ProgressBar progressBar = holder.getView(R.id.pb_caring_main_item);
        // The raw amounts serve as max and progress, so the bar's fill matches the percentage
        // label.
        progressBar.setMax(item.getMoney());
        progressBar.setProgress(item.getRaiseMoney());

        final int state = item.getStatus(); //当前状态
        TextView textView = holder.getView(R.id.tv_caring_item_participate);
        if (0 == state) {
            textView.setText("爱心参与");
            /*** 参数依次为左上右下四个图标*/
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.caring_main_arrow_right, 0);
            // The position is captured at bind time, but the listener field is read at tap time,
            // so a listener set after binding still receives taps.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != caringOnParticipateClickListener)
                        caringOnParticipateClickListener.onCaringClick(position);
                }
            });
        } else {
            textView.setText("已完成");
            // Clears the arrow and the click that a recycled row may still carry from an open item.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textView.setOnClickListener(null);
        }
    }

    /**
     * 爱心参与的点击事件
     */
    public interface CaringOnParticipateClickListener {
        /**
         * Receives the adapter position of the tapped row.
         */
        void onCaringClick(int position);
    }

    public void setCaringOnParticipateClickListener(CaringOnParticipateClickListener caringOnParticipateClickListener) {
        this.caringOnParticipateClickListener = caringOnParticipateClickListener;
    }
}
