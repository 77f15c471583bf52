/*
 * Reuses the activity proxy's reflection unchanged, so fragments get the same bind and unbind
 * behaviour.
 */
package com.bm.library.base.mvp.proxy;

import com.bm.library.base.mvp.base.BaseView;

/**
 * The fragment proxy binds presenters the same way as the activity proxy.
 */
public class FragmentMvpProxyImpl extends ActivityMvpProxyImpl implements FragmentMvpProxy {
    public FragmentMvpProxyImpl(BaseView view) {
        super(view);
    }
}
