/*
 * Koin start-up callback. Given the KoinApplication, it registers the TeleportApp instance as the
 * Android context and then loads the modules returned by AppModules.getModules().
 */
package com.syviza.teleport;

import com.syviza.teleport.di.AppModules;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;

final class StartupBlock extends Lambda implements Function1 {
    final TeleportApp app;

    @Override
    public Object invoke(Object value) {
        // The cast throws ClassCastException if the argument is not a KoinApplication; Unit is
        // returned because the callback has no result.
        this.configure((KoinApplication) value);
        return Unit.INSTANCE;
    }

    public final void configure(KoinApplication receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        KoinExtKt.androidContext(receiver, this.app);
        receiver.modules(AppModules.getModules());
    }

    StartupBlock(TeleportApp app) {
        // Arity 1 tells the Kotlin runtime that this lambda takes one argument.
        super(1);
        this.app = app;
    }
}
