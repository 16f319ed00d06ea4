// Stand-in for the AATKit (AddApptr) ad SDK (not served here): records what it is asked and shows nothing.
package com.intentsoftware.addapptr;

import android.app.Activity;

import com.intentsoftware.addapptr.ad.VASTAdData;

import java.util.ArrayList;
import java.util.List;

public final class AATKit {
    public static final List<String> calls = new ArrayList<>();
    public static AATKitConfiguration configuration;
    private static int placements;

    public interface Delegate {
        void aatkitHaveAd(int placementId);

        void aatkitHaveVASTAd(int placementId, VASTAdData data);

        void aatkitHaveAdForPlacementWithBannerView(int placementId, BannerPlacementLayout bannerView);

        void aatkitNoAd(int placementId);

        void aatkitObtainedAdRules(boolean fromTheServer);

        void aatkitPauseForAd(int placementId);

        void aatkitResumeAfterAd(int placementId);

        void aatkitShowingEmpty(int placementId);

        void aatkitUnknownBundleId();

        void aatkitUserEarnedIncentive(int placementId);
    }

    /**
     * Only stores the configuration. Nothing here ever calls the delegate, whereas the real kit
     * reports ad rules and ads through it.
     */
    public static void init(AATKitConfiguration config) {
        configuration = config;
        calls.add("init");
    }

    public static int createPlacement(String name, PlacementSize size) {
        calls.add("createPlacement " + name + " " + size);
        return placements++;
    }

    public static void startPlacementAutoReload(int placementId) {
        calls.add("startPlacementAutoReload " + placementId);
    }

    public static void stopPlacementAutoReload(int placementId) {
        calls.add("stopPlacementAutoReload " + placementId);
    }

    /**
     * Always returns false and shows nothing. The real AATKit shows a loaded ad and returns true
     * when it does.
     */
    public static boolean showPlacement(int placementId) {
        calls.add("showPlacement " + placementId);
        return false;
    }

    public static void onActivityPause(Activity activity) {
        calls.add("onActivityPause " + activity.getClass().getSimpleName());
    }

    public static void onActivityResume(Activity activity) {
        calls.add("onActivityResume " + activity.getClass().getSimpleName());
    }
}
