/*
 * Koin definition function that creates a SegmentationEngine from the Android context held by the
 * Koin application. The image module registers it as a single, so every resolver gets one shared
 * engine, the camera view model included.
 */
package com.syviza.teleport.di;

import com.syviza.teleport.layout.SegmentationEngine;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class ContextFactory extends Lambda<SegmentationEngine>
        implements Function2<Scope, DefinitionParameters, SegmentationEngine> {
    public static final ContextFactory INSTANCE = new ContextFactory();

    @Override
    public final SegmentationEngine invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        return new SegmentationEngine(ModuleExtKt.androidContext(scope));
    }

    ContextFactory() {
        super(2);
    }
}
