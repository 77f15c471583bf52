/*
 * Adds show and dismiss loading callbacks to the base view contract.
 */
package com.bm.library.base.mvp.base;

public interface BaseLoadingView extends BaseView {

    void onShowLoading();

    void onDismissLoading();
}
