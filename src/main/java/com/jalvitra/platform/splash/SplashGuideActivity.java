package com.jalvitra.platform.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bm.frame.arouter.ARouteUtils;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.utils.AppManager;
import com.bm.library.utils.SpUtils;
import com.bm.library.view.CommonTitleBar;
import com.jalvitra.platform.R;

import java.util.ArrayList;
import java.util.List;

public class SplashGuideActivity extends BaseMvpActivity {
    private ViewPager mVpView;
    private TextView mTvInter, mTvPrev, mTvNext;
    private int mPosCheck;
    private CusPageChangeListener mPageListener;

    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity_guide_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {

    }

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(3, 0);
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#270DB8")));
    }

    @Override
    protected void initView() {
        mVpView = findViewById(R.id.vp_splash_guide_view);
        mTvInter = findViewById(R.id.tv_splash_guide_enter);
        findViewById(R.id.fl_splash_guide_close).setOnClickListener(this);
        mTvPrev = findViewById(R.id.tv_splash_guide_prev);
        mTvPrev.setOnClickListener(this);
        mTvNext = findViewById(R.id.tv_splash_guide_next);
        mTvNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        AppManager.getAppManager().finishActivity("SplashActivity");
        setVpView();
        addListener();
    }

    @Override
    protected void doBusiness(final Context mContext) {

    }

    @Override
    protected void widgetClick(View v) {
        int i = v.getId();
        if (i == R.id.fl_splash_guide_close) {
            finish();
        } else if (i == R.id.tv_splash_guide_prev) {
            int p = mPosCheck - 1;
            if (p < 0)
                return;
            mVpView.setCurrentItem(p);
        } else if (i == R.id.tv_splash_guide_next) {
            int p = mPosCheck + 1;
            if (p > 2)
                return;
            mVpView.setCurrentItem(p);
        }
    }

    /**
     * 页面切换监听
     */
    private class CusPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mPosCheck = position;
            mTvInter.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            if (position == 0) {
                mTvPrev.setVisibility(View.GONE);
                mTvNext.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                mTvPrev.setVisibility(View.VISIBLE);
                mTvNext.setVisibility(View.VISIBLE);
            } else if (position == 2) {
                mTvPrev.setVisibility(View.VISIBLE);
                mTvNext.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void addListener() {
        mPageListener = new CusPageChangeListener();
        mVpView.addOnPageChangeListener(mPageListener);
        mTvInter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.getInstance().save("TtfGuideMarks", "HasShowGuide");
                ARouteUtils.startMainActivity(mContext);
                finish();
            }
        });
    }

    private void setVpView() {
        List<View> views = new ArrayList<>();
        views.add(getGuideView(0, R.mipmap.ttf_app_splash_guide_one, "储备库", "Reserve depot"));
        views.add(getGuideView(1, R.mipmap.ttf_app_splash_guide_two, "贡献值", "Contribution value"));
        views.add(getGuideView(2, R.mipmap.ttf_app_splash_guide_one, "活跃度", "Degree of activity"));

        SplashGuideAdapter adapter = new SplashGuideAdapter(views);
        mVpView.setAdapter(adapter);
    }

    private View getGuideView(int p, @DrawableRes int imgId, String title, String desc) {
        View v = View.inflate(mContext, R.layout.splash_item_pager_layout, null);
        ImageView iv = v.findViewById(R.id.iv_splash_guide_img);
        TextView tv = v.findViewById(R.id.tv_splash_guide_text);
        TextView desTv = v.findViewById(R.id.tv_splash_guide_desc);

        Drawable draw = ContextCompat.getDrawable(mContext, imgId);
        iv.setImageDrawable(draw);
        tv.setText(title);
        desTv.setText(desc);

        // 修改页码的背景
        Drawable circleBg = ContextCompat.getDrawable(mContext, R.drawable.splash_guide_circle_check_bg);
        TextView checkTv = null;
        if (p == 0) {
            checkTv = v.findViewById(R.id.tv_splash_guide_check_one);
        } else if (p == 1) {
            checkTv = v.findViewById(R.id.tv_splash_guide_check_two);
        } else if (p == 2) {
            checkTv = v.findViewById(R.id.tv_splash_guide_check_three);
        }
        if (checkTv != null)
            checkTv.setBackground(circleBg);

        return v;
    }
}
