package com.lantario.sxb.base;

/**
 * Holds the screen a presenter reports to. The screen attaches itself after creating the presenter
 * and its base class detaches it when the screen is destroyed.
 */
public class BasePresenter<V extends BaseView> {
    protected V mView;

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }
}
