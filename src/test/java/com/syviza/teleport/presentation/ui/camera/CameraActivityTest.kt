/*
 * Runs CameraActivity under Robolectric, with Koin set up for segmentation without a model, and
 * drives its camera fragment. The tests cover permission grant, denial, cancellation and permanent
 * denial, then capture, the flash and lens toggles, the gallery-and-crop path and the settings
 * button. The camera captures whatever image file the Fotoapparat.IMAGE_PROPERTY system property
 * names. So that property must be set before launch for a preview to appear, and pointing it at a
 * missing file makes a capture fail. tearDown clears it along with Koin. Results arrive through
 * the main looper, so tests idle it or poll with await before asserting.
 */
package com.syviza.teleport.presentation.ui.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.syviza.teleport.R
import com.syviza.teleport.TestKoin
import com.syviza.teleport.event.Event
import com.syviza.teleport.filter.FilterActivity
import com.syviza.teleport.service.ImageProcessingSerivce
import com.syviza.teleport.settings.SettingsActivity
import com.yalantis.ucrop.UCropActivity
import io.fotoapparat.Fotoapparat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CameraActivityTest {
    /**
     * Granted together by launch, or requested and denied together in the permission tests.
     */
    private val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE)
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        System.clearProperty(Fotoapparat.IMAGE_PROPERTY)
        stopKoin()
    }

    /** A small picture for the camera to capture or the gallery to hold. */
    private fun picture(width: Int = 50, height: Int = 40): File {
        // The file is always picture.png in the cache folder, so a later call overwrites an
        // earlier one.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        return File(app.cacheDir, "picture.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /**
     * Koin is set up before the activity is built, and permissions are granted before setup;
     * without them the fragment asks for them, which the denial tests read back.
     */
    private fun launch(granted: Boolean = true): CameraFragment {
        TestKoin.segmentationWithoutModel()
        if (granted) shadowOf(app).grantPermissions(*permissions)
        val activity = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        // Runs the posted work so the fragment is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.camera_fragment) as CameraFragment
    }

    /**
     * Tries up to 500 times with 10 ms sleeps, about five seconds, returning the first non-null
     * value, then throws AssertionError.
     */
    private fun <T> await(value: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * The camera view's first child is the ImageView showing the preview; its drawable stays null
     * while the camera has not started.
     */
    private fun preview(fragment: CameraFragment) = (fragment.binding.cameraView.getChildAt(0) as ImageView).drawable

    @Test
    fun grantedPermissionAttachesAndStartsTheCamera() {
        System.setProperty(Fotoapparat.IMAGE_PROPERTY, picture().path)
        assertNotNull(preview(launch()))
    }

    @Test
    fun denialShowsTheRationaleDialog() {
        val fragment = launch(granted = false)
        val request = shadowOf(fragment.requireActivity()).lastRequestedPermission
        // With rationale flagged for every permission, the all-denied result leads to the
        // explanatory dialog, not the settings one.
        permissions.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        fragment.requireActivity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.permissions_description),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // A denial leaves the camera without a preview.
        assertNull(preview(fragment))
    }

    @Test
    fun cancelledRequestNeitherStartsTheCameraNorShowsADialog() {
        System.setProperty(Fotoapparat.IMAGE_PROPERTY, picture().path)
        val fragment = launch(granted = false)
        val request = shadowOf(fragment.requireActivity()).lastRequestedPermission
        // Empty arrays stand for an interrupted request, which must count as neither grant nor
        // denial.
        fragment.requireActivity().onRequestPermissionsResult(request.requestCode, arrayOf(), IntArray(0))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(preview(fragment))
    }

    @Test
    fun denialForGoodOffersTheAppSettings() {
        // No rationale is flagged here, so the denial is treated as permanent and the dialog
        // offers the app settings.
        val fragment = launch(granted = false)
        val request = shadowOf(fragment.requireActivity()).lastRequestedPermission
        fragment.requireActivity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.permissions_denied_description),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The positive button opens this app's details page, addressed by a package: URI.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
    }

    @Test
    fun shutterSavesThePhotoAndOpensTheFilterWithSegmentation() {
        System.setProperty(Fotoapparat.IMAGE_PROPERTY, picture().path)
        val fragment = launch()
        // Capture and file writing finish off the click, so the filter launch is awaited below.
        fragment.binding.takePhoto.performClick()

        // await idles the looper until the filter activity appears in the started queue.
        val filter = await { shadowOf(app).nextStartedActivity }
        assertEquals(FilterActivity::class.java.name, filter.component!!.className)
        val uri = filter.getParcelableExtra<Uri>(FilterActivity.extraKey)!!
        val photo = BitmapFactory.decodeFile(uri.path)
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        // The name is IMG_, the date, an underscore and nine digits, inside a Teleport folder.
        assertTrue(uri.path!!.matches(Regex(".*/Teleport/IMG_${today}_\\d{9}\\.jpg")))
        assertEquals(960 to 1280, photo.width to photo.height) // the segmentation input size
        // The same saved file's URI goes to the service under the uri extra.
        val segmentation = shadowOf(app).nextStartedService
        assertEquals(ImageProcessingSerivce::class.java.name, segmentation.component!!.className)
        assertEquals(uri, segmentation.getParcelableExtra<Uri>("uri"))
    }

    @Test
    fun failingCapturePostsErrorEvent() {
        System.setProperty(Fotoapparat.IMAGE_PROPERTY, picture().path)
        val fragment = launch()
        // The camera first starts on a real picture, then the property points at a file that does
        // not exist, so the capture fails.
        System.setProperty(Fotoapparat.IMAGE_PROPERTY, File(app.cacheDir, "missing.png").path)
        fragment.binding.takePhoto.performClick()

        // Event's private content field is read by reflection, and the test waits until it holds
        // an ErrorEvent.
        val content = Event::class.java.getDeclaredField("content").apply { isAccessible = true }
        await { content.get(fragment.viewModel.events.value) as? CameraViewModel.CameraEvent.ErrorEvent }
        // A failed capture opens no filter screen.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun flashCyclesOffOnAutoWithItsIcons() {
        val flashButton = launch().binding.flashButton
        // Flash starts off, and each click moves one step: on, auto, then back to off.
        listOf(R.drawable.ic_flash_on_white_24dp, R.drawable.ic_flash_auto_white_24dp, R.drawable.ic_flash_off_white_24dp)
            .forEach { icon ->
                flashButton.performClick()
                assertEquals(icon, shadowOf(flashButton.drawable).createdFromResId)
            }
    }

    @Test
    fun lensTogglesAndTheFlashButtonHidesOnTheFrontLens() {
        val fragment = launch()
        // The camera starts on the front lens, where the flash button is hidden.
        assertEquals(View.GONE, fragment.binding.flashButton.visibility)
        fragment.binding.switchLens.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, fragment.viewModel.frontFacing.value)
        assertEquals(View.VISIBLE, fragment.binding.flashButton.visibility)
        fragment.binding.switchLens.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, fragment.binding.flashButton.visibility)
    }

    @Test
    fun galleryPictureIsCroppedToFourByFiveAndOpensTheFilter() {
        val fragment = launch()
        val activity = shadowOf(fragment.requireActivity())
        fragment.binding.gallery.performClick()
        // Answers the gallery picker with a 100x60 picture.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(picture(100, 60))))

        val crop = activity.nextStartedActivityForResult.intent
        assertEquals(UCropActivity::class.java.name, crop.component!!.className)
        // Building the crop screen lets it set its result, which is handed back as if that screen
        // had returned.
        val cropScreen = Robolectric.buildActivity(UCropActivity::class.java, crop).setup().get()
        activity.receiveResult(crop, shadowOf(cropScreen).resultCode, shadowOf(cropScreen).resultIntent)

        val filter = activity.nextStartedActivity
        val uri = filter.getParcelableExtra<Uri>(FilterActivity.extraKey)!!
        val cropped = BitmapFactory.decodeFile(uri.path)
        // A 4:5 crop of 100x60 is limited by the height: 60 high gives 60 × 4 / 5 = 48 wide.
        assertEquals(48 to 60, cropped.width to cropped.height)
        // The cropped file is also sent for segmentation.
        assertEquals(uri, shadowOf(app).nextStartedService.getParcelableExtra<Uri>("uri"))
    }

    @Test
    fun settingsButtonOpensSettings() {
        val fragment = launch()
        fragment.binding.settings.performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
