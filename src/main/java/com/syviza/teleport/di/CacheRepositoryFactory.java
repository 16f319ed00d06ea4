package com.syviza.teleport.di;

import com.syviza.teleport.ads.AdTrigger;
import com.syviza.teleport.ads.InterstitialAdManager;

import kotlin.e.b.n;
import kotlin.e.b.o;
import kotlin.e.b.w;

/**
 * Builds AdTrigger around the InterstitialAdManager definition, so CoreModuleConfig must register
 * that one as well.
 */
final class CacheRepositoryFactory extends o<AdTrigger>
        implements kotlin.e.a.c_2<f.a.b.i.b_2, f.a.b.f.a_2, AdTrigger> {
    public static final CacheRepositoryFactory INSTANCE = new CacheRepositoryFactory();

    @Override
    public final AdTrigger b(f.a.b.i.b_2 scope, f.a.b.f.a_2 parameters) {
        n.b(scope, "$receiver");
        n.b(parameters, "it");
        return new AdTrigger((InterstitialAdManager) scope.a(w.a(InterstitialAdManager.class), null, null));
    }

    CacheRepositoryFactory() {
        super(2);
    }
}
