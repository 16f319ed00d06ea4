/*
 * Decides when to ask InterstitialAdManager for an interstitial. Each applied filter increments a
 * counter, and once the counter passes the shared threshold it resets and an ad is requested. A
 * cancelled filter or an explicit showInterstitial call requests one at once. Every request goes
 * through showInterstitialIfAllowed, which applies the premium and resumed-after-ad checks.
 */
package com.syviza.teleport.ads;

import androidx.appcompat.app.AppCompatActivity;

import com.syviza.teleport.utils.LogUtils;
import com.syviza.teleport.utils.WeakProperty;
import com.syviza.teleport.utils.WeakRefs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class AdTrigger{
    private final WeakProperty job;

    private final InterstitialAdManager interstitialAdManager;
    private int counter;

    public final void onFilterApplied() {
        LogUtils.debug((Object)this, "OnFilterApplied");
        // Worked example: with threshold 16 the comparison is strictly greater, so the seventeenth
        // applied filter brings the counter to 17, triggers one request and resets it to 0. That
        // gives at most one request per 17 applications.
        ++this.counter;
        if (this.counter > threshold) {
            this.counter = 0;
            this.showAdNow();

        }

    }




    public final void onFilterCancelled() {
        this.showAdLater();
    }

    public final void showInterstitial() {
        this.showAdNow();
    }

    public final void attachActivity( AppCompatActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");

    }

    private void showAdNow() {
        this.interstitialAdManager.showInterstitialIfAllowed();
    }

    private void showAdLater() {
        this.interstitialAdManager.showInterstitialIfAllowed();
    }

    /**
     * Throws if store is null, so interstitialAdManager is never null in the methods above.
     */
    public AdTrigger( InterstitialAdManager store) {
        Intrinsics.checkParameterIsNotNull(store, "store");

        this.interstitialAdManager = store;
        this.job = WeakRefs.weakRef$default(null, 1, null);

    }
    static final KProperty[] delegatedProperties;
    public static final Companion Companion;
    /**
     * Static, so all AdTrigger instances share it, while each instance keeps its own counter.
     */
    private static int threshold = 16;

    static {
        // Registers Kotlin reflection metadata for a delegated property named activity, then
        // creates the Companion singleton.
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl activityProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AdTrigger.class), "activity", "getActivity()Landroidx/appcompat/app/AppCompatActivity;");
        Reflection.property1(activityProperty);
        properties[0] = activityProperty;
        delegatedProperties = properties;

        Companion = new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion( DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
