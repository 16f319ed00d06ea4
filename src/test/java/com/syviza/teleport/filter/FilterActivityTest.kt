/*
 * Drives FilterActivity through FilterScreen and uses its page, click, touch, nextJob and runJobs
 * calls. presenter and shown are read fresh on every use, so each check sees the current presenter
 * and the bitmap now on the collage image. Job checks compare the job type and the float array of
 * colour means in the extras of the Intent that nextJob returns. Koin is stopped after each test.
 */
package com.syviza.teleport.filter

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.syviza.teleport.R
import com.syviza.teleport.TeleportApp
import com.syviza.teleport.filter2.Background
import com.syviza.teleport.service.ImageProcessingSerivce.Companion.getExtraFilterMean
import com.syviza.teleport.service.ImageProcessingSerivce.Companion.getExtraJobType
import com.syviza.teleport.service.ImageProcessingSerivce.Companion.getJobHairColor
import com.syviza.teleport.service.ImageProcessingSerivce.Companion.getJobHairColorCollage
import com.syviza.teleport.service.ImageProcessingSerivce.Companion.getJobSkinColor
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Issue 8: the filter screen's pages, from FilterActivity opened on a segmented photo. */
@RunWith(RobolectricTestRunner::class)
class FilterActivityTest {
    /**
     * JUnit creates a new test instance, and with it a new FilterScreen, for every test.
     */
    private val screen = FilterScreen()
    private val presenter get() = screen.presenter
    /**
     * Expects the collage image to hold a BitmapDrawable; any other drawable makes the cast throw.
     */
    private val shown get() = (screen.binding.collageImage.drawable as BitmapDrawable).bitmap

    @After
    fun tearDown() = stopKoin()

    private fun list(title: Int) = screen.page(title).findViewById<RecyclerView>(R.id.recycler_view)

    /**
     * The next job must exist, and its means must match exactly (delta 0).
     */
    private fun assertJob(type: String, mean: FloatArray) = screen.nextJob()!!.let {
        assertEquals(type, it.getStringExtra(getExtraJobType()))
        assertArrayEquals(mean, it.getFloatArrayExtra(getExtraFilterMean()), 0f)
    }

    @Test
    fun segmentedPersonIsShownOnOpening() {
        val person = TeleportApp.getThumbnail()!!
        // Only the size is compared: the shown bitmap must have the thumbnail's width and height.
        assertEquals(person.width to person.height, shown.width to shown.height)
    }

    @Test
    fun personOnANewBackgroundMovesWithADrag() {
        screen.page(R.string.tab_menu_shot)
        screen.touch(screen.binding.collageImage, MotionEvent.ACTION_DOWN, 100f, 100f)
        screen.touch(screen.binding.collageImage, MotionEvent.ACTION_MOVE, 140f, 100f)
        // A 40 px drag to the right must leave a positive x in the view's state.
        assertTrue(presenter.view!!.state.x > 0f)
    }

    @Test
    fun chosenBackgroundIsTheOneShownAndSaved() {
        screen.click(list(R.string.tab_menu_shot), 2)
        // Compared by Background equality, so the view must hold the third background filter.
        assertEquals(Background(presenter.backgroundFilters[2]), presenter.view!!.background)
    }

    @Test
    fun blurPageBlursThePhotoAndItsSliderSetsTheRadius() {
        val slider = screen.page(R.string.tab_menu_frame).findViewById<SeekBar>(R.id.seekbar_title)
        // Opening the blur page puts the presenter in mode 1.
        assertEquals(1L, presenter.currentMode)
        slider.progress = 80
        // Slider progress 80 must set a blur radius of 20.
        assertEquals(20, screen.binding.blurImage.blurRadius)
    }

    @Test
    fun hairColourStartsTheHairJobWithItsColourAndShowsTheResult() {
        val before = shown
        screen.click(list(R.string.tab_menu_filter), 3)
        // Clicking the fourth hair colour must queue a hair-colour job that carries that filter's
        // mean.
        assertJob(getJobHairColor(), presenter.hairColorFilters[3].mean)
        screen.runJobs()
        // After the jobs run, the collage image must hold a different bitmap object than before.
        assertNotSame(before, shown)
    }

    @Test
    fun collageOfFourColoursAndATappedCellTakesTheColourPickedNext() {
        val colours = list(R.string.tab_menu_lut)
        // Opening the colour page already queues a collage job of 16 floats, four for each of the
        // four colours checked at the end.
        assertEquals(4 * 4, screen.nextJob()!!.getFloatArrayExtra(getExtraFilterMean())!!.size)
        screen.runJobs()
        // After the jobs run, the grid must have four cells; index 3 is the bottom-right cell of
        // the two-per-side grid, and it is tapped at its centre.
        val cell = screen.binding.collageImage.pictures.also { assertEquals(4, it.size) }[3]
        screen.touch(screen.binding.collageImage, MotionEvent.ACTION_DOWN, cell.exactCenterX(), cell.exactCenterY())
        // Chooses a hair colour that is not yet in the collage, so its assignment to cell 3 can be
        // seen.
        val picked = presenter.hairColorFilters.first { it !in presenter.collage2Filters }
        screen.click(colours, presenter.hairColorFilters.indexOf(picked))
        assertEquals(picked, presenter.collage2Filters[3])
        // The expected extra is each collage filter's mean followed by one 0f, flattened in cell
        // order.
        assertJob(getJobHairColorCollage(), presenter.collage2Filters.flatMap { (it.mean + 0f).toList() }.toFloatArray())
    }

    @Test
    fun colourPagesMadeAgainKeepOneSelectionHandlerEach() {
        list(R.string.tab_menu_lut)
        // Counts the presenter's listeners after the first build of the colour page; leaving the
        // page and building it again must not add any.
        val handlers = presenter.filterListeners.size
        screen.page(R.string.tab_menu_shot)
        list(R.string.tab_menu_lut)
        assertEquals(handlers, presenter.filterListeners.size)
    }

    @Test
    fun skinColourStartsTheSkinJobWithTheChosenColour() {
        val colours = list(R.string.tab_menu_blend)
        // Opening the skin page queues a job with the first skin colour before any click.
        assertJob(getJobSkinColor(), presenter.skinColorFilters[0].mean)
        screen.runJobs()
        screen.click(colours, 2)
        // Clicking the third colour queues a new job with that colour's mean.
        assertJob(getJobSkinColor(), presenter.skinColorFilters[2].mean)
    }

    @Test
    fun ownBackgroundIsPickedThenCroppedIntoTheBackground() {
        screen.page(R.string.tab_menu_background).findViewById<View>(R.id.image).performClick()
        val activity = shadowOf(screen.activity)
        val pick = activity.nextStartedActivityForResult
        // The pick Intent wraps a GET_CONTENT request in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        activity.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(screen.image("own.jpg")))
        // The crop activity is built from the Intent the screen started after the pick, and its
        // result is then fed back to the filter activity.
        val crop = Robolectric.buildActivity(UCropActivity::class.java, activity.nextStartedActivityForResult.intent).setup().get()
        activity.receiveResult(crop.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        // The background must be the crop's output Uri, not the picked image.
        assertEquals(Background(UCrop.getOutput(shadowOf(crop).resultIntent)), presenter.view!!.background)
    }

    @Test
    fun backClearsTheImageAndLeavesTheScreen() {
        screen.activity.onBackPressed()
        // Back must clear the app's thumbnail and finish the activity.
        assertNull(TeleportApp.getThumbnail())
        assertTrue(screen.activity.isFinishing)
    }
}
