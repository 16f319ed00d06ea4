/*
 * Hosts the screen that shows a foreground image over a background and a pager of filter choices,
 * and acts as the view that FilterPresenterImpl (built in createPresenter) calls back into.
 * Results from ImageProcessingSerivce reach it in two ways: onResume replays whatever TeleportApp
 * already holds, then registers a local broadcast receiver. onPause removes that receiver and
 * re-enables the app-level one, so results that arrive while the screen is hidden are still
 * caught. The left progress panel follows the service's busy state. Sharing turns a saved file
 * into a FileProvider uri and sends it either to a matched app or to a chooser.
 */
package com.syviza.teleport.filter

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentTransaction
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.syviza.teleport.BuildConfig
import com.syviza.teleport.R
import com.syviza.teleport.TeleportApp
import com.syviza.teleport.ads.AdManager
import com.syviza.teleport.databinding.FilterBindingBase
import com.syviza.teleport.core.BaseActivity
import com.syviza.teleport.filter.dialog.HashtagDialog
import com.syviza.teleport.filter2.Background
import com.syviza.teleport.filter2.Filter
import com.syviza.teleport.media.BitmapUtilsKt.startCropActivity
import com.syviza.teleport.permissions.AnalyticsTracker
import com.syviza.teleport.permissions.PermissionPreferences as Prefs
import com.syviza.teleport.service.ImageProcessingSerivce
import com.syviza.teleport.storage.ImageStorage
import com.syviza.teleport.util.view.CollageImageView
import com.syviza.teleport.util.view.ProgressView
import com.syviza.teleport.utils.LogUtils
import org.koin.android.ext.android.inject
import java.io.File
import java.lang.ref.WeakReference

