package com.syviza.teleport.filter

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

class FilterPresenterImpl(private val fileManager: ImageStorage,
                      private val coroutineScope: CoroutineScope,
                      private val categoryProvider: FilterListLoader) : BasePresenter<FilterView>(), FilterPresenter {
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
         * Compared against the incoming request code in onActivityResult to recognise a gallery
         * pick.
         */
        private var pickImageRequestCode = 1001

        fun getRequestCode(): Int {
            return pickImageRequestCode
        }
    }

    // current selected filter
    private var selectedFilter: Filter? = null

    // grid position
    private var selectedIndex = 0

    // view position
    private var position: Long = 0

    // haircolor filter
    private var hairColorFilter: Filter? = null

    // skincolor filter
    private var skinColorFilter: Filter? = null

    // collage layout
    private var collageLayout: IntArray? = null

    private var bitmap:Bitmap? = null
    // stored image uri
    private var imageUri: Uri? = null

    private var cropOutputUri: Uri? = null

    // pending actions
    private val pendingActions: MutableList<(Filter) -> Unit> = mutableListOf()

    // collage defaults
    private val collage2Filters = arrayListOf<Filter>()
    private val collage3Filters = arrayListOf<Filter>()

    /**
     * Cleared whenever the page, the default filter or a collage slot changes, so mergeImage never
     * returns a path for an older result.
     */
    private var cachedFilePath: String? = null

    /**
     * The uri is stored even when null, but the background is updated only for a non-null uri.
     */
    private fun setImageUri(uri: Uri?) {
        imageUri = uri
        uri?.also {
            getView()?.also { view ->
                view.setBackground(Background(it, true))
            }
        }
    }


    override fun applyFilter() {
        getView()?.hideProgress()
    }


    override fun selectFilter(index: Int) {
        selectedIndex = index
    }


    override fun setDefaultFilter(filter: Filter) {
        getView()?.setBackground(Background(filter))
        selectCollageFilter(filter)
        cachedFilePath = null
    }

    override fun resetView() {
        getView()?.runAfterAd(LaunchFourthTask(this) as () -> Unit)
    }

    /**
     * Mode 5 and mode 6 return the presenter's own collage lists, not copies. Mode 4 returns a new
     * list holding only the selected hair color, or an empty list if none is selected.
     */
    override fun getCollageList(): ArrayList<Filter>
        = when (currentMode) {
            5L -> primaryFilters
            6L -> secondaryFilters
            4L -> arrayListOf<Filter>().also { list ->
                selectedFilterItem?.also {
                    list.add(it)
                }
            }
            else -> arrayListOf()
        }


    override fun refreshList() {
        getView()?.also {
            it.runAfterAd(LaunchSecondTask(this) as () -> Unit)
        }
    }

    override fun getCollageFilters(): List<Filter>
        = categoryProvider.loadHairColorFilters()

    override fun removeFilter(filter: Filter) {
        LogUtils.debug(this, "HAIRCOLLAGE")
        cachedFilePath = null
        // Mode 6 edits the three-grid list; every other mode edits the two-grid list.
        var filters = if (currentMode == 6L) secondaryFilters else primaryFilters
        // Replaces only the slot at selectedIndex, and only if that index is in range and the name
        // differs. Picking the same filter again does not restart processing.
        if ((filters.isNotEmpty() )&& filters.size > selectedIndex && filters[selectedIndex].name != filter.name) {
            filters[selectedIndex] = filter
            onHairCollage( if (currentMode == 6L) 3 else 2)
        }
    }

    override fun selectFilterItem(filter: Filter) {
        hairColorFilter = filter
    }

    override fun selectCollageFilter(filter: Filter) {
        selectedFilter = filter
    }

    override fun reset() {
        getView()?.also {
            it.runAfterAd(LaunchFirstTask(this) as () -> Unit)
        }
    }

    override fun getFilterListeners()
        = pendingActions

    override fun getSelectedFilterItem(): Filter?
        = hairColorFilter

    override fun previewFilter(filter: Filter) {
        selectFilterItem(filter)
        getView()?.setSaveEnabled(true)
        getView()?.also {view ->
            view.getActivity()?.also {activity ->
                LogUtils.debug(this, "OnHairColor2")
                view.getShareUri()?.also {uri ->
                    LogUtils.debug(this, "OnHairColor")
                    ImageProcessingSerivce.startHairColor(filter,uri,activity)
                }
            }
        }
    }

    override fun closeMenu() {
        getView()?.runAfterAd(LaunchThirdTask(this) as () -> Unit)
    }

    override fun getCurrentMode(): Long
        = position

    override fun updateFilter(filter: Filter) {
        LogUtils.debug(this, "Filter ${filter.name}")
        pushFilterUpdate(filter)
        getView()?.setSaveEnabled(true)
        getView()?.also {view ->
            view.getActivity()?.also {activity ->
                view.getShareUri()?.also {uri ->
                    ImageProcessingSerivce.startSkinColor(filter,uri,activity)
                }
            }
        }
    }

    override fun pushFilterUpdate(filter: Filter) {
        skinColorFilter = filter
    }

    override fun clearSelection() {
        // A missing view counts as busy, because null == false is false, so back is ignored.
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

    override fun getAllFilters(): List<Filter>
        = categoryProvider.loadBackgroundFilters()
    override fun getSelectedFilters(): MutableList<Filter>
        = categoryProvider.loadDefaultFilters()
    override fun getFilters(): List<Filter>
        = categoryProvider.loadSkinColorFilters()
    override fun getLastFilter(): Filter?
        = skinColorFilter

    override fun getPrimaryFilters()
        = collage2Filters

    override fun getSecondaryFilters()
        = collage3Filters


    override fun onPageChanged(page: Long, force: Boolean) {
        LogUtils.debug(this, "OnPageChanged cur $currentMode pos $page")
        // Page setup runs only when the page actually changes, unless force is set.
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
                // Falls back to the first background filter; this throws if the background list is
                // empty.
                setDefaultFilter(filter ?: allFilters[0])
                getView()?.setToolbarVisible(true)
            } else if (page == 1L) {
                // The blur page does nothing until an image uri has been stored.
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
                // Shows the cropped image if one exists, otherwise a placeholder drawable filter.
                this.getView()?.setBackground(Background(cropOutputUri ?: Filter("", R.drawable.ic_browse_houses, 0)))
            } else if (page == 4L) {
                AnalyticsTracker.logGallerySelect("haircolor")
                getView()?.setToolbarVisible(false)
                // Uses the first hair color filter when none is selected yet; first() throws on an
                // empty list.
                previewFilter(selectedFilterItem ?: collageFilters.first())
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
                // Page 7 only shows the loading state and sends no analytics event.
                getView()?.setLoading()
                getView()?.setToolbarVisible(false)
            } else if (page == 8L) {
                AnalyticsTracker.logGallerySelect("skincolor")
                getView()?.setToolbarVisible(false)
                // Uses the first skin color filter when none was applied yet; first() throws on an
                // empty list.
                updateFilter(lastFilter ?: filters.first())
            }
        }

    }


    override fun getFilter(): Filter?
        = selectedFilter


    override fun showImageUri(uri: Uri) {
        setImageUri(uri)
    }

    override fun applyColors(result: IntArray) {
        this.collageLayout = result
    }

    /**
     * Null results are ignored, so the last shown bitmap stays in place for saving. Save is
     * switched off here and switched back on by the next preview or collage request.
     */
    override fun showBitmap(bitmap: Bitmap?) {
        if(bitmap == null) return
        getView()?.setImage(bitmap)
        this.bitmap = bitmap
        getView()?.setSaveEnabled(false)
    }

    override fun setIntensity(intensity: Float) {
        getView()?.setBlurAmount(intensity)
    }

    @JvmName("mergeImageSuspend") suspend fun mergeImage(useTempFile:Boolean): String {
        return withContext(Dispatchers.IO) {
            val file = when(useTempFile) {
                true -> {
                    fileManager.getDirectory(5)
                }
                else -> PhotoFileCreator.INSTANCE.createImageFile()
            }

            LogUtils.debug(this, "File $file")

            // A cached path is reused only for permanent output; temp-file requests always redo
            // the merge.
            if(cachedFilePath != null && !useTempFile) return@withContext cachedFilePath!!

            // Hair and skin modes (4, 5, 6, 8) save the processed bitmap with the watermark drawn
            // over it as a JPEG. If the activity or bitmap is missing, this falls through to the
            // blend path below.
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

            // Other modes blend the background with the layout from applyColors into the file. The
            // activity, background, layout and view state must all be present, otherwise nothing
            // is written.
            getView()?.getBackground()?.also { background ->
                getView()?.also {
                    it.getActivity()?.also { activity ->
                        collageLayout?.also {layout ->
                            val bitmapPath = file.absolutePath
                            getView()?.state?.also { state ->
                                TpBitmap.INSTANCE.blendToFile(
                                    activity,
                                    background,
                                    layout,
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
           // An empty string means no file was produced, so callers must check for it before using
           // the path.
           return@withContext ""
        }
    }

    override fun mergeImage(flag: Boolean, continuation: Continuation<in String>): Any? =
            suspend { mergeImage(flag) }.startCoroutineUninterceptedOrReturn(continuation)

    fun getCoroutineScope() : CoroutineScope {
        return coroutineScope
    }

    fun getFileManager(): ImageStorage {
        return fileManager
    }

    override fun getSelectedIndex(): Int {
        return selectedIndex
    }

    fun setPosition(position: Long) {
        this.position = position
    }

    override fun onHairCollage(count: Int) {
        getView()?.setSaveEnabled(true)
        LogUtils.debug(this, "HAIRCOLLAGE2")
        LogUtils.debug(this, "Gridcount ${count}")
        collageFilters
        // Random filters are added only when the list is empty, so the user's slot choices survive
        // page switches.
        var list = if (count == 3) secondaryFilters else primaryFilters
        if (list.isEmpty()) {
            list.addAll(categoryProvider.pickRandomFilters(count))
        }

        getView()?.also {view ->
            view.getActivity()?.also {activity ->
                view.getShareUri()?.also {uri ->
                    ImageProcessingSerivce.startHairColorCollage(list,uri,activity)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
       // Same value as Activity.RESULT_OK.
       val RESULT_OK = -1
        if (resultCode == RESULT_OK) {
            if (requestCode == pickImageRequestCode) {
                // Returns early when the picker delivered no data.
                val imageUri: Uri? = intent?.data ?: return
                AnalyticsTracker.logGalleryCustomBackgroundChoose()
                getView()?.also {
                    it.setResultUri(imageUri)
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // A crop result must come with a non-null intent.
                UCrop.getOutput(intent!!)?.also {
                    cropOutputUri = it
                    getView()?.setBackground(Background(it))
                }
            }
        }
    }

}
