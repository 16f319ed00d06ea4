/*
 * Blurs originalBitmap with RenderScript's intrinsic blur and shows the result in this image view.
 * Each change of blurRadius goes to blurListener, which while attached offers the radius to a
 * conflated broadcast channel. A coroutine on the main dispatcher reads each radius, runs
 * applyBlur on Dispatchers.Default and displays the returned bitmap. applyBlur copies its output
 * into blurBitmap, so both bitmaps must be set before a radius change shows anything. The
 * coroutine job is created on attach and cancelled on detach.
 */
package com.syviza.teleport.util.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.syviza.teleport.layout.SegmentationEngine
import com.syviza.teleport.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.channels.consume
import kotlin.coroutines.CoroutineContext

class BlurImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0)
    : AppCompatImageView(context,
        attrs, defStyleAttr), CoroutineScope {

    protected lateinit var job: Job
    private var originalBitmap: Bitmap? = null
    private var blurBitmap: Bitmap? = null
    private var blurListener: ((Int) -> Unit)? = null
    /**
     * Built on the first applyBlur call, so a view that never blurs creates no RenderScript
     * context.
     */
    val renderScript: RenderScript by lazy { RenderScript.create(context) }
    private var inputAllocation: Allocation? = null
    private var outputAllocation: Allocation? = null
    /**
     * Listeners hear only real changes, so setting 12 again while it is 12 sends nothing.
     */
    var blurRadius: Int = 12
        set(value) {
            if (field != value) {
                field = value
                blurListener?.invoke(value)
            }
        }

    /**
     * Conflated: a slow subscriber sees only the latest radius; if 5, 8 and 20 are set during one
     * blur, the next blur uses 20.
     */
    private val broadcast = ConflatedBroadcastChannel<Int>()

    /**
     * Main dispatcher keeps setImageBitmap on the UI thread, while the job ties the loop's
     * lifetime to attachment.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A fresh job per attach, since the job from a previous attach was cancelled and cannot
        // start new children.
        job = Job()
        // Every radius change is pushed to the broadcast channel
        blurListener = { radius -> broadcast.offer(radius) }
        // Blur each received radius in the background and show the result
        launch {
            broadcast.openSubscription().run {
                // consume cancels the subscription when the loop exits, including through job
                // cancellation on detach.
                consume {
                    for (x in this) {
                        val blurred = withContext(Dispatchers.Default) {
                            applyBlur(x)
                        }
                        // applyBlur returns null while no original bitmap is set, and the current
                        // image is then left as it is.
                        if (blurred != null) {
                            setImageBitmap(blurred)
                        }
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        job.cancel()
        super.onDetachedFromWindow()
    }


    private fun applyBlur(blurAmount: Int): Bitmap? {
        if (originalBitmap == null) {
            return null
        }

        val startTime = System.currentTimeMillis()

        // The input allocation is built from the current originalBitmap and reused until another
        // one is set; the output allocation keeps the first one's size, which every load shares.
        if (inputAllocation == null)
            inputAllocation = Allocation.createFromBitmap(renderScript, originalBitmap)

        if (outputAllocation == null)
            outputAllocation = Allocation.createTyped(renderScript, inputAllocation?.type)

        // A new script on each call, destroyed after its single forEach; setRadius accepts radii
        // above 0 up to 25.
        val scriptIntrinsicBlur: ScriptIntrinsicBlur = ScriptIntrinsicBlur.create(
                renderScript, Element.U8_4(renderScript))
        scriptIntrinsicBlur.setRadius(blurAmount.toFloat())
        scriptIntrinsicBlur.setInput(inputAllocation)
        scriptIntrinsicBlur.forEach(outputAllocation)
        scriptIntrinsicBlur.destroy()

        //------- Only copy the allocation to the bitmap
        outputAllocation?.copyTo(blurBitmap)
        LogUtils.debug(this, "Blur time ${System.currentTimeMillis() - startTime} ${blurBitmap?.width} ${blurBitmap?.height} ${Thread.currentThread()}")

        return blurBitmap
    }



    fun setBlurBitmap(uri: Uri) {
        this.context ?: return

        // Glide.with rejects a destroyed Activity, so the load is skipped instead.
        if (context is Activity && (context as Activity).isDestroyed) {
            return
        }

        // The image is center-cropped and decoded as ARGB_8888, which fits the U8_4 element used
        // by the blur; the target receives SegmentationEngine's output size.
        Glide.with(this.context).load(uri).asBitmap().run {
            this.transform(CenterCrop(context))
            this.format(DecodeFormat.PREFER_ARGB_8888)
            this.into(BlurBitmapTarget(this@BlurImageView, (SegmentationEngine.Companion).outputWidth,
                    (SegmentationEngine.Companion).outputHeight))
        }
    }

    fun setBlurBitmap(blurBitmap: Bitmap?) {
        // Blur results are copied into this bitmap, so its size must match the output allocation.
        this.blurBitmap = blurBitmap
    }

    fun getBlurBitmap(): Bitmap? = this.blurBitmap

    fun getOriginalBitmap(): Bitmap? = this.originalBitmap

    fun setOriginalBitmap(originalBitmap: Bitmap?) {
        this.originalBitmap = originalBitmap
        // Clearing the allocation makes the next applyBlur build its input from this bitmap.
        inputAllocation = null
    }

    fun getBlurListener(): ((Int) -> Unit)? {
        return blurListener
    }

    fun setBlurListener(blurListener: ((Int) -> Unit)?) {
        // Replacing this disconnects blurRadius changes from the channel until the next attach
        // sets the listener again.
        this.blurListener = blurListener
    }

    fun getBroadcast(): ConflatedBroadcastChannel<Int> {
        return this.broadcast
    }
}
