/*
 * Sets up AATKit with a single fullscreen placement and shows it on request, unless the user has
 * premium or an ad has just handed control back. It registers itself for the application's
 * activity lifecycle callbacks. Each activity pause stops placement auto-reload and forwards the
 * pause to AATKit. Each resume launches a coroutine job, forwards the resume and restarts
 * auto-reload. The AdDelegate it creates holds the resumed-after-ad flag that gates showing.
 */
package com.syviza.teleport.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.intentsoftware.addapptr.AATKit;
import com.intentsoftware.addapptr.AATKitConfiguration;
import com.intentsoftware.addapptr.PlacementSize;
import com.syviza.teleport.repository.PremiumStatus;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class InterstitialAdManager implements Application.ActivityLifecycleCallbacks{
   private final Application application;

    private final PremiumStatus purchasesRepository;
    private final AdDelegate adDelegate;


    /**
     * Returned by createPlacement in the constructor and reused for every show, reload-start and
     * reload-stop call.
     */
    private int placementId;

    public InterstitialAdManager(Application app , PremiumStatus purchasesRepository) {
        Intrinsics.checkParameterIsNotNull(app, "app");
        Intrinsics.checkParameterIsNotNull(purchasesRepository, "purchasesRepository");

        this.application = app;
        this.purchasesRepository = purchasesRepository;
        adDelegate = new AdDelegate();


        // Registered on the application, so the pause and resume hooks below run for every
        // activity in the app, not just one.
        application.registerActivityLifecycleCallbacks(this);

        AATKitConfiguration configuration = new AATKitConfiguration(this.application);
        // The delegate goes into the configuration before AATKit.init consumes it, so AATKit
        // callbacks reach adDelegate.
        configuration.setDelegate(adDelegate);

        // Test ads only for debug builds
        if (Intrinsics.areEqual("release", "debug")) {
            configuration.setTestModeAccountId( 136);
        }

        AATKit.init(configuration);

        // The placement can only be created after init. Auto-reload starts at once so that an ad
        // can be loaded before the first show request.
        placementId = AATKit.createPlacement("Fullscreen", PlacementSize.Fullscreen);
        AATKit.startPlacementAutoReload(placementId);

    }

    public final void resetResumedAfterAd() {
        adDelegate.setResumedAfterAd(false);
    }

    public final PremiumStatus getPurchasesRepository() {
        return purchasesRepository;
    }

    public final void showInterstitialIfAllowed() {
        // Any one true condition suppresses the ad. The resumed-after-ad flag keeps blocking until
        // resetResumedAfterAd clears it.
        if (purchasesRepository.getPremium() || Intrinsics.areEqual("release", "debug") || adDelegate.getResumedAfterAd()) {
            return;
        }

        AATKit.showPlacement(placementId);
    }

    @Override
    public void onActivityPaused( Activity p0) {
        Intrinsics.checkParameterIsNotNull(p0, "p0");

        // Reloading stays off while an activity is paused and is restarted in onActivityResumed.
        AATKit.stopPlacementAutoReload(placementId);
        AATKit.onActivityPause(p0);

    }

    @Override
    public void onActivityResumed(final  Activity p0) {

       // Launched on GlobalScope, so the job is not tied to this activity and is not cancelled
       // when it pauses.
       BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OnActivityResumedJob(this, null));

        AATKit.onActivityResume(p0);
        AATKit.startPlacementAutoReload(placementId);

    }

    @Override
    public void onActivityCreated( Activity p0,  Bundle p1) {

    }

    @Override
    public void onActivityStarted( Activity p0) {

    }

    @Override
    public void onActivityStopped( Activity p0) {

    }

    @Override
    public void onActivitySaveInstanceState( Activity p0,  Bundle p1) {

    }

    @Override
    public void onActivityDestroyed( Activity p0) {

    }
}
