package com.syviza.teleport.filter

import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.syviza.teleport.TeleportApp
import com.syviza.teleport.TestKoin
import com.syviza.teleport.service.ImageProcessingSerivce
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The filter screen opened on a photo, behind the model check, after the segmentation broadcast. */
class FilterScreen {
    val app = RuntimeEnvironment.getApplication() as TeleportApp
    val photo: Uri = image("photo.jpg")
    val activity: FilterActivity
    val binding get() = activity.getBinding()!!
    val presenter get() = FilterActivity.getPresenter(activity)

    init {
        // Each test has its own storage folders, but the app's statics and FileProvider's roots outlive a test.
        TeleportApp.assignThumbnail(null)
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        TestKoin.segmentationWithoutModel()
        val intent = Intent(app, FilterActivity::class.java).putExtra(FilterActivity.extraKey, photo)
        activity = Robolectric.buildActivity(FilterActivity::class.java, intent).setup().get()
        runJobs()
    }

    fun image(name: String): Uri = Uri.fromFile(File(app.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(IntArray(48 * 64) { android.graphics.Color.RED }, 48, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    })

    fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        do {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        } while (!condition())
    }

    /** The next job the screen gave the image service, not yet run. */
    fun nextJob(): Intent? = shadowOf(app as android.app.Application).peekNextStartedService()

    /** Runs the jobs the screen gave the image service, as the service does, and delivers their results. */
    fun runJobs() {
        while (true) {
            val intent = shadowOf(app as android.app.Application).nextStartedService ?: return
            val service = Robolectric.buildService(ImageProcessingSerivce::class.java, intent).create().startCommand(0, 1).get()
            until { shadowOf(service as Service).isStoppedBySelf }
            until { true }
        }
    }

    /** Shows the page titled [title], as its tab does, and returns that page (laid out at once: ViewPager waits for a frame). */
    fun page(title: Int): View {
        val pager = binding.viewPager
        pager.setCurrentItem(0x3fffffff + CustomPagerAdapter.getTitleIds().indexOf(title), false)
        until { true }
        pager.measure(View.MeasureSpec.makeMeasureSpec(pager.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(pager.height, View.MeasureSpec.EXACTLY))
        pager.layout(pager.left, pager.top, pager.right, pager.bottom)
        return (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }
    }

    fun click(list: RecyclerView, position: Int) {
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        until { true }
    }

    fun touch(view: View, action: Int, x: Float, y: Float) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        until { true }
    }
}
