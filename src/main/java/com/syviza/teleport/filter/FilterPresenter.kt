/*
 * Drives an Android photo-filter screen by keeping the chosen filters, the current page and the
 * latest images, and by pushing backgrounds, images and progress state to the attached view. Page
 * changes go through onPageChanged, which resets shared view state and then starts the work for
 * that page: a background filter, blur, a gallery crop, or hair-colour, collage and skin-colour
 * jobs handed to ImageProcessingSerivce. Processed results come back through showBitmap,
 * setForegroundPixels and showImageUri. mergeImage later writes either the last bitmap or a blend
 * of background and foreground to a file for saving or sharing. A custom background flows from
 * pickBackgroundImage through two activity results: the picked image is sent to UCrop, and the
 * cropped output becomes the page 2 background.
 */
package com.syviza.teleport.filter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.syviza.teleport.R
import com.syviza.teleport.TeleportApp
import com.syviza.teleport.core.BasePresenter
import com.syviza.teleport.filter2.Background
import com.syviza.teleport.filter2.Filter
import com.syviza.teleport.jni.TpBitmap
import com.syviza.teleport.service.ImageProcessingSerivce
import com.syviza.teleport.permissions.AnalyticsTracker
import com.syviza.teleport.utils.LogUtils
import com.syviza.teleport.media.PhotoFileCreator
import com.syviza.teleport.storage.CollageBitmaps
import com.syviza.teleport.storage.ImageStorage

import com.yalantis.ucrop.UCrop

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Holds all per-screen state in mutable fields, and every view call goes through getView(), so
 * each step is skipped while no view is attached.
 */
