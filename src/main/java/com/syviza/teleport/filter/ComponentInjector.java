/*
 * Lazy supplier of the ad trigger. Each invoke finds the Koin instance tied to the stored
 * component callbacks and resolves an AdTrigger from its root scope, using the stored qualifier
 * and parameters.
 */
package com.syviza.teleport.filter;

import android.content.ComponentCallbacks;

import com.syviza.teleport.ads.AdTrigger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ComponentInjector extends Lambda implements Function0 {
    final ComponentCallbacks componentCallbacks;
    final org.koin.core.qualifier.Qualifier qualifier;
    final Function0 parameters;

    @Override
    public final Object invoke() {
        ComponentCallbacks componentCallbacks = this.componentCallbacks;
        // This class keeps no result, so every invoke asks the root scope again.
        return org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(componentCallbacks).getRootScope().get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(AdTrigger.class), this.qualifier, this.parameters);
    }

    public ComponentInjector(ComponentCallbacks componentCallbacks, org.koin.core.qualifier.Qualifier qualifier, Function0 parameters) {
        // super(0) gives the lambda an arity of zero, since invoke takes no arguments.
        super(0);
        this.componentCallbacks = componentCallbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
