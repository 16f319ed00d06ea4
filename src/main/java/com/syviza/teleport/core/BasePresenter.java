/*
 * Presenter base that holds its view through a weak reference, so getView returns null before
 * attachView, after detachView, or once the view has been collected.
 */
package com.syviza.teleport.core;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public abstract class BasePresenter<V extends BaseView> implements Presenter<V> {

    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {
        // A null view throws at once.
        Intrinsics.checkParameterIsNotNull(view, "view");
        viewRef = new WeakReference<V>(view);
    }

    @Override
    public V getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    @Override
    public void detachView() {
        WeakReference<?> ref = viewRef;
        if (ref != null) {
            ref.clear();
        }
        viewRef = null;
    }
}