class FilterPresenterImpl(private val fileManager: ImageStorage,
                      private val coroutineScope: CoroutineScope,
                      private val filterListLoader: FilterListLoader) : BasePresenter<FilterView>(), FilterPresenter {
    /**
     * Page positions:
     * 0 background
     * 1 blur
     * 2 gallery
     * 4 hair color
     * 5 hair collage 2 grids
     * 6 hair collage 3 grids
     * 8 skin color
     * */

    companion object {
        /**
         * Lives in the companion, so every instance shares one value; onActivityResult compares it
         * to tell a picker result from UCrop.REQUEST_CROP.
         */
        private var pickImageRequestCode = 1001

        /**
         * Gives the view the same code it must use when launching the picker, or onActivityResult
         * will not recognise the result.
         */
        fun getRequestCode(): Int {
            return pickImageRequestCode
        }
    }

    // current selected filter
    private var backgroundFilter: Filter? = null

    // grid position
    private var selectedIndex = 0

    // view position
    private var position: Long = 0

    // haircolor filter
    private var hairColorFilter: Filter? = null

    // skincolor filter
    private var skinColorFilter: Filter? = null

    // foreground pixels
    private var foregroundPixels: IntArray? = null

    /**
     * Holds the last non-null result passed to showBitmap; mergeImage watermarks and saves it in
     * modes 4, 5, 6 and 8.
     */
    private var bitmap:Bitmap? = null
    // stored image uri
    private var imageUri: Uri? = null

    /**
     * Set only from a successful UCrop result; page 2 shows it, or a placeholder filter while it
     * is null.
     */
    private var cropOutputUri: Uri? = null

    // filter listeners
    private val filterListeners: MutableList<(Filter) -> Unit> = mutableListOf()

    // collage defaults
    private val collage2Filters = arrayListOf<Filter>()
    /**
     * Both collage lists stay empty until the first onHairCollage for their grid size fills them.
     * After that they keep their contents across page changes, and replaceCollageFilter edits them
     * in place.
     */
    private val collage3Filters = arrayListOf<Filter>()

    /**
     * Cleared whenever the picture changes (new background filter, collage slot or page);
     * mergeImage returns it only for non-save calls.
     */
    private var cachedFilePath: String? = null

    /**
     * A null uri clears the stored value without touching the view. A non-null uri also becomes
     * the view background.
     */
    private fun setImageUri(uri: Uri?) {
        imageUri = uri
        uri?.also {
            getView()?.also { view ->
                view.setBackground(Background(it, true))
            }
        }
    }


    /**
     * Only asks the view to open the picker; the chosen image comes back through onActivityResult.
     */
    override fun pickBackgroundImage() {
        getView()?.openImagePicker()
    }


    /**
     * Not range-checked here; replaceCollageFilter ignores an index beyond the current list.
     */
    override fun selectCollageSlot(index: Int) {
        selectedIndex = index
    }


    /**
     * The cache is dropped so that the next share merges again with the new background.
     */
    override fun applyBackgroundFilter(filter: Filter) {
        getView()?.setBackground(Background(filter))
        setBackgroundFilter(filter)
        cachedFilePath = null
    }

    /**
     * The share task runs only after the view's hashtag dialog step, as do the Instagram, Facebook
     * and save tasks.
     */
    override fun shareWithChooser() {
        getView()?.runAfterHashtagDialog(LaunchChooserShareTask(this) as () -> Unit)
    }

    /**
     * Modes 5 and 6 return the live collage lists, so callers that change them change presenter
     * state. Mode 4 builds a new list holding at most the hair-colour filter, and any other mode
     * gets an empty new list.
     */
    override fun getCollageList(): ArrayList<Filter>
        = when (currentMode) {
            5L -> collage2Filters
            6L -> collage3Filters
            4L -> arrayListOf<Filter>().also { list ->
                hairColorFilter?.also {
                    list.add(it)
                }
            }
            else -> arrayListOf()
        }


    override fun shareToInstagram() {
        getView()?.also {
            it.runAfterHashtagDialog(LaunchInstagramShareTask(this) as () -> Unit)
        }
    }

    override fun getHairColorFilters(): List<Filter>
        = filterListLoader.loadHairColorFilters()

    /**
     * Mode 6 edits the three-grid list and any other mode edits the two-grid list. Example: in
     * mode 5 with two filters and selectedIndex 1, a filter with a different name replaces slot 1
     * and onHairCollage(2) re-renders. A filter with the same name, an empty list or an
     * out-of-range index changes nothing, though the cache is cleared anyway.
     */
    override fun replaceCollageFilter(filter: Filter) {
        LogUtils.debug(this, "HAIRCOLLAGE")
        cachedFilePath = null
        var filters = if (currentMode == 6L) collage3Filters else collage2Filters
        if ((filters.isNotEmpty() )&& filters.size > selectedIndex && filters[selectedIndex].name != filter.name) {
            filters[selectedIndex] = filter
            onHairCollage( if (currentMode == 6L) 3 else 2)
        }
    }

    override fun setHairColorFilter(filter: Filter) {
        hairColorFilter = filter
    }

    override fun setBackgroundFilter(filter: Filter) {
        backgroundFilter = filter
    }

    override fun saveImage() {
        getView()?.also {
            it.runAfterHashtagDialog(LaunchSaveTask(this) as () -> Unit)
        }
    }

    override fun getFilterListeners()
        = filterListeners

    override fun getHairColorFilter(): Filter?
        = hairColorFilter

    /**
     * The filter is stored and progress shown before the job starts. If the activity or source uri
     * is missing, no job runs, and within this class only showBitmap hides the progress again.
     */
    override fun previewFilter(filter: Filter) {
        setHairColorFilter(filter)
        getView()?.setProgressVisible(true)
        getView()?.also {view ->
            view.getActivity()?.also {activity ->
                LogUtils.debug(this, "OnHairColor2")
                view.getSourceImageUri()?.also {uri ->
                    LogUtils.debug(this, "OnHairColor")
                    ImageProcessingSerivce.startHairColor(filter,uri,activity)
                }
            }
        }
    }

    override fun shareToFacebook() {
        getView()?.runAfterHashtagDialog(LaunchFacebookShareTask(this) as () -> Unit)
    }

    /**
     * Returns the page last stored by setPosition.
     */
    override fun getCurrentMode(): Long
        = position

    /**
     * Skin-colour counterpart of previewFilter, with the same store-then-start order and the same
     * silent skip when the activity or uri is absent.
     */
    override fun updateFilter(filter: Filter) {
        LogUtils.debug(this, "Filter ${filter.name}")
        setSkinColorFilter(filter)
        getView()?.setProgressVisible(true)
        getView()?.also {view ->
            view.getActivity()?.also {activity ->
                view.getSourceImageUri()?.also {uri ->
                    ImageProcessingSerivce.startSkinColor(filter,uri,activity)
                }
            }
        }
    }

    override fun setSkinColorFilter(filter: Filter) {
        skinColorFilter = filter
    }

    /**
     * Acts only when an attached view reports it is not busy; a missing view compares null to
     * false and does nothing. It clears the shared thumbnail, then pops a fragment when the back
     * stack has entries and finishes the activity otherwise.
     */
    override fun goBack() {
        if (getView()?.isBusy() == false) {
            AnalyticsTracker.logGalleryBackButtonPressed()
            TeleportApp.assignThumbnail(null)
            val backStackCount = getView()?.getActivity()?.supportFragmentManager?.backStackEntryCount
            if (backStackCount!! > 0) {
                getView()?.getActivity()?.supportFragmentManager?.popBackStack()
            } else {
                getView()?.getActivity()?.finish()
            }
        }
    }

    /**
     * These filter lists are reloaded from filterListLoader on every call rather than kept here.
     */
    override fun getBackgroundFilters(): List<Filter>
        = filterListLoader.loadBackgroundFilters()
    override fun getSelectedFilters(): MutableList<Filter>
        = filterListLoader.loadDefaultFilters()
    override fun getSkinColorFilters(): List<Filter>
        = filterListLoader.loadSkinColorFilters()
    override fun getSkinColorFilter(): Filter?
        = skinColorFilter

    override fun getCollage2Filters()
        = collage2Filters

    override fun getCollage3Filters()
        = collage3Filters


    /**
     * Re-entering the current page does nothing unless force is true. Every accepted change first
     * records the page, leaves collage mode, drops the cached file and clears loading, and only
     * then runs the page-specific setup. Page values not matched below get only that reset.
     */
    override fun onPageChanged(page: Long, force: Boolean) {
        LogUtils.debug(this, "OnPageChanged cur $currentMode pos $page")
        if (currentMode != page || force) {
            setPosition(page)
            getView()?.enableCollageMode(false)
            cachedFilePath = null
            getView()?.setLoading(false)
            if (page == 0L) {
                AnalyticsTracker.logGallerySelect("background")
                TeleportApp.getThumbnail().also {image ->
                    image?.also {
                        getView()?.setImage(it)
                    }
                }
                LogUtils.debug(this, "Filter ${filter?.name}")
                // The stored background filter wins; without one, the first entry of the
                // background list is applied, so that list must not be empty.
                applyBackgroundFilter(filter ?: backgroundFilters[0])
                getView()?.setToolbarVisible(true)
            } else if (page == 1L) {
                // Page 1 does nothing beyond the common reset until an image uri has been
                // received.
                imageUri?.also { imageUri ->
                    AnalyticsTracker.logGallerySelect("blur")
                    TeleportApp.getThumbnail().also {image ->
                        image?.also {
                            getView()?.setImage(it)
                        }
                    }
                    getView()?.setToolbarVisible(false)
                    this.getView()?.setBackground(Background(imageUri, true))
                }
            } else if (page == 2L) {
                TeleportApp.getThumbnail().also {image ->
                    image?.also {
                        getView()?.setImage(it)
                    }
                }
                AnalyticsTracker.logGallerySelect("gallery")
                getView()?.setToolbarVisible(true)
                this.getView()?.setBackground(Background(cropOutputUri ?: Filter("", R.drawable.ic_browse_houses, 0)))
            } else if (page == 4L) {
                AnalyticsTracker.logGallerySelect("haircolor")
                getView()?.setToolbarVisible(false)
                // With no stored hair-colour filter, the first one loaded is previewed, so the
                // list must not be empty.
                previewFilter(hairColorFilter ?: hairColorFilters.first())
            } else if (page == 5L) {
                AnalyticsTracker.logGallerySelect("haircollage2")
                getView()?.enableCollageMode(true)
                getView()?.setToolbarVisible(false)
                onHairCollage()
            } else if (page == 6L) {
                AnalyticsTracker.logGallerySelect("haircollage3")
                getView()?.enableCollageMode(true, 3)
                getView()?.setToolbarVisible(false)
                onHairCollage(3)
            } else if (page == 7L) {
                // Page 7 only switches the view to loading and hides the toolbar.
                getView()?.setLoading()
                getView()?.setToolbarVisible(false)
            } else if (page == 8L) {
                AnalyticsTracker.logGallerySelect("skincolor")
                getView()?.setToolbarVisible(false)
                // With no stored skin-colour filter, the first one loaded is applied, so the list
                // must not be empty.
                updateFilter(skinColorFilter ?: skinColorFilters.first())
            }
        }

    }


    override fun getFilter(): Filter?
        = backgroundFilter


    override fun showImageUri(uri: Uri) {
        setImageUri(uri)
    }

    override fun setForegroundPixels(pixels: IntArray) {
        this.foregroundPixels = pixels
    }

    /**
     * A null bitmap is ignored completely, so the previous bitmap and the progress indicator stay
     * as they were.
     */
    override fun showBitmap(bitmap: Bitmap?) {
        if(bitmap == null) return
        getView()?.setImage(bitmap)
        this.bitmap = bitmap
        getView()?.setProgressVisible(false)
    }

    override fun setIntensity(intensity: Float) {
        getView()?.setBlurAmount(intensity)
    }

    /**
     * Runs on Dispatchers.IO. Saving targets the file from fileManager.getDirectory(5), and
     * sharing targets a new file from PhotoFileCreator. The target is chosen before the cache
     * check, so a cache hit still creates it.
     */
    @JvmName("mergeImageSuspend") suspend fun mergeImage(save:Boolean): String {
        return withContext(Dispatchers.IO) {
            val file = when(save) {
                true -> {
                    fileManager.getDirectory(5)
                }
                else -> PhotoFileCreator.INSTANCE.createImageFile()
            }

            LogUtils.debug(this, "File $file")

            // A cached path is reused only when sharing; saving always redoes the merge.
            if(cachedFilePath != null && !save) return@withContext cachedFilePath!!

            // In hair and skin modes the stored bitmap is watermarked and written as JPEG. If the
            // activity or bitmap is missing, control falls through to the blend path.
            if (currentMode == 6L || currentMode == 4L || currentMode == 5L || currentMode == 8L) {
                val activity = getView()?.getActivity()
                val currentBitmap = bitmap
                if (activity != null && currentBitmap != null) {
                    val watermark = BitmapFactory.decodeResource(activity.resources, R.drawable.watermark)
                    val image = CollageBitmaps.helpers.overlayLogo(currentBitmap,watermark)
                    CollageBitmaps.helpers.saveJpeg(file,image)
                    return@withContext file.absolutePath
                }
            }

            // Other modes blend the background with the pixels from setForegroundPixels into the file. The
            // activity, background, pixels and view state must all be present, otherwise nothing
            // is written.
            getView()?.getBackground()?.also { background ->
                getView()?.also {
                    it.getActivity()?.also { activity ->
                        foregroundPixels?.also {pixels ->
                            val bitmapPath = file.absolutePath
                            getView()?.state?.also { state ->
                                TpBitmap.INSTANCE.blendToFile(
                                    activity,
                                    background,
                                    pixels,
                                    R.drawable.watermark,
                                    bitmapPath,
                                    state
                                )
                                return@withContext bitmapPath
                            }
                        }

                    }
                }
            }
           // An empty string means no file was written, and callers must treat it as failure.
           return@withContext ""
        }
    }

    /**
     * Adapts the suspend version to the continuation-passing signature of the interface. It
     * returns either the path or the coroutine-suspended marker.
     */
    override fun mergeImage(save: Boolean, continuation: Continuation<in String>): Any? =
            suspend { mergeImage(save) }.startCoroutineUninterceptedOrReturn(continuation)

    /**
     * Exposes the constructor's scope, which this class itself never launches on.
     */
    fun getCoroutineScope() : CoroutineScope {
        return coroutineScope
    }

    fun getFileManager(): ImageStorage {
        return fileManager
    }

    override fun getSelectedIndex(): Int {
        return selectedIndex
    }

    /**
     * Called by onPageChanged; it changes only the stored page and has no view side effects.
     */
    fun setPosition(position: Long) {
        this.position = position
    }

    /**
     * Shows progress before starting the job. A count of 3 uses the three-grid list and anything
     * else the two-grid list. Random filters are added only while the list is empty, so slots
     * changed through replaceCollageFilter are kept when the collage is re-rendered.
     */
    override fun onHairCollage(count: Int) {
        getView()?.setProgressVisible(true)
        LogUtils.debug(this, "HAIRCOLLAGE2")
        LogUtils.debug(this, "Gridcount ${count}")
        hairColorFilters
        var list = if (count == 3) collage3Filters else collage2Filters
        if (list.isEmpty()) {
            list.addAll(filterListLoader.pickRandomFilters(count))
        }

        getView()?.also {view ->
            view.getActivity()?.also {activity ->
                view.getSourceImageUri()?.also {uri ->
                    ImageProcessingSerivce.startHairColorCollage(list,uri,activity)
                }
            }
        }
    }

    /**
     * Results other than RESULT_OK are ignored. A picker result starts a crop of the chosen image,
     * and the crop result becomes cropOutputUri and the view background.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == pickImageRequestCode) {
                // A picker result without data leaves at once, without logging or cropping.
                val imageUri: Uri? = intent?.data ?: return
                AnalyticsTracker.logGalleryCustomBackgroundChoose()
                getView()?.also {
                    it.startCrop(imageUri)
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                UCrop.getOutput(intent!!)?.also {
                    cropOutputUri = it
                    getView()?.setBackground(Background(it))
                }
            }
        }
    }

}
