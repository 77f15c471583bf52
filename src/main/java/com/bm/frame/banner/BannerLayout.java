/*
 * A ViewPager inside a FrameLayout that builds one ImageView per url through the caller's
 * ImageLoader. A self-reposting Runnable advances the pager while auto-play is on. setViewUrls
 * replaces the url list, installs a fresh adapter and restarts the timer. The timer runs only
 * after setAutoPlay(true) followed by startAutoPlay or setViewUrls, and it keeps running until
 * stopAutoPlay or setAutoPlay(false). mUrls is shared by the adapter, the timer and
 * getBannerViewCount.
 */
package com.bm.frame.banner;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: one image per page, with rounded corners and a gap between pages, turning to the next
 * page every few seconds while auto-play is on and it has more than one page.
 */
public class BannerLayout extends FrameLayout {

    /**
     * Milliseconds between two page turns, and also before the first turn after startAutoPlay.
     */
    private static final long AUTO_PLAY_DELAY = 3000;

    private final ViewPager mPager;
    private final List<String> mUrls = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerItemClickListener mOnBannerItemClickListener;
    private boolean mAutoPlay;
    private float mRadius;

    /**
     * Reposts itself each time it runs, so once posted it keeps ticking until stopAutoPlay removes
     * it. With one page or none it only reschedules and does not move the pager.
     */
    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            if (mUrls.size() > 1) {
                // Wraps from the last page to the first: with 4 urls, page 3 goes to (3 + 1) % 4 =
                // 0.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mUrls.size());
            }
            postDelayed(this, AUTO_PLAY_DELAY);
        }
    };

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pager is the only child and fills the layout, so every page lives inside it.
        mPager = new ViewPager(context);
        addView(mPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Style 0, the one style this banner has, shows the images alone (captions are not drawn);
     * radius rounds each image's corners, in dp.
     */
    public void setBannerLayoutStyle(int style, float radius) {
        // Only the radius is stored, converted to pixels once here. The outline provider reads
        // mRadius each time it computes an outline.
        mRadius = DensityUtils.dp2px(getContext(), radius);
    }

    /**
     * The gap between two pages, in dp.
     */
    public void setBannerItemMargin(int margin) {
        // The margin is converted from dp to pixels before it reaches the pager.
        mPager.setPageMargin(DensityUtils.dp2px(getContext(), margin));
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setAutoPlay(boolean autoPlay) {
        // Turning auto-play off cancels a pending turn at once. Turning it on starts nothing; the
        // first turn waits for startAutoPlay or setViewUrls.
        mAutoPlay = autoPlay;
        if (!autoPlay) {
            stopAutoPlay();
        }
    }

    /**
     * Shows one page per url from the first; the captions go with the urls but style 0 does not
     * show them.
     */
    public void setViewUrls(List<String> urls, List<String> captions) {
        // The urls are copied into mUrls, so later changes to the caller's list do not reach the
        // pager. The captions are not kept.
        mUrls.clear();
        mUrls.addAll(urls);
        // A new adapter makes the pager rebuild its pages from the new list.
        mPager.setAdapter(new BannerAdapter());
        // Restarting the timer means the first turn comes a full delay after the new pages appear.
        startAutoPlay();
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        mOnBannerItemClickListener = listener;
    }

    public void startAutoPlay() {
        // Removing the pending turn first keeps only one in flight. Without it, repeated calls
        // would post several runnables and the pages would turn faster.
        stopAutoPlay();
        if (mAutoPlay) {
            postDelayed(mNextPage, AUTO_PLAY_DELAY);
        }
    }

    public void stopAutoPlay() {
        // Cancels only a turn that is still waiting. The loop keeps running until this is called.
        removeCallbacks(mNextPage);
    }

    public int getBannerViewCount() {
        return mUrls.size();
    }

    /**
     * Builds each page on demand from mUrls. The page view itself is the key object, which
     * isViewFromObject compares by identity.
     */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Clipping to a rounded-rect outline rounds the image's corners without a mask. The
            // outline uses the view's current size, so it follows resizes.
            image.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
                }
            });
            image.setClipToOutline(true);
            // Without a loader the page stays blank but still reacts to clicks.
            if (mImageLoader != null) {
                mImageLoader.displayImage(container.getContext(), mUrls.get(position), image);
            }
            // Reports the captured adapter position, which is the index into the url list.
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBannerItemClickListener != null) {
                        mOnBannerItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view undoes the addView in instantiateItem, so the container holds only
            // the pages still alive.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public interface ImageLoader {
        void displayImage(Context context, String path, ImageView imageView);
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