class FilterActivity : BaseActivity<FilterView, FilterPresenter>(),
        FilterView, ImageStorage, FilterResultListener {
    /**
     * Read by onSegmentationDone to look up the selected page's item id from the pager adapter.
     */
    var currentPosition: Int = 0
    /**
     * Taken from the launching intent in onCreate; if null, no initial background is shown and
     * onResume never starts segmentation.
     */
    var imageUri: Uri? = null

    val adManager: AdManager by inject()
    val prefs: Prefs by lazy { Prefs(this) }

    private var binding: FilterBindingBase? = null
    /**
     * Last background given to setBackgroundSource; getPendingResult returns it, or replaces a
     * blurred one with the rendered blur bitmap.
     */
    private var backgroundSource: Background<out Any>? = null

    /**
     * Assigned only when setProgressVisible first shows the panel, so hiding before any show skips
     * the pause call.
     */
    private var progView : ProgressView? = null

    companion object {
        /**
         * onCreate reads the source uri under this key; the setter is private, so only this class
         * can change it.
         */
        var extraKey = "image"
            private set
        private const val dstImage = "dst_image"

        @JvmStatic fun getBinding(activity: FilterActivity) = activity.binding

        @JvmStatic fun getPresenter(activity: FilterActivity) = activity.presenter
    }

    /**
     * Registered with LocalBroadcastManager in onResume and unregistered in onPause.
     */
    private val receiver = FilterReceiver(this)

    override fun getSourceImageUri(): Uri? {
        return imageUri
    }

    override fun showSavedToast() {
        Toast.makeText(this@FilterActivity, "Saved", Toast.LENGTH_SHORT).show()
    }

    private fun setupMenuToggle() {
        binding?.fabMenu?.setOnMenuToggleListener(MenuIconToggleListener(this))
    }

    override fun getState(): CollageImageView.CollageImageViewState {
        // With no binding a default state is returned, so callers never get null.
        return binding?.collageImage?.state ?: CollageImageView.CollageImageViewState(0f,0f,0f,1f)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The presenter sees the result before the base class handles it.
        presenter.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getContextRef(): WeakReference<Context> {
        return WeakReference(this)
    }

    override fun isProgressVisible(): Boolean {
        // When binding is null the comparison is null != GONE, so this reports true.
        return binding?.leftPanel?.visibility  != View.GONE
    }

    override fun onBackPressed() {
        // The presenter clears the image and leaves the screen once nothing is loading.
        presenter.goBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ad manager is attached before onFilterCancelled is called on it.
        adManager.attachActivity(this)
        adManager.onFilterCancelled()
        imageUri = intent.getParcelableExtra(extraKey)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_filter)
        binding?.setLifecycleOwner(this)

        imageUri?.let {
            // Marked as blurred, so loadUri defers the blur until the blur view can run it.
            showBackground(Background(it,true))
            presenter.showImageUri(it)
        }

        binding?.viewPager?.adapter = CustomPagerAdapter(this, presenter, adManager)
        binding?.tabLayout?.run {
            setUpWithViewPager(binding?.viewPager)
            // Tabs are hidden for the blur and lowpoly flavors, leaving only swipe navigation.
            if (BuildConfig.FLAVOR == "blur" || BuildConfig.FLAVOR == "lowpoly")
                visibility = View.GONE
        }

        binding?.setFilter(presenter)

        binding?.viewPager?.addOnPageChangeListener(FilterPageChangeListener(this))

        setupMenuToggle()

        // Builds whose flavor contains "main" start at a large page index; all others start at
        // page 0.
        binding?.viewPager?.setCurrentItem(if (BuildConfig.FLAVOR.contains("main")) 0x3fffffff else 0)
        binding?.collageImage?.listener = FilterIndexHandler(this) as (Int) -> Unit
        binding?.fabMenu?.setOnMenuButtonClickListener(MenuOpenClickListener(this))
        // Starts in the loading state; onResume then sets it from the service's actual busy flag.
        setProgressVisible(true)
    }

    override fun onPause() {
        super.onPause()
        (application as TeleportApp).registerFilterReceiver()
        LogUtils.debug(this, "Unregister activity receiver")
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    override fun onResume() {
        super.onResume()

        LogUtils.debug(this, "Register activity receiver")
        // Progress bar animation based on img processing service state
        setProgressVisible(ImageProcessingSerivce.isBusy())

        (application as TeleportApp).unregisterFilterReceiver()

        // Replays stored results. Collage mode prefers the filter bitmap and falls back to the
        // thumbnail; other modes prefer the thumbnail and fall back to the image uri.
        if (CustomPagerAdapter.isCollageMode(presenter.currentMode)) {
            if (TeleportApp.getFilterBitmap() != null) {
                onBitmapReady(TeleportApp.getFilterBitmap()!!)
            } else if (TeleportApp.getThumbnail() != null){
                onSegmentationDone(0)
            }
        } else {
            if (TeleportApp.getThumbnail() != null ) {
                onSegmentationDone(0)
            } else if (TeleportApp.getImageUri() != null) {
                onUriReady(TeleportApp.getImageUri()!!)
            }
        }

        // Register for broadcasts from ImageProcessingService
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(receiver, IntentFilter(ImageProcessingSerivce.getAction()))


        // Segmentation starts only when the service is idle, no thumbnail exists yet and a source
        // uri was supplied.
        if (!ImageProcessingSerivce.isBusy() && TeleportApp.getThumbnail() == null) {
            imageUri?.let {
                ImageProcessingSerivce.startSegmentation(it, this)
                setProgressVisible(true)
            }
        }
    }

    // Sets the thumbnail in the collage image
    override fun setImage(bitmap: Bitmap) {
        binding?.collageImage?.setImageBitmap(bitmap)
    }

    override fun enableCollageMode(enable: Boolean, layout: Int) {
        if (enable) binding?.collageImage?.setCollageLayout(layout)
        else binding?.collageImage?.clearCollageLayout()
    }

    /**
     * Dispatches on the runtime type of the payload; a payload that is not a Filter, Bitmap or Uri
     * is stored but not displayed.
     */
    override fun setBackgroundSource(result: Background<out Any>?) {
        backgroundSource = result
        result?.let {
            val background = it.background
            when (background) {
                is Filter -> {
                    loadImageId(background.imageRes)
                }
                is Bitmap -> {
                    setPreviewBitmap(background)
                }
                is Uri -> {
                    loadUri(background, it.isBlur)
                }
            }
        }
    }

    override fun showBackground(background: Background<out Any>) {
        setBackgroundSource(background)
    }

    override fun getPendingResult(): Background<Any>? {
        // A non-blurred source is returned as is. A blurred one is wrapped from the current blur
        // bitmap, which requires a binding and a rendered bitmap or the !! operators throw.
        return if (backgroundSource == null || !backgroundSource!!.isBlur)
            backgroundSource as Background<Any>?
        else
            Background(binding!!.blurImage.getBlurBitmap()!!)
    }

    fun loadUri(uri: Uri, blur: Boolean) {
        if (blur) {
            // The blur runs in a posted runnable, after the view is laid out.
            binding?.blurImage?.post(BlurRunnable(this, uri))
        } else {
            val request = Glide.with(this).load(uri).asBitmap()
            val drawable = binding?.blurImage?.drawable
            // The current drawable is used as the placeholder, so the old image stays visible
            // while Glide loads.
            request.placeholder(drawable)
            request.centerCrop()
            request.into(binding?.blurImage)
        }
    }

    fun loadImageId(id: Int?) {
        val drawable = binding?.blurImage?.drawable

        // Same Glide path as loadUri, but for a drawable resource id taken from a Filter.
        val request = Glide.with(this).load(id).asBitmap()
        request.centerCrop()
        request.placeholder(drawable)
        request.into(binding?.blurImage)
    }

    fun setPreviewBitmap(bitmap: Bitmap) {
        binding?.blurImage?.setImageBitmap(bitmap)
    }

    override fun createPresenter(): FilterPresenter {
        val listLoader = FilterListLoader(resources, packageName)
        return FilterPresenterImpl(this, this, listLoader)
    }

    override fun setBlurAmount(f: Float) {
        // The radius is truncated, not rounded; for example, 7.9f becomes 7.
        binding?.blurImage?.blurRadius = f.toInt()
    }

    override fun getSelectedPosition(): Int? {
        // Reports the current blur radius, so a value set as 7.9f comes back as 7.
        return binding?.blurImage?.blurRadius
    }

    override fun startCrop(uri: Uri) {
        // 3 is the crop background file type
        val dstUri = Uri.fromFile(getDirectory(3L))
        startCropActivity(uri, this, dstUri)
    }

    override fun setProgressVisible(visible: Boolean) {
        // Showing acts only when the panel is GONE, so repeated true calls do not restart the
        // fade. Hiding always runs. The 0.7 alpha dims the frame, and making it clickable swallows
        // touches while work is in progress.
        if (visible && binding?.leftPanel?.visibility == View.GONE) {
            progView = binding?.progressView
            binding?.leftPanel?.visibility = View.VISIBLE
            binding?.frameContainer?.run {
                animate().alpha(0.7f).start()
                isClickable = true
            }
            progView?.resumeAnimations()
        }
        if (!visible ) {
            binding?.leftPanel?.visibility = View.GONE
            binding?.frameContainer?.run {
                animate().alpha(0.0f).start()
                isClickable = false
            }
            progView?.pauseAnimations()
        }
    }


    override fun openImagePicker() {
        val intent = Intent().apply {
            action = Intent.ACTION_GET_CONTENT
            type = "image/*"
            putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        }
        // The result comes back through onActivityResult, which passes it to the presenter with
        // this request code.
        startActivityForResult(
                Intent.createChooser(intent, getString(R.string.select_pic)),
                FilterPresenterImpl.getRequestCode())
    }

    override fun onUriReady(colorUri: Uri) {
        presenter.showImageUri(colorUri)
    }

    override fun onBitmapReady(colorImage: Bitmap) {
        presenter.showBitmap(colorImage)
        binding?.collageImage?.refreshImage()
    }

    override fun onSegmentationDone(logId: Long) {
        // Only positive ids are logged; the replay in onResume passes 0 and skips logging.
        logId.takeIf { it > 0 }?.let {
            AnalyticsTracker.logExecTime(it)
        }
        TeleportApp.getThumbnail()?.let { bmp ->
                val colorImage = IntArray(bmp.width * bmp.height)
                bmp.getPixels(colorImage, 0, bmp.width, 0, 0, bmp.width, bmp.height)
                presenter.setForegroundPixels(colorImage)
        }

        // The cast uses as, not as?, so a missing adapter throws here.
        val adapter = binding?.viewPager?.adapter as CustomPagerAdapter
        val selectedId = adapter.getItemId(currentPosition)
        // End loading animation
        if (!CustomPagerAdapter.isCollageMode(presenter.currentMode)) {
            setProgressVisible(false)
        }
        presenter.onPageChanged(selectedId, true)
    }

    override fun setLoading(b: Boolean) {
        if (b) {
            // While loading, the launcher foreground is shown as a placeholder and the menu button
            // is hidden.
            binding?.collageImage?.setImageResource(R.drawable.ic_launcher_foreground)
            binding?.fabMenu?.visibility = View.GONE
        } else {
            binding?.fabMenu?.visibility = View.VISIBLE
        }
    }

    override fun runAfterHashtagDialog(runnable: () -> Unit) {
        // The flag is saved before the transaction commits, so the dialog appears at most once.
        // The runnable runs from the dialog's callback, or at once if the dialog was already
        // shown.
        if (!prefs.getHashtagDialogShown()) {
            val dialog = HashtagDialog().apply {
                callback = runnable
            }

            supportFragmentManager.beginTransaction().run {
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                prefs.setHashtagDialogShown(true)
                add(android.R.id.content, dialog)
                addToBackStack(null)
                commit()
            }
        } else {
            runnable()
        }
    }

    override fun setToolbarVisible(toolbarVisible: Boolean) {
        binding?.collageImage?.setControlsVisible(toolbarVisible)
    }

    override fun launchShareIntent(filePath: File, platform: String?) {
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND

        // The authority is the package name plus ".files"; it must match the FileProvider declared
        // for the app.
        val photoURI = FileProvider.getUriForFile(this@FilterActivity, "$packageName.files", filePath)

        sharingIntent.putExtra(Intent.EXTRA_STREAM, photoURI)
        sharingIntent.type = "image/jpeg"

        if (platform != null) {
            when (platform) {
                "instagram" -> {
                    if (CustomPagerAdapter.isCollageMode(presenter.currentMode))
                        AnalyticsTracker.logGalleryShareHair(presenter.collageList, platform)
                    else
                        AnalyticsTracker.logShareSelection(getPendingResult()!!, platform)
                }
                "facebook" -> {
                    if (CustomPagerAdapter.isCollageMode(presenter.currentMode))
                        AnalyticsTracker.logGalleryShareHair(presenter.collageList, platform)
                    else
                        AnalyticsTracker.logShareSelection(getPendingResult()!!, platform)
                }
            }

            // Search for activity from 'share' list which contains the platform string
            val resolvedActivity = packageManager.queryIntentActivities(sharingIntent, 0)
                    .filter { it.activityInfo.name.contains(platform) }
                    .firstOrNull()

            // If no installed share target's class name contains the platform string, nothing is
            // started.
            resolvedActivity?.let {
                sharingIntent.setPackage(it.activityInfo.packageName)
                startActivity(sharingIntent)
            }

        } else {
            if (CustomPagerAdapter.isCollageMode(presenter.currentMode))
                AnalyticsTracker.logGalleryShareHair(presenter.collageList, "custom")
            else
                AnalyticsTracker.logShareSelection(getPendingResult(), "custom")

            startActivity(Intent.createChooser(sharingIntent, "Share to"))
        }
    }

    override fun getActivity(): AppCompatActivity {
        return this
    }

    fun getBinding() = binding

    /**
     * Each call creates a file through ImageStorage for the given storage type.
     */
    override fun getDirectory(storageType: Long): File = ImageStorage.ImageFiles.createFile(this, storageType)

    /**
     * Every presenter action goes through the one-time hashtag dialog first.
     */
    override fun runAction(action: () -> Unit) = runAfterHashtagDialog(action)

    // Shows or hides the loading panel that isProgressVisible reports.
    override fun showProgress(show: Boolean) = setProgressVisible(show)


}
