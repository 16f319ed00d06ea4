/*
 * Koin definition function that builds the InterstitialAdManager. It takes the Application from
 * the scope and resolves a PremiumStatus from the same scope, so a PremiumStatus definition must
 * be loaded with it. One stateless instance serves every call, and its arity of 2 matches the
 * scope and parameters Koin passes in.
 */
package com.syviza.teleport.di;

import android.app.Application;

import com.syviza.teleport.ads.InterstitialAdManager;
import com.syviza.teleport.repository.PremiumStatus;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function2;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class AppCacheFactory extends Lambda<InterstitialAdManager>
        implements Function2<Scope, DefinitionParameters, InterstitialAdManager> {
    public static final AppCacheFactory INSTANCE = new AppCacheFactory();

    @Override
    public final InterstitialAdManager invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        Application application = ModuleExtKt.androidApplication(scope);
        return new InterstitialAdManager(application, (PremiumStatus) scope.get(Reflection.getOrCreateKotlinClass(PremiumStatus.class), null, null));
    }

    AppCacheFactory() {
        super(2);
    }
}
