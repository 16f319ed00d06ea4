/*
 * Observer that unwraps each Event and calls the handler only with content not yet taken, so an
 * Event delivered again does not repeat the action.
 */
package com.syviza.teleport.event;

import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class EventObserver<T> implements Observer<Event<? extends T>> {

    private final Function1<T, Unit> handler;

    @Override
    public void onChanged(Event<? extends T> event) {
        if (event != null) {
            Object it = event.getContentIfNotHandled();
            // A null event, an already handled event or null content skips the handler.
            if (it != null) {
                this.handler.invoke((T) it);
            }
        }

    }

    public EventObserver(Function1<? super T, Unit> onEventUnhandledContent) {
        super();
        Intrinsics.checkParameterIsNotNull(onEventUnhandledContent, "onEventUnhandledContent");
        this.handler = (Function1<T, Unit>) onEventUnhandledContent;
    }
}
