// Small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the members the app calls on the interface.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    void setEnableLoadMore(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);

    void finishRefresh();
}
