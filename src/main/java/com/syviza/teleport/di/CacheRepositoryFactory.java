/*
 * Koin definition function that wraps the InterstitialAdManager resolved from the calling scope in
 * a new AdTrigger. The core module registers it as a single, so one trigger is kept and it reuses
 * the shared manager.
 */
package com.syviza.teleport.di;

import com.syviza.teleport.ads.AdTrigger;
import com.syviza.teleport.ads.InterstitialAdManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class CacheRepositoryFactory extends Lambda<AdTrigger>
        implements Function2<Scope, DefinitionParameters, AdTrigger> {
    public static final CacheRepositoryFactory INSTANCE = new CacheRepositoryFactory();

    @Override
    public final AdTrigger invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        return new AdTrigger((InterstitialAdManager) scope.get(Reflection.getOrCreateKotlinClass(InterstitialAdManager.class), null, null));
    }

    CacheRepositoryFactory() {
        super(2);
    }
}
