package com.syviza.teleport.di;

import com.syviza.teleport.repository.PremiumStatus;

import kotlin.e.b.n;
import kotlin.e.b.o;

/**
 * Builds PremiumStatus with no dependencies; InterstitialAdManager is built on top of it.
 */
final class StorageFactory extends o<PremiumStatus>
        implements kotlin.e.a.c_2<f.a.b.i.b_2, f.a.b.f.a_2, PremiumStatus> {
    public static final StorageFactory INSTANCE = new StorageFactory();

    @Override
    public final PremiumStatus b(f.a.b.i.b_2 scope, f.a.b.f.a_2 parameters) {
        n.b(scope, "$receiver");
        n.b(parameters, "it");
        return new PremiumStatus();
    }

    StorageFactory() {
        super(2);
    }
}
