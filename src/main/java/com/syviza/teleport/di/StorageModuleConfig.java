package com.syviza.teleport.di;

import com.syviza.teleport.repository.PremiumStatus;

import kotlin.e.b.n;
import kotlin.e.b.o;
import kotlin.e.b.w;

/**
 * Registers PremiumStatus as Single, so InterstitialAdManager and any other consumer share one
 * instance.
 */
final class StorageModuleConfig extends o
        implements kotlin.e.a.b_2 {
    public static final StorageModuleConfig INSTANCE = new StorageModuleConfig();

    public final void defineModule(f.a.b.e.a_2 module) {
        n.b(module, "$receiver");
        StorageFactory storageFactory = StorageFactory.INSTANCE;
        f.a.b.b.d_2 definitions = f.a.b.b.d_2.a;
        f.a.b.b.e_2 kind = f.a.b.b.e_2.Single;
        f.a.b.b.c_2 definition = new f.a.b.b.c_2(null, null, w.a(PremiumStatus.class));
        definition.a(storageFactory);
        definition.a(kind);
        module.a(definition, new f.a.b.b.f_2(false, false));
    }

    StorageModuleConfig() {
        super(1);
    }

    @Override
    public Object a(Object object) {
        defineModule((f.a.b.e.a_2) object);
        return kotlin.n.a;
    }
}
