package com.bm.library.base.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bm.library.base.BaseFragment;
import com.bm.library.base.mvp.proxy.FragmentMvpProxy;
import com.bm.library.base.mvp.proxy.FragmentMvpProxyImpl;
import com.bm.library.utils.FastClickViewUtil;

/**
 * Fragment base with lazy loading. lazyFetchData runs once, when the view exists and the fragment
 * is visible.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment implements BaseView , View.OnClickListener {

    protected Context mContext;

    private FragmentMvpProxy mMvpProxy;

    /**
     * Never reset. If the view is recreated for the same instance, lazyFetchData does not run
     * again.
     */
    private boolean mHasFetchData = false; // 判断是否已经获取了数据
    /**
     * Stays true after the first onCreateView, even once the view is destroyed.
     */
    private boolean mIsViewPrepared = false; // 判断 View 是否已经加载完成

    private View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // View 创建完成
        mMvpProxy = createMvpProxy();
        // Bound in onCreateView before initView. The same proxy is reused if the view is
        // recreated.
        mMvpProxy.bindAndCreatePresenter(); // 绑定 View 和 Presenter
        initView(mRootView);
        mIsViewPrepared = true; // 设置 View 创建完成的标记
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs on every onActivityCreated, while the lazy fetch runs at most once.
        initData();
        lazyFetchDataIfPrepared();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView. The mIsViewPrepared check defers the fetch
        // until onActivityCreated.
        lazyFetchDataIfPrepared();
    }

    private void lazyFetchDataIfPrepared(){
        // View 已经准备完成 & Fragment 已经显示出来 & 还没有获取数据 才可以获取数据
        // getUserVisibleHint()在未设置的时候恒为true。esp:ViewPager嵌套Fragment使用setUserVisibleHint()
        if(mIsViewPrepared && getUserVisibleHint() && !mHasFetchData) {
            lazyFetchData();
            // Set after the fetch, so a fetch that throws can be retried on the next visibility
            // change.
            mHasFetchData = true;  // 这个方法会被多次调用，导致每一次切换到 Frag 都获取数据，所以需要标记一下
        }
    }

    public void updateDataIfNeed(String... datas){

    }

    /**
     * 单个view的点击事件
     * void widgetClick(View v)
     * @param v
     */
    protected abstract void widgetClick(View v);

    @Override
    public void onClick(View v) {
        if (FastClickViewUtil.isFastClick()) {
            return;
        }
        widgetClick(v);
    }

    /**
     * 获取布局文件 id
     * int getLayoutId()
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 初始化布局文件
     * @param rootView
     */
    protected abstract void initView(View rootView);

    /**
     * 获取当前界面的数据
     */
    protected abstract void initData();

    /**
     * 懒加载数据
     */
    protected abstract void lazyFetchData();

    private FragmentMvpProxy createMvpProxy(){
        if(mMvpProxy == null){
            mMvpProxy = new FragmentMvpProxyImpl(this);
        }
        return mMvpProxy;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds in onDestroy, not onDestroyView, which matches the proxy being kept across view
        // recreation. Without a view it was never created.
        if (mMvpProxy != null) {
            mMvpProxy.unbindPresenter();
        }
    }
}
