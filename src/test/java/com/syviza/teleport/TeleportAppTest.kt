/*
 * Checks the app start under Robolectric. Every listed type must resolve from the started Koin,
 * and resuming an activity must leave a log entry in Crashlytics. One AnalyticsTracker event must
 * reach Answers, Firebase Analytics and Flurry with the same name and value. Koin is stopped after
 * each test so the next app start can start it again.
 */
package com.syviza.teleport

import android.app.Activity
import android.renderscript.RenderScript
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.flurry.android.FlurryAgent
import com.google.firebase.analytics.FirebaseAnalytics
import com.syviza.teleport.ads.AdTrigger
import com.syviza.teleport.ads.InterstitialAdManager
import com.syviza.teleport.imaging.HairEditor
import com.syviza.teleport.layout.SegmentationEngine
import com.syviza.teleport.permissions.AnalyticsTracker
import com.syviza.teleport.presentation.ui.camera.CameraViewModel
import com.syviza.teleport.repository.PremiumStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TeleportAppTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun startResolvesEveryDeclaredObjectAndLogsActivities() {
        // Runs before the lookups so that SegmentationEngine resolves without loading a model.
        TestKoin.segmentationWithoutModel()
        val koin = GlobalContext.get().koin
        listOf(InterstitialAdManager::class, AdTrigger::class, RenderScript::class, HairEditor::class,
            SegmentationEngine::class, CameraViewModel::class, PremiumStatus::class)
            .forEach { assertNotNull(it.simpleName, koin.get<Any>(it, null, null)) }

        // A plain Activity is enough, because the check needs only some log line that contains
        // "Activity" and ends with "resumed " and its trailing space.
        Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(Crashlytics.logs.toList().any { it.contains("Activity") && it.endsWith("resumed ") })
    }

    @Test
    fun eventReachesTheThreeTrackersWithItsValue() {
        AnalyticsTracker.logExecTime(4L)

        val answers = Answers.getInstance().events.last()
        // Answers keeps the value as a Long in the attribute map.
        assertEquals("exec_time" to mapOf("time" to 4L), answers.name to answers.attributes)
        val firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events.last()
        assertEquals("exec_time" to 4L, firebase.first to firebase.second.getLong("time"))
        val flurry = FlurryAgent.events.last()
        // Flurry gets the value as the string "4", while the other two trackers keep it as a
        // number.
        assertEquals("exec_time" to mapOf("time" to "4"), flurry.first to flurry.second)
    }
}
