package com.telmeren.xzxproject.ui.base;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of every contract's presenter. Implementations set mModel and call onAttach from their
 * init block; the screen calls onDetach when it goes away. Written in Java so that Kotlin
 * presenters can read the view both as getView() and as the property view.
 */
public abstract class BasePresenter<M extends BaseModel, V extends BaseView> {

    public M mModel;

    /**
     * Holds the subscriptions of requests in flight; cleared on detach so no result reaches a
     * screen that is gone.
     */
    public final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private V mView;

    public void onAttach(M model, V view) {
        this.mModel = model;
        this.mView = view;
    }

    /**
     * Null before onAttach and after onDetach, so callers read it into a local and check it.
     */
    public V getView() {
        return mView;
    }

    public void onDetach() {
        mCompositeDisposable.clear();
        mView = null;
    }
}
