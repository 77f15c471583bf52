/*
 * Loads each image path into a square ImageView through the shared MyImageLoader instance. The
 * square's side is the screen width minus 166dp and is recomputed on every bind.
 */
package com.bm.caring.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bm.caring.R;
import com.bm.library.recyclerview.BaseViewHolder;
import com.bm.library.recyclerview.CommonRecyclerAdapter;
import com.bm.library.utils.DensityUtils;
import com.bm.library.utils.MyImageLoader;

import java.util.List;

public class CaringDetailsImageAdapter extends CommonRecyclerAdapter<String> {

    public CaringDetailsImageAdapter(Context context, List<String> data) {
        super(context, data, R.layout.caring_details_image_item);
    }

    @Override
    public void convert(BaseViewHolder holder, String path, int position) {
        ImageView imageView = holder.getView(R.id.iv_caring_details_img_item);
        // The cast needs the image's parent in caring_details_image_item to be a ConstraintLayout;
        // otherwise binding throws ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        // On a 1080px-wide screen at density 3, 166dp is 498px, which gives a 582px side.
        int width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 166));
        layoutParams.width = width;
        layoutParams.height = width;
        imageView.setLayoutParams(layoutParams);
        MyImageLoader.getInstance().displayImage(mContext, path, imageView);
    }
}
