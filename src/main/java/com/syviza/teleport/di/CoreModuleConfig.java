package com.syviza.teleport.di;

import com.syviza.teleport.ads.AdTrigger;
import com.syviza.teleport.ads.InterstitialAdManager;

import kotlin.e.b.n;
import kotlin.e.b.o;
import kotlin.e.b.w;

/**
 * Registers InterstitialAdManager and AdTrigger, both with the Single kind, so each is built once
 * and then shared.
 */
final class CoreModuleConfig extends o
        implements kotlin.e.a.b_2 {
    public static final CoreModuleConfig INSTANCE = new CoreModuleConfig();

    public final void defineModule(f.a.b.e.a_2 module) {
        n.b(module, "$receiver");
        AppCacheFactory appCacheFactory = AppCacheFactory.INSTANCE;
        f.a.b.b.d_2 definitions = f.a.b.b.d_2.a;
        f.a.b.b.e_2 kind = f.a.b.b.e_2.Single;
        f.a.b.b.c_2 definition = new f.a.b.b.c_2(null, null, w.a(InterstitialAdManager.class));
        definition.a(appCacheFactory);
        definition.a(kind);
        module.a(definition, new f.a.b.b.f_2(false, false));
        CacheRepositoryFactory cacheRepositoryFactory = CacheRepositoryFactory.INSTANCE;
        f.a.b.b.d_2 definitions2 = f.a.b.b.d_2.a;
        f.a.b.b.e_2 kind2 = f.a.b.b.e_2.Single;
        // AdTrigger depends on the InterstitialAdManager registered just above in this same
        // module.
        f.a.b.b.c_2 definition2 = new f.a.b.b.c_2(null, null, w.a(AdTrigger.class));
        definition2.a(cacheRepositoryFactory);
        definition2.a(kind2);
        module.a(definition2, new f.a.b.b.f_2(false, false));
    }

    CoreModuleConfig() {
        super(1);
    }

    @Override
    public Object a(Object object) {
        // AppModules passes this instance when building coreModule; the argument must be the
        // module being defined.
        defineModule((f.a.b.e.a_2) object);
        return kotlin.n.a;
    }
}
