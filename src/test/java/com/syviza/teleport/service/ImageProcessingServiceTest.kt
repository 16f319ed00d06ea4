/*
 * Starts ImageProcessingSerivce jobs through its companion starters and runs the queued intent
 * through a Robolectric-built service. It collects everything FilterReceiver hands its listener
 * from the local broadcasts. Each callback appends to results in arrival order, so tests check
 * count and position: a segmentation yields the source URI, then a Long task id, and each colour
 * job yields two results with the 960x1200 bitmap second. TeleportApp's companion state is cleared
 * before and after each test, and Koin is stopped, so the thumbnail and pixels of one test do not
 * reach the next.
 */
package com.syviza.teleport.service

import android.app.NotificationManager
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.syviza.teleport.R
import com.syviza.teleport.TeleportApp
import com.syviza.teleport.TestKoin
import com.syviza.teleport.filter.FilterReceiver
import com.syviza.teleport.filter.FilterResultListener
import com.syviza.teleport.filter2.Filter
import com.syviza.teleport.jni.TpBitmap
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageProcessingServiceTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Holds a mix of Uri, Long and Bitmap values in the order they arrive.
     */
    private val results = mutableListOf<Any>()
    private val receiver = FilterReceiver(object : FilterResultListener {
        override fun onBitmapReady(bitmap: Bitmap) { results += bitmap }
        override fun onSegmentationDone(taskId: Long) { results += taskId }
        override fun onUriReady(uri: Uri) { results += uri }
    })
    private lateinit var photo: Uri

    @Before
    fun setUp() {
        (TeleportApp.Companion).clear()
        TestKoin.segmentationWithoutModel()
        val file = File(app.cacheDir, "photo.png")
        file.outputStream().use { Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        photo = Uri.fromFile(file)
        // Registered for the service's action only, so only that action's broadcasts can reach
        // results.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, IntentFilter(ImageProcessingSerivce.getAction()))
    }

    @After
    fun tearDown() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver)
        (TeleportApp.Companion).clear()
        stopKoin()
    }

    /** Runs the intent that the companion's starter handed to startService through the service. */
    private fun runStartedJob(count: Int, done: (ImageProcessingSerivce) -> Boolean = { results.size >= count }): ImageProcessingSerivce {
        // Takes the next started-service intent off the queue. The loop stops once done holds, by
        // default count results, or after two minutes, and the count assertion then reports any
        // shortfall.
        val intent = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(ImageProcessingSerivce::class.java, intent).create().startCommand(0, 1).get()
        val end = System.currentTimeMillis() + 120_000
        while (!done(service) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(count, results.size)
        return service
    }

    /**
     * A filter whose three mean values all equal value, with a spread of 1.
     */
    private fun filter(value: Float) = Filter("f", 0, 0, floatArrayOf(value, value, value), floatArrayOf(1f, 1f, 1f))

    @Test
    fun segmentationBroadcastsSourceAndTimeAndKeepsPersonAndPixels() {
        ImageProcessingSerivce.startSegmentation(photo, app)
        val service = runStartedJob(2)

        assertEquals(photo, results[0])
        assertTrue(results[1] is Long)
        // The thumbnail has the 960x1200 output size, while the kept pixels cover 960x1280, the
        // input size.
        assertEquals(960 to 1200, TeleportApp.getThumbnail().let { it.width to it.height })
        assertEquals(960 * 1280, TeleportApp.getPixels().size)
        assertEquals(111, shadowOf(service).lastForegroundNotificationId)
        // The foreground notification's channel takes its name from resources.
        val channel = app.getSystemService(NotificationManager::class.java).getNotificationChannel("Teleport")
        assertEquals(app.getString(R.string.notif_channel_name), channel.name)
    }

    @Test
    fun segmentationWithoutAnImageEndsNotBusy() {
        // A null image yields no broadcast, so the wait ends when the service stops itself, and
        // the service must not be left busy.
        ImageProcessingSerivce.startSegmentation(null, app)
        runStartedJob(0) { shadowOf(it).isStoppedBySelf }
        assertFalse(ImageProcessingSerivce.isBusy())
    }

    @Test
    fun hairColorJobSegmentsFirstThenBroadcastsRecolouredImage() {
        ImageProcessingSerivce.startHairColor(filter(0.5f), photo, app)
        runStartedJob(2)
        // The hair job segments first, which leaves a thumbnail behind.
        assertNotNull(TeleportApp.getThumbnail())
        assertOutputSize(results[1] as Bitmap)
    }

    @Test
    fun skinColorJobBroadcastsRecolouredImage() {
        ImageProcessingSerivce.startSkinColor(filter(0.2f), photo, app)
        runStartedJob(2)
        assertOutputSize(results[1] as Bitmap)
    }

    @Test
    fun hairCollageJobBroadcastsGrid() {
        // Four filters, one per collage cell.
        ImageProcessingSerivce.startHairColorCollage(listOf(0.1f, 0.4f, 0.6f, 0.9f).map(::filter), photo, app)
        runStartedJob(2)
        assertOutputSize(results[1] as Bitmap)
    }

    private fun assertOutputSize(bitmap: Bitmap) = assertEquals(960 to 1200, bitmap.width to bitmap.height)

    @Test
    fun receiverIgnoresOtherJobs() {
        // A broadcast with another job type and a null intent both produce no callback.
        receiver.onReceive(app, Intent(ImageProcessingSerivce.getAction()).putExtra(ImageProcessingSerivce.getExtraJobType(), "other"))
        receiver.onReceive(app, null)
        assertTrue(results.isEmpty())
    }

    @Test
    fun readHairTurnsMaskIntoBytes() {
        // 0.5 maps to 128 and 1 to 255 as unsigned bytes, showing the value is scaled by 255 and
        // rounded (127.5 rounds to 128).
        assertArrayEquals(byteArrayOf(0, 128.toByte(), 255.toByte()), TpBitmap.INSTANCE.readHair(floatArrayOf(0f, 0.5f, 1f)))
    }
}
