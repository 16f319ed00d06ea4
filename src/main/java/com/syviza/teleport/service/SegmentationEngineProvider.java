/*
 * A function of no arguments that, on each invoke, looks up a SegmentationEngine in the root scope
 * of the Koin instance reached through the stored ComponentCallbacks.
 */
package com.syviza.teleport.service;

import android.content.ComponentCallbacks;

import com.syviza.teleport.layout.SegmentationEngine;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Lazily resolves {@link SegmentationEngine} through Koin.
 */
public final class SegmentationEngineProvider extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;
    final org.koin.core.qualifier.Qualifier qualifier;
    /**
     * Passed through to Koin as the factory for the definition's parameters.
     */
    final Function0 parameters;

    @Override
    public final Object invoke() {
        // Nothing is cached here; any reuse of the resolved object depends on how the
        // SegmentationEngine binding is declared in Koin.
        return org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(callbacks).getRootScope().get(Reflection.getOrCreateKotlinClass(SegmentationEngine.class), qualifier, parameters);
    }

    public SegmentationEngineProvider(ComponentCallbacks callbacks, org.koin.core.qualifier.Qualifier qualifier, Function0 parameters) {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
