/*
 * Receives AATKit ad callbacks, logs each one, and records in resumedAfterAd whether an ad has
 * ended and handed control back to the app. InterstitialAdManager reads that flag before showing
 * another interstitial and clears it through setResumedAfterAd(false). A resume after an ad also
 * reports one event to the analytics tracker.
 */
package com.syviza.teleport.ads;

import com.intentsoftware.addapptr.AATKit;
import com.intentsoftware.addapptr.BannerPlacementLayout;
import com.intentsoftware.addapptr.ad.VASTAdData;
import com.syviza.teleport.permissions.AnalyticsTracker;
import com.syviza.teleport.utils.LogUtils;

public final class AdDelegate implements AATKit.Delegate {

    private int isResumedAfterAd = 0;
    /**
     * Becomes true in aatkitResumeAfterAd and stays true until an outside call clears it. While it
     * is true, showInterstitialIfAllowed shows nothing.
     */
    private boolean resumedAfterAd = false;

    public final boolean getResumedAfterAd() {
        return resumedAfterAd;
    }

    public final void setResumedAfterAd(boolean resumedAfterAd) {
        this.resumedAfterAd = resumedAfterAd;
    }

    @Override
    public void aatkitHaveAd(int placementId) {
        LogUtils.debug(this, "aatkitHaveAd "+" "+placementId);
        // Goes up by one for each loaded ad and down by one for each ad pause, so it holds loads
        // minus pauses.
        isResumedAfterAd +=1;
    }

    @Override
    public void aatkitHaveVASTAd(int i, VASTAdData vastAdData) {
    }

    @Override
    public void aatkitHaveAdForPlacementWithBannerView(int placementId, BannerPlacementLayout bannerLayout) {
        LogUtils.debug(this, "aatkitHaveAdForPlacementWithBannerView "+" "+placementId);
    }

    @Override
    public void aatkitNoAd(int placementId) {
        LogUtils.debug(this, "aatkitNoAd"+" "+placementId);
    }

    @Override
    public void aatkitObtainedAdRules(boolean bool) {

        LogUtils.debug(this, "aatkitObtainedAdRules "+" "+bool);
    }

    @Override
    public void aatkitPauseForAd(int placementId) {

        LogUtils.debug(this, "aatkitPauseForAd "+" "+placementId);
        isResumedAfterAd -=1;
    }

    @Override
    public void aatkitResumeAfterAd(int placementId) {

        LogUtils.debug(this, "aatkitResumeAfterAd "+" "+placementId);
        // Once this is set, every later show request returns early until resetResumedAfterAd runs.
        resumedAfterAd = true;
        AnalyticsTracker.ResumeTracker.track();

    }

    @Override
    public void aatkitShowingEmpty(int placementId) {

        LogUtils.debug(this, "aatkitShowingEmpty "+" "+placementId);

    }

    @Override
    public void aatkitUnknownBundleId() {

        LogUtils.debug(this, "aatkitUnknownBundleId");
    }

    @Override
    public void aatkitUserEarnedIncentive(int placementId) {

        LogUtils.debug(this, "aatkitUserEarnedIncentive "+" "+placementId);

    }

}
