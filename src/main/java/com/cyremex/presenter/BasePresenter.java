/*
 * Base for presenters that hold their view through a weak reference: bindView attaches it, getView
 * reads it, isViewExist checks it is still reachable, and unBindView drops it.
 */
package com.cyremex.presenter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<T> {

    protected Reference<T> mView;

    public void onCreate() {

    }

    public void bindView(T view) {
        mView = new WeakReference<>(view);
    }

    protected T getView() {
        // Throws NullPointerException if bindView was never called or unBindView already ran;
        // returns null once the view has been collected.
        return mView.get();
    }

    public boolean isViewExist() {
        return mView != null && mView.get() != null;
    }

    public void unBindView() {
        if (mView != null) {
            mView.clear();
            mView = null;
        }
    }



}
