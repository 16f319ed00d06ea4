package com.syviza.teleport.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.syviza.teleport.TeleportApp
import com.syviza.teleport.filter2.Filter
import com.syviza.teleport.imaging.HairEditor
import com.syviza.teleport.storage.CollageBitmaps
import com.syviza.teleport.utils.LogUtils
import com.syviza.teleport.layout.SegmentationEngine
import com.syviza.teleport.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import org.koin.android.ext.android.inject

/**
 * Performs color transformation and segmentation asynchronously.
 */
class ImageProcessingSerivce : LifecycleService(), CoroutineScope {
    /** Parent job of the coroutines launched by this [Service]. */
    private val job = Job()
    /** Image processing backend, injected by Koin. */
    val rsManager: HairEditor by inject()
    /** TensorFlow segmentation backend, injected by Koin. */
    val teleport: SegmentationEngine by inject()

    /**
     * Coroutines of this [Service] run on [Dispatchers.Main] unless
     * launched with another dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Broadcasts how long a segmentation job took.
     */
    private fun sendExecTime(execTime: Long) {
        val bManager = LocalBroadcastManager.getInstance(this)
        val intent = Intent(ACTION_RESIZE)
        intent.putExtra(EXTRA_EXEC_TIME, execTime)
        intent.putExtra(EXTRA_JOB_TYPE, JOB_SEGMENTATION)
        // busy is cleared before broadcasting, so a receiver calling isBusy() already sees false.
        busy = false
        bManager.sendBroadcast(intent)
    }

    /**
     * Broadcasts a processed [Bitmap] together with its job type.
     */
    private fun sendResult(bitmap: Bitmap, jobType: String = JOB_HAIR_COLOR) {
        val bManager = LocalBroadcastManager.getInstance(this)
        val intent = Intent(ACTION_RESIZE)
        intent.putExtra(EXTRA_BITMAP, bitmap)
        intent.putExtra(EXTRA_JOB_TYPE, jobType)
        // Color jobs never set busy to true, but this still clears it for every result.
        busy = false
        bManager.sendBroadcast(intent)
    }

    /** Broadcasts the source image [Uri] as the temporary file. */
    private fun sendSourceUri(uri: Uri) {
        val bManager = LocalBroadcastManager.getInstance(this)
        val intent = Intent(ACTION_RESIZE)
        intent.putExtra(EXTRA_TEMP_FILE, uri)
        intent.putExtra(EXTRA_JOB_TYPE, JOB_SEGMENTATION)
        bManager.sendBroadcast(intent)
    }


