/*
 * Module body that declares PremiumStatus as a singleton built by StorageFactory. It adds no other
 * definition. The core module's InterstitialAdManager resolves PremiumStatus, so this module must
 * be loaded with the core one, as the list in AppModules does.
 */
package com.syviza.teleport.di;

import com.syviza.teleport.repository.PremiumStatus;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function1;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

final class StorageModuleConfig extends Lambda
        implements Function1 {
    public static final StorageModuleConfig INSTANCE = new StorageModuleConfig();

    public final void defineModule(Module module) {
        Intrinsics.checkParameterIsNotNull(module, "$receiver");
        StorageFactory storageFactory = StorageFactory.INSTANCE;
        Kind kind = Kind.Single;
        BeanDefinition definition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(PremiumStatus.class));
        definition.setDefinition(storageFactory);
        definition.setKind(kind);
        module.declareDefinition(definition, new Options(false, false));
    }

    StorageModuleConfig() {
        super(1);
    }

    @Override
    public Object invoke(Object object) {
        defineModule((Module) object);
        return kotlin.Unit.INSTANCE;
    }
}
