/*
 * Checks that BlurImageView shows a blurred bitmap of the same size once a bitmap reaches it
 * through BlurBitmapTarget, as Glide would deliver it. The result arrives asynchronously, so the
 * test sleeps and idles the main looper until a drawable appears or the deadline passes.
 */
package com.syviza.teleport.util.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BlurImageViewTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun loadedBitmapIsShownBlurredAtItsSize() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = BlurImageView(activity)
        activity.setContentView(view)
        // Lets the view attach before the bitmap arrives.
        shadowOf(Looper.getMainLooper()).idle()
        // Two halves: the blur mixes them along the seam.
        val original = Bitmap.createBitmap(IntArray(120 * 150) { if (it % 120 < 60) Color.BLACK else Color.WHITE },
            120, 150, Bitmap.Config.ARGB_8888)

        // As Glide hands the loaded bitmap to the view's target.
        BlurBitmapTarget(view, 120, 150).onResourceReady(original, null)
        // Ten seconds at most. If no drawable appears by then, the cast on the next read fails the
        // test.
        val deadline = System.currentTimeMillis() + 10_000
        while (view.drawable == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val blurred = (view.drawable as BitmapDrawable).bitmap
        assertEquals(120 to 150, blurred.width to blurred.height)
        // Column 59 is the last black column and borders white column 60, so any blur across the
        // seam changes it.
        assertNotEquals(original.getPixel(59, 75), blurred.getPixel(59, 75))
        // Column 0 is 60 pixels from the seam, so a blur that reaches less far leaves it pure
        // black. The test depends on that reach.
        assertEquals(original.getPixel(0, 75), blurred.getPixel(0, 75))
    }
}
