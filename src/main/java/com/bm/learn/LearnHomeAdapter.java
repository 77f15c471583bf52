/*
 * Binds each LearnHomeItemBean to one recycler row, and the single mItemMarks value set on the
 * adapter decides which texts and widgets that row shows. Mode 2 shows the name, total output,
 * hold limit and owned count, a period line and a count box. Modes 0 and 1 show the mill name, a
 * date-only expiry and already/total output. Any other value gets the mode-2 title texts but the
 * non-2 branches of the later checks. Rows are recycled, so each branch hides and blanks every
 * view the other branch fills.
 */
package com.bm.learn;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bm.frame.utils.AppCommonUtil;
import com.bm.frame.utils.NumbersConvertUtil;
import com.bm.library.recyclerview.BaseViewHolder;
import com.bm.library.recyclerview.CommonRecyclerAdapter;

import java.util.List;

public class LearnHomeAdapter extends CommonRecyclerAdapter<LearnHomeItemBean> {

    //条目类型：2 显示周期和数量框，其他显示到期时间和产出进度
    private int mItemMarks;

    //监听
    private OnLearnHomeListener mListener;

    public LearnHomeAdapter(Context context, List<LearnHomeItemBean> list) {
        super(context, list, R.layout.learn_home_item_layout);
    }

    /**
     * Only stores the mode; rows already on screen keep their old layout until they are bound
     * again.
     */
    public void setItemMarks(int marks) {
        this.mItemMarks = marks;
    }

    @Override
    public void convert(BaseViewHolder holder, LearnHomeItemBean bean, int position) {
        // Mode 2 titles the row with name; every other mode uses millName.
        holder.setText(R.id.tv_learn_home_item_name, mItemMarks == 2 ? bean.getName() : bean.getMillName());

        //产出总数
        if (mItemMarks == 0) {
            holder.setText(R.id.tv_learn_home_output_title, "产出总数：");
            // Keep only the text before the first space; a null or empty value, or one without a
            // space, is shown unchanged.
            String expireTime = bean.getExpireTime();
            if (!TextUtils.isEmpty(expireTime) && expireTime.contains(" ")) {
                expireTime = expireTime.substring(0, expireTime.indexOf(" "));
            }
            // The expiry is wrapped in big, bold, colored HTML after the fixed label.
            holder.setText(R.id.tv_learn_home_output_time, AppCommonUtil.fromHtml("到期时间：<big><strong>" + AppCommonUtil.setHtmlColor("#EA3C54", expireTime) + "</strong></big>"));
        } else if (mItemMarks == 1) {
            // Mode 1 binds exactly the same title and expiry as mode 0.
            holder.setText(R.id.tv_learn_home_output_title, "产出总数：");
            String expireTime = bean.getExpireTime();
            if (!TextUtils.isEmpty(expireTime) && expireTime.contains(" ")) {
                expireTime = expireTime.substring(0, expireTime.indexOf(" "));
            }
            holder.setText(R.id.tv_learn_home_output_time, AppCommonUtil.fromHtml("到期时间：<big><strong>" + AppCommonUtil.setHtmlColor("#EA3C54", expireTime) + "</strong></big>"));
        } else {
            // The title and time views that show expiry in other modes carry the total output and
            // the hold figures here.
            String total = NumbersConvertUtil.cutDecimalOrInt(bean.getTotal());
            holder.setText(R.id.tv_learn_home_output_title, AppCommonUtil.fromHtml("总产出：<big><big><strong>" + AppCommonUtil.setHtmlColor("#F5A623", total) + "</strong></big></big>"));
            // holdMax and hasCount are inserted as given, without number formatting.
            holder.setText(R.id.tv_learn_home_output_time, AppCommonUtil.fromHtml("<big><strong>最多和同时兑换<big>" + AppCommonUtil.setHtmlColor("#EA3C54", bean.getHoldMax()) + "</big>台，已有<big>" + AppCommonUtil.setHtmlColor("#EA3C54", bean.getHasCount()) + "</big>台。</strong></big>"));
        }

        // The period line exists only in mode 2 and shows day with a days suffix and a refresh
        // icon on its left.
        if (mItemMarks == 2) {
            holder.setViewVisibility(R.id.tv_learn_home_output_period, View.VISIBLE);
            holder.setDrawableLeft(R.id.tv_learn_home_output_period, R.drawable.learn_home_item_refresh_img);
            holder.setText(R.id.tv_learn_home_output_period, AppCommonUtil.fromHtml("周期：<big><big><strong>" + AppCommonUtil.setHtmlColor("#42C4FF", bean.getDay() + "天") + "</strong></big></big>"));
        } else {
            // Hide, clear and set the left drawable id to 0, so a recycled mode-2 row shows no
            // leftover period or icon.
            holder.setViewVisibility(R.id.tv_learn_home_output_period, View.GONE);
            holder.setDrawableLeft(R.id.tv_learn_home_output_period, 0);
            holder.setText(R.id.tv_learn_home_output_period, "");
        }

        //数量框
        if (mItemMarks == 2) {
            // In mode 2 the progress texts are hidden and blanked, and only the count box shows
            // money with a unit suffix.
            holder.setViewVisibility(R.id.tv_learn_home_output_value, View.GONE);
            holder.setText(R.id.tv_learn_home_output_value, "");
            holder.setViewVisibility(R.id.tv_learn_home_output_desc, View.GONE);
            holder.setText(R.id.tv_learn_home_output_desc, "");

            holder.setViewVisibility(R.id.cl_learn_home_box_container, View.VISIBLE);
            String money = NumbersConvertUtil.cutDecimalOrInt(bean.getMoney());
            holder.setText(R.id.tv_learn_home_box_count, money + "个");
        } else {
            //已产出和总产出
            String alreadyProduct = NumbersConvertUtil.cutDecimalOrInt(bean.getAlreadyProduct());
            String totalProduct = NumbersConvertUtil.cutDecimalOrInt(bean.getTotalProduct());

            holder.setViewVisibility(R.id.tv_learn_home_output_value, View.VISIBLE);
            holder.setText(R.id.tv_learn_home_output_value, alreadyProduct + "/" + totalProduct);
            holder.setViewVisibility(R.id.tv_learn_home_output_desc, View.VISIBLE);
            holder.setText(R.id.tv_learn_home_output_desc, "已产出:" + alreadyProduct + "\n" + "总产出:" + totalProduct);
            holder.setViewVisibility(R.id.cl_learn_home_box_container, View.GONE);
            holder.setText(R.id.tv_learn_home_box_count, "");
        }

        // The click listener is attached only when a listener was already set at bind time. It
        // captures that bind-time position and always reports marks 0, even in modes where the box
        // is hidden.
        if (mListener != null) {
            holder.getView(R.id.cl_learn_home_box_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onMarks(0, position);
                }
            });
        }
    }

    public void setOnLearnHomeListener(OnLearnHomeListener listener) {
        this.mListener = listener;
    }

    /**
     * Row callback: marks names the action (this adapter sends only 0) and position is the row
     * index captured when the row was bound.
     */
    public interface OnLearnHomeListener {
        void onMarks(int marks, int position);
    }
}
