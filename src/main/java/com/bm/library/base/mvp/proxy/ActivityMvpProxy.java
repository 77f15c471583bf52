/*
 * Binds presenters to an activity's view and later releases them.
 */
package com.bm.library.base.mvp.proxy;

public interface ActivityMvpProxy {
    void bindAndCreatePresenter();

    void unbindPresenter();
}
