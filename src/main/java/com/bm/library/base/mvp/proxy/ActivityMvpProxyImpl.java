/*
 * Reflects over the view's own declared fields. bindAndCreatePresenter fills each marked field
 * with a new presenter, attaches the view and keeps the presenter in a list. unbindPresenter walks
 * that list to detach each presenter and then empties it, so it must come after the bind.
 */
package com.bm.library.base.mvp.proxy;

import com.bm.library.base.mvp.base.BasePresenter;
import com.bm.library.base.mvp.base.BaseView;
import com.bm.library.base.mvp.inject.InjectPresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates a presenter for each @InjectPresenter field of the view, stores it in the field and
 * attaches the view; unbind detaches them all. A view without such fields is left alone.
 */
public class ActivityMvpProxyImpl implements ActivityMvpProxy {
    private final BaseView mView;
    private final List<BasePresenter> mPresenters = new ArrayList<>();

    public ActivityMvpProxyImpl(BaseView view) {
        mView = view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindAndCreatePresenter() {
        // getDeclaredFields sees only the fields of the view's own class, so marked fields
        // inherited from a base activity are not filled.
        for (Field field : mView.getClass().getDeclaredFields()) {
            if (field.getAnnotation(InjectPresenter.class) == null) {
                continue;
            }
            try {
                // The field type must be a concrete presenter class with a no-argument
                // constructor; otherwise the failure is rethrown below as an unchecked exception.
                BasePresenter presenter = (BasePresenter) field.getType().newInstance();
                field.setAccessible(true);
                // The presenter is stored in the field before attach, so the view already holds
                // its presenter by the time the presenter sees the view.
                field.set(mView, presenter);
                presenter.attach(mView);
                mPresenters.add(presenter);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException("Cannot create presenter " + field.getType(), e);
            }
        }
    }

    @Override
    public void unbindPresenter() {
        for (BasePresenter presenter : mPresenters) {
            presenter.detach();
        }
        mPresenters.clear();
    }
}
