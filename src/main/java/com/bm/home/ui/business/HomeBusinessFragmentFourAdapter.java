/*
 * Binds business-school list items to a row layout that holds a title and an embedded
 * JCVideoPlayer. Each item's content string is handed to the player as its video source, and its
 * title is shown above it.
 */
package com.bm.home.ui.business;

import android.content.Context;

import com.bm.home.R;
import com.bm.library.recyclerview.BaseViewHolder;
import com.bm.library.recyclerview.CommonRecyclerAdapter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

public class HomeBusinessFragmentFourAdapter extends CommonRecyclerAdapter<BusinessSchoolsBean.ListBean> {


    public HomeBusinessFragmentFourAdapter(Context mContext, List<BusinessSchoolsBean.ListBean> listData) {
        super(mContext, listData, R.layout.home_item_business_schools_four);
    }

    @Override
    public void convert(BaseViewHolder holder, BusinessSchoolsBean.ListBean item, int position) {
        // The title comes from the item's title, while the next lines treat getContent as the
        // video source rather than text.
        holder.setText(R.id.tv_business_item_four_title, item.getTitle());

        // The player view is looked up again on every bind because the holder is reused across
        // rows.
        JCVideoPlayer jcVideoPlayer = holder.getView(R.id.jcv_video_player);
        // Each bind calls setUp again with the current item's content, so a recycled holder plays
        // this row's video.
        jcVideoPlayer.setUp(item.getContent(), JCVideoPlayer.SCREEN_LAYOUT_LIST, "");


    }


}
