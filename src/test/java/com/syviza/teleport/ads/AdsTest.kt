/*
 * Counts shown interstitials as the recorded AATKit calls that start with showPlacement; the list
 * is cleared before each test. The trigger and the manager are looked up from Koin on every use,
 * so each test gets the instances from its own app start, and Koin is stopped afterwards. The
 * tests cover the filter count, the filter screen's start and its menu, premium users, the
 * resumed-after-ad flag and the premium refresh on resume.
 */
package com.syviza.teleport.ads

import android.app.Activity
import android.os.Looper
import com.github.clans.fab.FloatingActionMenu
import com.intentsoftware.addapptr.AATKit
import com.revenuecat.purchases.Purchases
import com.syviza.teleport.R
import com.syviza.teleport.filter.FilterActivity
import com.syviza.teleport.repository.PremiumStatus
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * These are getters, not stored values, so each lookup happens after Robolectric has started
     * the app and its Koin.
     */
    private val koin get() = GlobalContext.get().koin
    private val trigger get() = koin.get<AdTrigger>()
    private val manager get() = koin.get<InterstitialAdManager>()

    private fun shown() = AATKit.calls.count { it.startsWith("showPlacement") }

    @Before
    fun setUp() = AATKit.calls.clear()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun seventeenthAppliedFilterShowsTheInterstitial() {
        // Sixteen applied filters show nothing, and the seventeenth shows exactly one ad.
        repeat(16) { trigger.onFilterApplied() }
        assertEquals(0, shown())
        trigger.onFilterApplied()
        assertEquals(1, shown())
    }

    @Test
    fun filterScreenAsksOnItsStartAndOnOpeningTheMenu() {
        val activity = Robolectric.buildActivity(FilterActivity::class.java).setup().get()
        // Opening the filter screen already shows one ad.
        assertEquals(1, shown())
        val menu = activity.findViewById<FloatingActionMenu>(R.id.fab_menu)
        val menuButton = menu.getChildAt(menu.indexOfChild(menu.menuIconView) - 1) // the menu's own button
        menuButton.performClick()
        assertEquals(2, shown())
        // Advances the main looper by one simulated second; the second menu click after that still
        // leaves the count at 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        menuButton.performClick()
        assertEquals(2, shown())
    }

    @Test
    fun premiumUserSeesNoAds() {
        Purchases.purchasedSkus = setOf("premium")
        // runBlocking waits for the update, so the premium flag is set before any ad is requested.
        runBlocking { manager.purchasesRepository.updatePremium() }
        trigger.showInterstitial()
        trigger.onFilterCancelled()
        assertEquals(0, shown())
    }

    @Test
    fun noAdRightAfterResumingFromOneUntilTheFlagIsReset() {
        trigger.showInterstitial()
        // Tells the AATKit delegate that the app resumed after an ad; until resetResumedAfterAd is
        // called, showInterstitial shows nothing.
        AATKit.configuration.delegate.aatkitResumeAfterAd(0)
        trigger.showInterstitial()
        assertEquals(1, shown())
        manager.resetResumedAfterAd()
        trigger.showInterstitial()
        assertEquals(2, shown())
    }

    @Test
    fun resumeRefreshesPremiumFromTheStandIn() {
        val premium = manager.purchasesRepository
        Purchases.purchasedSkus = setOf("premium")
        // setup resumes the activity, and the refresh then finishes on its own schedule, which is
        // why the test polls instead of asserting at once.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        awaitPremium(premium, true)
        Purchases.purchasedSkus = emptySet()
        activity.pause().resume()
        awaitPremium(premium, false)
    }

    private fun awaitPremium(premium: PremiumStatus, expected: Boolean) {
        // Polls up to 200 times, 10 ms apart (about two seconds), then asserts, so a timeout fails
        // and reports the last value.
        repeat(200) { if (premium.premium == expected) return; Thread.sleep(10) }
        assertEquals(expected, premium.premium)
    }
}
