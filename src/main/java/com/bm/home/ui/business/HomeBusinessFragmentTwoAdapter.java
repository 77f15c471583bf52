/*
 * Binds business-school question items as numbered rows. Each row shows the title with its
 * one-based index and the content as the answer line.
 */
package com.bm.home.ui.business;

import android.content.Context;

import com.bm.home.R;
import com.bm.library.recyclerview.BaseViewHolder;
import com.bm.library.recyclerview.CommonRecyclerAdapter;

import java.util.List;

public class HomeBusinessFragmentTwoAdapter extends CommonRecyclerAdapter<BusinessSchoolsBean.ListBean> {


    public HomeBusinessFragmentTwoAdapter(Context mContext, List<BusinessSchoolsBean.ListBean> listData) {
        super(mContext, listData,R.layout.home_item_business_schools_two);
    }

    @Override
    public void convert(BaseViewHolder holder, BusinessSchoolsBean.ListBean item, int position) {
        // Numbering is one-based: the item at position 0 with title "Q" shows as "1.Q".
        holder.setText(R.id.tv_business_item_two_title,(position+1)+"."+item.getTitle());
        // Content is shown after the fixed "答案：" prefix, so each row reads as a question and its
        // answer.
        holder.setText(R.id.tv_business_item_two_content,"答案："+item.getContent());

    }


}
