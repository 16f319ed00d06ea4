/*
 * Contract between a presenter and its view: attach, read, then detach.
 */
package com.syviza.teleport.core;

public interface Presenter<V extends BaseView> {

    V getView();

    void attachView(V view);

    void detachView();
}
