package com.syviza.teleport.filter

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.syviza.teleport.TeleportApp
import com.syviza.teleport.TestKoin
import com.syviza.teleport.service.ImageProcessingSerivce
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FilterActivityTest {
    private val app get() = RuntimeEnvironment.getApplication() as TeleportApp
    private lateinit var activity: FilterActivity

    @Before
    fun start() {
        TestKoin.segmentationWithoutModel()
        val file = File(app.cacheDir, "photo.jpg")
        file.outputStream().use { Bitmap.createBitmap(96, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val intent = Intent(app, FilterActivity::class.java).putExtra("image", Uri.fromFile(file))
        activity = Robolectric.buildActivity(FilterActivity::class.java, intent).setup().get()
        runServices()
    }

    @After
    fun tearDown() = stopKoin()

    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Runs the jobs the screen started on the image service, as the service would, and delivers their results. */
    private fun runServices() {
        while (true) {
            val intent = shadowOf(app as android.app.Application).nextStartedService ?: return
            val service = Robolectric.buildService(ImageProcessingSerivce::class.java, intent).create().startCommand(0, 1).get()
            until { shadowOf(service as android.app.Service).isStoppedBySelf }
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun smoke() {
        assertNotNull(TeleportApp.getThumbnail())
    }
}
