/*
 * Koin definition function that returns a new PremiumStatus with no dependencies, using neither
 * scope nor parameters after their null checks. The storage module registers it as a single, so
 * one instance is shared, including with the InterstitialAdManager.
 */
package com.syviza.teleport.di;

import com.syviza.teleport.repository.PremiumStatus;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class StorageFactory extends Lambda<PremiumStatus>
        implements Function2<Scope, DefinitionParameters, PremiumStatus> {
    public static final StorageFactory INSTANCE = new StorageFactory();

    @Override
    public final PremiumStatus invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        return new PremiumStatus();
    }

    StorageFactory() {
        super(2);
    }
}