    /** Creates the notification channel for this [Service]. */
    private fun createNotificationChannel2() {
        // Create the notification channel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.notif_channel_name)
            val description = getString(R.string.notif_channel_description)
            // Low importance shows the notification without sound.
            val importance = NotificationManager.IMPORTANCE_LOW
            // This id is what NotificationCompat.Builder uses in processJob.
            val channel = NotificationChannel("Teleport", name, importance)
            channel.description = description
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Process shutdown
    ///////////////////////////////////////////////////////////////////////////

    private fun shutdown() {
        // Cancelling the channel drops any queued intents and ends the collection loop.
        // stopForeground(true) also removes the notification before stopSelf.
        jobChannel.cancel()
        stopForeground(true)
        stopSelf()
    }

    ///////////////////////////////////////////////////////////////////////////
    // Processing
    // All of the functions listed below are launched from the same coroutine.
    ///////////////////////////////////////////////////////////////////////////

    suspend fun processHairColor(mean: FloatArray, std: FloatArray, uri: Uri) {
        // Hair jobs reset through assignFilterBitmap(null) before checking the thumbnail. When no
        // thumbnail is held, loadBitmap segments the image again before the color change.
        TeleportApp.assignFilterBitmap(null)
        if (TeleportApp.getThumbnail() == null) {
            loadBitmap(uri)
        }
        val renderScriptOut = rsManager.changeHairColor(mean, std)
        sendResult(renderScriptOut)
    }

    suspend fun processHairColorCollage(mean: FloatArray, std: FloatArray, uri: Uri) {
        TeleportApp.assignFilterBitmap(null)
        if (TeleportApp.getThumbnail() == null) {
            loadBitmap(uri)
        }
        val renderScriptOut = rsManager.makeHairCollage(mean, std)
        sendResult(renderScriptOut, JOB_HAIR_COLOR_COLLAGE)
    }

    suspend fun processSkinColor(mean: FloatArray, std: FloatArray, uri: Uri) {
        // No need to clear the thumbnail
        if (TeleportApp.getThumbnail() == null) {
            loadBitmap(uri)
        }
        val renderScriptOut = rsManager.changeSkinColor(mean, std)
        sendResult(renderScriptOut, JOB_SKIN_COLOR)
    }

    suspend fun loadBitmap(uri: Uri) : Pair<Array<ByteArray>, Bitmap> {
        // Receivers get the source uri before decoding starts. This broadcast leaves busy
        // unchanged.
        sendSourceUri(uri)

        // Get the input image and detect if it is the proper size
        val image = CollageBitmaps.helpers.decodeFromUri(
            applicationContext,
            uri,
            contentResolver,
            (SegmentationEngine.Companion).inputWidth, (SegmentationEngine.Companion).inputHeight
        )

        // An image already at the segmentation input size is used as is, which skips the crop.
        val isProperSize =
            image.width == (SegmentationEngine.Companion).inputWidth && image.height == (SegmentationEngine.Companion).inputHeight
        val cropped = if (isProperSize)
            image
        else
            CollageBitmaps.helpers.cropToAspect(image, (SegmentationEngine.Companion).inputWidth, (SegmentationEngine.Companion).inputHeight)

        // Allocate for the source thumbnail
        val intArray = IntArray(
            cropped.width * cropped.height
        )

        // Copy all pixels of the image
        cropped.getPixels(
            intArray,
            0,
            cropped.width,
            0,
            0,
            cropped.width,
            cropped.height
        )

        // The buffer holds inputWidth * inputHeight pixels, but outputWidth * outputHeight are
        // copied into it with stride outputWidth, starting at row 40 of the cropped image.
        // Bitmap.getPixels throws unless cropped has at least 40 + outputHeight rows and
        // outputWidth columns, and the output area fits in the buffer.
        TeleportApp.assignPixels(
            IntArray((SegmentationEngine.Companion).inputWidth * (SegmentationEngine.Companion).inputHeight)
        )

        // Copy the output region, starting 40 rows down
        cropped.getPixels(
            TeleportApp.getPixels(),
            0,
            (SegmentationEngine.Companion).outputWidth,
            0,
            40,
            (SegmentationEngine.Companion).outputWidth,
            (SegmentationEngine.Companion).outputHeight
        )

        // Call the segmentation task
        val out = coroutineScope {
            // coroutineScope returns only after the task and any children it launches have
            // completed.
            return@coroutineScope segmentImage(
                intArray
            )
        }
        return out
    }

    suspend fun processTimed(uri: Uri) {
        // elapsedRealtime is monotonic, so the time includes decode, crop and segmentation even
        // across wall-clock changes.
        val t = SystemClock.elapsedRealtime()
        loadBitmap(uri)
        sendExecTime(SystemClock.elapsedRealtime() - t)
    }

    suspend fun processJob(intent: Intent) {
        val builder = NotificationCompat.Builder(this, "Teleport")
        builder.setContentTitle(getText(R.string.app_name))
        builder.setContentText(getText(R.string.notification_message))
        builder.setSmallIcon(R.drawable.logo)
        builder.setTicker(getText(R.string.notification_message))
        val notification = builder.build()

        // Goes foreground before any work so the system keeps the service running during
        // processing. The "Teleport" channel id must match the one in createNotificationChannel2.
        startForeground(111, notification)

        val jobType = intent.getStringExtra(EXTRA_JOB_TYPE)

        LogUtils.debug(this, "Job type $jobType started")

        if (jobType == JOB_SEGMENTATION) {
            // busy lives in the companion object, so isBusy() reports it for any instance. Only
            // segmentation sets it here; sendExecTime clears it, and so does the end of the job.
            busy = true
            try {
                // startSegmentation may store a null uri. In that case processTimed is not called.
                val bitmapUri = if (intent.hasExtra(EXTRA_URI))
                    intent.getParcelableExtra<Uri>(EXTRA_URI)
                    else null
                bitmapUri?.let { processTimed(it) }
            } finally {
                busy = false
            }
        } else if (jobType == JOB_HAIR_COLOR) {
            val mean = intent.getFloatArrayExtra(EXTRA_FILTER_MEAN)
            val std = intent.getFloatArrayExtra(EXTRA_FILTER_STD)
            // The cast throws if EXTRA_TEMP_FILE is absent, since null cannot be cast to Uri.
            val uri = intent.getParcelableExtra<Parcelable>(EXTRA_TEMP_FILE) as Uri
            processHairColor(mean, std, uri)
        } else if (jobType == JOB_HAIR_COLOR_COLLAGE) {
            val mean = intent.getFloatArrayExtra(EXTRA_FILTER_MEAN)
            val std = intent.getFloatArrayExtra(EXTRA_FILTER_STD)
            LogUtils.debug(this, "MEAN SIZE ${mean.size}")
            val uri = intent.getParcelableExtra<Parcelable>(EXTRA_TEMP_FILE) as Uri
            processHairColorCollage(mean, std, uri)
        } else if (jobType == JOB_SKIN_COLOR) {
            val mean = intent.getFloatArrayExtra(EXTRA_FILTER_MEAN)
            val std = intent.getFloatArrayExtra(EXTRA_FILTER_STD)
            val uri = intent.getParcelableExtra<Parcelable>(EXTRA_TEMP_FILE) as Uri
            processSkinColor(mean, std, uri)
        }

        // Cleanup
        if (jobChannel.isEmpty)
            shutdown()
    }

    ///////////////////////////////////////////////////////////////////////////
    // Channel and jobs
    ///////////////////////////////////////////////////////////////////////////

    /** The channel of job [Intent]s waiting to be processed. */
    val jobChannel = Channel<Intent>(10)

    ///////////////////////////////////////////////////////////////////////////
    // Life cycle
    ///////////////////////////////////////////////////////////////////////////

    override fun onCreate() {
        super.onCreate()

        // Create the notification channel

        createNotificationChannel2()

        // launch the collection coroutine, which runs each job on Dispatchers.IO
        launch(Dispatchers.IO) {
            // Jobs run one at a time, in arrival order: the next intent is taken only after
            // processJob returns. The loop ends when shutdown() cancels the channel or onDestroy
            // cancels the parent job.
            for (job in jobChannel)
                processJob(job)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the parent job stops the collection loop and any send still waiting on a full
        // channel.
        job.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // LifecycleService needs this call to dispatch its start lifecycle event.
        super.onStartCommand(intent, flags, startId)
        if (intent != null) {
            // Queue the job for the collection coroutine
            launch {
                // Capacity is 10, so send suspends once ten intents are waiting. Launching on
                // Dispatchers.Main keeps onStartCommand from blocking while it waits.
                jobChannel.send(intent)
            }
        }
        // The system may restart the service with a null intent. The null check above ignores that
        // case.
        return Service.START_STICKY
    }

    companion object {
        /** Message broadcast when a job is complete. */
        private var ACTION_RESIZE = "teleport.resize"
        /** Uri of the image to segment. */
        private var EXTRA_URI = "uri"
        /** Bitmap to send back to the Activity. */
        private var EXTRA_BITMAP = "dstBmp"
        /** Temporary File as a Uri. */
        private var EXTRA_TEMP_FILE = "tempFile"
        /** Processing time for benchmarking. */
        private var EXTRA_EXEC_TIME= "execTime"
        /** Type of the job to run. */
        private var EXTRA_JOB_TYPE= "jobType"
        /** State whether or not this [ImageProcessingSerivce] is busy. */
        private var busy = false

        private const val EXTRA_FILTER_TYPE = "filter_type"

        private const val EXTRA_FILTER_TYPES = "filter_typeS"

        /** Job type is segmentation. */
        private var JOB_SEGMENTATION = "segmentation"
        /** Job type is hair color transformation. */
        private var JOB_HAIR_COLOR = "haircolor"
        /** Job type is skintone transformation. */
        private var JOB_SKIN_COLOR = "skincolor"
        /** Job type is a hair color collage. */
        private var JOB_HAIR_COLOR_COLLAGE = "haircolorcollage"
        /** Filter mean values passed to Intent. */
        private var EXTRA_FILTER_MEAN = "filter_mean"
        /** Filter standard deviation float passed to Intent. */
        private var EXTRA_FILTER_STD = "filter_std"

        /** Begin a segmentation event. */
        fun startSegmentation(uri: Uri?, context: Context) {
            val intent = Intent(context, ImageProcessingSerivce::class.java)
            intent.putExtra(EXTRA_URI, uri)
            intent.putExtra(EXTRA_JOB_TYPE, JOB_SEGMENTATION)
            context.startService(intent)
        }

        /** Transform the skintone using a [Filter]. */
        fun startSkinColor(filter: Filter, tempFile: Uri, context: Context) {
            val intent = Intent(context, ImageProcessingSerivce::class.java)
            intent.putExtra(EXTRA_TEMP_FILE, tempFile)
            intent.putExtra(EXTRA_FILTER_MEAN, filter.mean)
            intent.putExtra(EXTRA_FILTER_STD, filter.std)
            intent.putExtra(EXTRA_JOB_TYPE, JOB_SKIN_COLOR)
            context.startService(intent)
        }

        /** Transform the haircolor using a [Filter]. */
        fun startHairColor(filter: Filter, tempFile: Uri, context: Context) {
            val intent = Intent(context, ImageProcessingSerivce::class.java)
            intent.putExtra(EXTRA_TEMP_FILE, tempFile)
            intent.putExtra(EXTRA_FILTER_MEAN, filter.mean)
            intent.putExtra(EXTRA_FILTER_STD, filter.std)
            intent.putExtra(EXTRA_JOB_TYPE, JOB_HAIR_COLOR)
            context.startService(intent)

        }

        /**
         * Collage the haircolor using several [Filter]s. The values of each
         * filter are followed by a 0.
         */
        fun startHairColorCollage(filters: List<Filter>, tempFile: Uri, context: Context) {
            val intent = Intent(context, ImageProcessingSerivce::class.java)
            intent.putExtra(EXTRA_TEMP_FILE, tempFile)
            // Each filter's values are followed by 0f. For example, two filters with means [a, b,
            // c] and [d, e, f] give [a, b, c, 0, d, e, f, 0], which has 8 values.
            intent.putExtra(EXTRA_FILTER_MEAN, filters.flatMap {
                (it.mean + 0f).toList()
            }.toFloatArray())
            // Uses the same layout as the means, one 0f after each filter's std values.
            intent.putExtra(EXTRA_FILTER_STD, filters.flatMap {
                (it.std + 0f).toList()
            }.toFloatArray())
            intent.putExtra(EXTRA_JOB_TYPE, JOB_HAIR_COLOR_COLLAGE)
            context.startService(intent)
        }

        /** Returns true of this [Service] is currently transforming an image. */
        fun isBusy() : Boolean = busy

        /** Gets the [ACTION_RESIZE] string. */
        fun getAction() = ACTION_RESIZE

        /** Gets the [EXTRA_URI] string. */
        fun getExtraUri() = EXTRA_URI

        /** Gets the [EXTRA_TEMP_FILE] string. */
        fun getExtraTempFile() = EXTRA_TEMP_FILE


        /** Gets the [EXTRA_BITMAP] string. */
        fun getExtraBitmap() = EXTRA_BITMAP

        /** Gets the [EXTRA_EXEC_TIME] string. */
        fun getExtraExecTime() = EXTRA_EXEC_TIME

        /** Gets the [EXTRA_JOB_TYPE] string. */
        fun getExtraJobType() = EXTRA_JOB_TYPE

        /** Gets the [JOB_HAIR_COLOR] string. */
        fun getJobHairColor() = JOB_HAIR_COLOR

        /** Gets the [JOB_HAIR_COLOR_COLLAGE] string. */
        fun getJobHairColorCollage() = JOB_HAIR_COLOR_COLLAGE

        /** Gets the [JOB_SEGMENTATION] string. */
        fun getJobSegmentation() = JOB_SEGMENTATION

        /** Gets the [JOB_SKIN_COLOR] string. */
        fun getJobSkinColor() = JOB_SKIN_COLOR

        /** Gets the [EXTRA_FILTER_MEAN] string. */
        fun getExtraFilterMean() = EXTRA_FILTER_MEAN

        /** Gets the [EXTRA_FILTER_STD] string. */
        fun getExtraFilterStd() = EXTRA_FILTER_STD
    }
}
