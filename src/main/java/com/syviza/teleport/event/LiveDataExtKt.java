/*
 * Kotlin extension helpers that subscribe a listener to LiveData for the owner's lifecycle:
 * observe passes every value, while observeEvent routes Events through EventObserver so each
 * Event's content reaches the listener at most once.
 */
package com.syviza.teleport.event;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LiveDataExtKt {

    public static final <T> void observeEvent(LifecycleOwner owner, MutableLiveData<Event<T>> livedata, Function1<? super T, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(owner, "$this$observeEvent");
        Intrinsics.checkParameterIsNotNull(livedata, "livedata");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // LambdaWrapper turns the listener into the Unit-returning function EventObserver needs;
        // the content is already unwrapped, so the listener receives T.
        livedata.observe(owner, new EventObserver(new LambdaWrapper(listener)));
    }

    public static final <T> void observe(LifecycleOwner owner, LiveData<T> livedata, Function1<? super T, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(owner, "$this$observe");
        Intrinsics.checkParameterIsNotNull(livedata, "livedata");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        livedata.observe(owner, new LambdaObserver(listener));
    }

}
