/*
 * Opens the filter screen on a segmented photo through FilterScreen and checks the save button,
 * the share buttons in the floating menu and the analytics event a hair share logs. The save and
 * share work finishes off the click, so each step polls with screen.until before asserting. The
 * hashtag dialog comes between the first save or share and its result, and once it is confirmed,
 * later saves and shares skip it.
 */
package com.syviza.teleport.filter

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import androidx.recyclerview.widget.RecyclerView
import com.github.clans.fab.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.syviza.teleport.R
import com.syviza.teleport.filter.dialog.HashtagDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Issue 9: save and share from the filter screen's buttons, on a segmented photo. */
@RunWith(RobolectricTestRunner::class)
class FilterSaveShareTest {
    private val screen = FilterScreen()
    /**
     * Peeks without taking the intent off the queue, so it can be polled; it is null until the
     * screen starts an activity.
     */
    private val started get() = shadowOf(screen.activity).peekNextStartedActivity()
    /**
     * Read anew on each access, since the dialog is added to the fragment manager after the click
     * returns.
     */
    private val hashtagDialogs get() = screen.activity.supportFragmentManager.fragments.filterIsInstance<HashtagDialog>()

    @After
    fun tearDown() = stopKoin()

    /**
     * Looks only at the direct children of fabMenu; first throws if no button carries that label.
     */
    private fun fab(label: String) = screen.binding.fabMenu.run { (0 until childCount).map { getChildAt(it) } }
        .filterIsInstance<FloatingActionButton>().first { it.labelText == label }

    private fun confirmHashtag() {
        // The dialog appears some time after the click, so it is awaited first; single fails if
        // more than one is open.
        screen.until { hashtagDialogs.isNotEmpty() }
        hashtagDialogs.single().requireView().findViewById<android.view.View>(R.id.button).performClick()
    }

    @Test
    fun saveWritesTheMergedJpegOfTheOutputSizeWithTheWatermarkAndSaysSaved() {
        // Selects the item at position 1 on the shot page's list before the first save.
        screen.click(screen.page(R.string.tab_menu_shot).findViewById<RecyclerView>(R.id.recycler_view), 1)
        screen.binding.fabButton.performClick()
        confirmHashtag()
        // The toast text is the only signal here that the write has finished.
        screen.until { ShadowToast.getTextOfLatestToast() == "Saved" }
        // Saved files go to a Teleport folder under the public Pictures directory; single also
        // checks that the first save wrote exactly one file.
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Teleport")
        val jpeg = BitmapFactory.decodeFile(folder.listFiles()!!.single().path)
        // 960x1200 is the output size, not the 48x64 photo FilterScreen wrote, so the save renders
        // at that size.
        assertEquals(960 to 1200, jpeg.width to jpeg.height)
        // The pixel near the bottom-right corner must not be plain black, the area the merged
        // watermark is expected to cover.
        assertNotEquals(Color.BLACK, jpeg.getPixel(958, 1198))

        // The second save, with item 2, goes through without the dialog, so a second toast alone
        // marks it done.
        screen.click(screen.page(R.string.tab_menu_shot).findViewById<RecyclerView>(R.id.recycler_view), 2)
        screen.binding.fabButton.performClick()
        screen.until { ShadowToast.shownToastCount() == 2 }
        // Picks the file that differs from the first save; its centre pixel must differ too,
        // showing the new item changed the image.
        val other = folder.listFiles()!!.map { BitmapFactory.decodeFile(it.path) }.first { !it.sameAs(jpeg) }
        assertNotEquals(jpeg.getPixel(480, 600), other.getPixel(480, 600))
    }

    @Test
    fun firstShareAsksForTheHashtagThenSendsTheFileAndTheNextShareGoesAtOnce() {
        // Gives the package manager one handler for an image/jpeg ACTION_SEND, whose package the
        // sent intent is later expected to target.
        val instagram = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.photos"; name = "com.example.photos.instagram.ShareActivity" }
        }
        shadowOf(screen.app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("image/jpeg"), instagram)
        fab("Instagram").performClick()
        screen.until { hashtagDialogs.isNotEmpty() }
        // Nothing is sent while the dialog is open.
        assertNull(started)
        confirmHashtag()
        screen.until { started != null }
        val sent = shadowOf(screen.activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND to "com.example.photos", sent.action to sent.`package`)
        // The stream is a content URI under the app's FileProvider authority, and reading it back
        // gives the 960-wide output.
        val uri = sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.syviza.teleport.files", uri.authority)
        assertEquals(960, screen.app.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }.width)

        // The first intent was taken off the queue above, so started now shows only this second
        // share, which must come without a dialog.
        fab("Instagram").performClick()
        screen.until { started != null }
        assertTrue(hashtagDialogs.isEmpty())
    }

    @Test
    fun hairShareToAPlatformWithNoAppLogsItsColoursAndStartsNothing() {
        // Marks the dialog as already shown, so the share goes straight on.
        screen.activity.prefs.setHashtagDialogShown(true)
        fab("Facebook").performClick()
        // The same events list is polled until the hair share event appears.
        val events = FirebaseAnalytics.getInstance(screen.app).events
        screen.until { events.any { it.first == "gallery_share_hair1" } }
        val logged = events.last { it.first == "gallery_share_hair1" }.second
        // The event carries the pending filter's name under filter[0] and the platform, lower
        // case, under type.
        assertEquals(screen.presenter.pendingFilter!!.name to "facebook", logged.getString("filter[0]") to logged.getString("type"))
        // No app handles this platform in the test, so nothing is started.
        assertNull(started)
    }
}
