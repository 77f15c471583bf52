/*
 * Binds presenters to a fragment's view and later releases them.
 */
package com.bm.library.base.mvp.proxy;

public interface FragmentMvpProxy {
    void bindAndCreatePresenter();

    void unbindPresenter();
}
