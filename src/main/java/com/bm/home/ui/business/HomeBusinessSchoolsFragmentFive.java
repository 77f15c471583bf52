/*
 * Fragment for the fifth business-school tab, registered at route "/home/HomeBusinessFragFive" for
 * HomeBusinessSchoolsActivity to create. It only supplies its layout. Its data, view, lazy-load
 * and click hooks are all empty, so it shows whatever that layout defines.
 */
package com.bm.home.ui.business;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.home.R;
import com.bm.library.base.mvp.base.BaseMvpFragment;

@Route(path = "/home/HomeBusinessFragFive")
public class HomeBusinessSchoolsFragmentFive extends BaseMvpFragment {
    private TextView tv_business_schools_fragment_title;
    private TextView tv_business_schools_fragment_content;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_business_schools_five;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View mContentView) {

    }

    /**
     * No data is loaded when the fragment first becomes visible.
     */
    @Override
    protected void lazyFetchData() {

    }

    @Override
    protected void widgetClick(View v) {

    }

}
