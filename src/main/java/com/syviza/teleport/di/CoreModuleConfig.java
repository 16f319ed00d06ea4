/*
 * Module body that registers two singletons: the InterstitialAdManager built by AppCacheFactory,
 * and the AdTrigger built by CacheRepositoryFactory around that same manager. Each definition only
 * stores its factory object and kind, and instances are built when they are resolved. Declaration
 * order here therefore does not set build order: resolving AdTrigger pulls in the manager, and the
 * manager pulls in PremiumStatus from the storage module.
 */
package com.syviza.teleport.di;

import com.syviza.teleport.ads.AdTrigger;
import com.syviza.teleport.ads.InterstitialAdManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function1;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

final class CoreModuleConfig extends Lambda
        implements Function1 {
    public static final CoreModuleConfig INSTANCE = new CoreModuleConfig();

    public final void defineModule(Module module) {
        Intrinsics.checkParameterIsNotNull(module, "$receiver");
        AppCacheFactory appCacheFactory = AppCacheFactory.INSTANCE;
        // Single keeps one manager per container, so the AdTrigger and every camera view model
        // share it.
        Kind kind = Kind.Single;
        BeanDefinition definition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(InterstitialAdManager.class));
        definition.setDefinition(appCacheFactory);
        definition.setKind(kind);
        module.declareDefinition(definition, new Options(false, false));
        CacheRepositoryFactory cacheRepositoryFactory = CacheRepositoryFactory.INSTANCE;
        // Also single, so the AdTrigger wraps the manager once and is not rebuilt on later
        // requests.
        Kind adTriggerKind = Kind.Single;
        BeanDefinition adTriggerDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(AdTrigger.class));
        adTriggerDefinition.setDefinition(cacheRepositoryFactory);
        adTriggerDefinition.setKind(adTriggerKind);
        module.declareDefinition(adTriggerDefinition, new Options(false, false));
    }

    CoreModuleConfig() {
        super(1);
    }

    @Override
    public Object invoke(Object object) {
        defineModule((Module) object);
        return kotlin.Unit.INSTANCE;
    }
}
