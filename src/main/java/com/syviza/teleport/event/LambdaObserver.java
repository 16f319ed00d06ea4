/*
 * Adapts a Kotlin Function1 to the Observer interface for LiveDataExtKt.observe, passing every
 * value through, null included, and discarding the listener's result.
 */
package com.syviza.teleport.event;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

// Forwards each LiveData change to a Kotlin listener.
final class LambdaObserver<T> implements Observer<T> {
    final Function1 listener;

    @Override
    public final void onChanged(T value) {
        this.listener.invoke(value);
    }

    LambdaObserver(Function1 listener) {
        super();
        this.listener = listener;
    }
}
