/*
 * Shows a list of strings as outlined rows with single selection. updateCheckPos records the
 * chosen index and rebinds every row, so only the row at that index is drawn in dark violet and
 * the rest in grey.
 */
package com.bm.home.ui.store;

import android.content.Context;
import android.graphics.Color;

import com.bm.home.R;
import com.bm.library.recyclerview.BaseViewHolder;
import com.bm.library.recyclerview.CommonRecyclerAdapter;
import com.flyco.roundview.RoundTextView;

import java.util.List;

public class StoreBoxQuestionAdapter extends CommonRecyclerAdapter<String> {

    /**
     * -1 matches no row, so nothing is highlighted until updateCheckPos is called.
     */
    private int mCheckPos = -1;

    public StoreBoxQuestionAdapter(Context context, List<String> data) {
        super(context, data, R.layout.home_item_store_box_question);
    }

    public void updateCheckPos(int pos) {
        mCheckPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder holder, String item, int position) {
        RoundTextView contentText = holder.getView(R.id.tv_store_box_question_content);
        contentText.setText(item);
        int color;
        if(mCheckPos == position) {
            color = Color.parseColor("#270db8");
        } else {
            color = Color.parseColor("#666666");
        }
        // The outline and the text always share one colour, so both change together on selection.
        contentText.getDelegate().setStrokeColor(color);
        contentText.setTextColor(color);
    }
}
