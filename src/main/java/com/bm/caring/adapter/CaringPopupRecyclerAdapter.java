/*
 * Renders a list of strings as text cells for a popup. Each cell is sized either to the width set
 * by setLayoutWidth or to a third of the screen width less 60dp, and is recoloured if setTextColor
 * was given a colour.
 */
package com.bm.caring.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.caring.R;
import com.bm.library.recyclerview.BaseViewHolder;
import com.bm.library.recyclerview.CommonRecyclerAdapter;
import com.bm.library.utils.DensityUtils;

import java.util.List;

/**
 * desc 列表弹出框适配器
 */
public class CaringPopupRecyclerAdapter extends CommonRecyclerAdapter<String> {
    /**
     * Zero, the default, means the one-third default width is used; both setters affect only rows
     * bound after the call.
     */
    private int mWidth; //自定义宽度时使用
    private int textColor;

    public CaringPopupRecyclerAdapter(Context context, List<String> data) {
        super(context, data, R.layout.caring_popup_item);
    }

    @Override
    public void convert(BaseViewHolder holder, String item, int position) {
        TextView textView = holder.getView(R.id.tv_caring_popup_text);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        if (0 != mWidth) {
            layoutParams.width = mWidth;
        }else {
            // On a 1080px screen at density 3: (1080 - 180) / 3 = 300px per cell.
            layoutParams.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 60)) / 3;
        }
        // A colour of 0 keeps the layout's own text colour, so a colour value of 0 can never be
        // applied.
        if (0 != textColor) textView.setTextColor(textColor);
        textView.setLayoutParams(layoutParams);
        holder.setText(R.id.tv_caring_popup_text, item);
    }

    /**
     * 设置布局宽度
     */
    public void setLayoutWidth(int width) {
        this.mWidth = width;
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
