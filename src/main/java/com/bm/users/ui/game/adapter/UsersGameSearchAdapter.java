/*
 * Puts each search string into the single text view of a list row. The adapter keeps no state of
 * its own beyond the list it hands to the shared base adapter.
 */
package com.bm.users.ui.game.adapter;

import android.content.Context;

import com.bm.library.recyclerview.BaseViewHolder;
import com.bm.library.recyclerview.CommonRecyclerAdapter;
import com.bm.users.R;

import java.util.List;

/**
 * 描述：游戏搜索适配器
 */
public class UsersGameSearchAdapter extends CommonRecyclerAdapter<String> {

    public UsersGameSearchAdapter(Context context, List<String> dataList) {
        super(context, dataList, R.layout.users_item_game_search_layout);
    }

    @Override
    public void convert(BaseViewHolder holder, String item, int position) {
        holder.setText(R.id.tv_users_search_item_text, item);
    }

}
