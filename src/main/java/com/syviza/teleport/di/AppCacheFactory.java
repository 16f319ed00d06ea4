package com.syviza.teleport.di;

import android.app.Application;

import com.syviza.teleport.ads.InterstitialAdManager;
import com.syviza.teleport.repository.PremiumStatus;

import kotlin.e.b.n;
import kotlin.e.b.o;
import kotlin.e.b.w;

/**
 * Builds the InterstitialAdManager from the scope's Application and the PremiumStatus that
 * StorageModuleConfig registers.
 */
final class AppCacheFactory extends o<InterstitialAdManager>
        implements kotlin.e.a.c_2<f.a.b.i.b_2, f.a.b.f.a_2, InterstitialAdManager> {
    public static final AppCacheFactory INSTANCE = new AppCacheFactory();

    @Override
    public final InterstitialAdManager b(f.a.b.i.b_2 scope, f.a.b.f.a_2 parameters) {
        n.b(scope, "$receiver");
        n.b(parameters, "it");
        Application application = f.a.a.b.b.d_2.a(scope);
        return new InterstitialAdManager(application, (PremiumStatus) scope.a(w.a(PremiumStatus.class), null, null));
    }

    AppCacheFactory() {
        super(2);
    }
}
