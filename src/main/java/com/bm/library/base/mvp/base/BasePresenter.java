/*
 * Gives a presenter a reference to its view for the time between attach and detach.
 */
package com.bm.library.base.mvp.base;

/**
 * Presenter base. The MVP proxies attach the view when they create the presenter and detach it
 * when the view is destroyed.
 */
public class BasePresenter<V extends BaseView, M extends BaseModel> {
    private V mView;

    public void attach(V view) {
        mView = view;
    }

    public void detach() {
        mView = null;
    }

    /**
     * Null before attach and after detach, so callbacks that arrive late must check it.
     */
    public V getView() {
        return mView;
    }
}
