/*
 * pictureMatrix maps picture pixels to view pixels by fitting the drawable into the view and
 * centring it; outside collage mode it first applies the rotation, zoom and offset held in state.
 * pictureBounds maps the picture rectangle through that same matrix, and refreshImage cuts those
 * bounds into a grid stored in pictures. onDraw uses the same matrix, so the picture, its outline
 * and the cells line up. onTouchEvent edits state only outside collage mode while the controls are
 * visible. setCollageLayout installs a CollageTouchListener, and clearCollageLayout puts back the
 * NoOpTouchListener.
 */
package com.syviza.teleport.util.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * Shows the segmented person over the background. Dragging, pinching and rotating change [state]
 * (in picture pixels), which saving composes with. In collage mode the picture is split into a
 * grid of cells, and a tap on a cell selects it and calls [listener] with its index.
 */
class CollageImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr) {

    /** Top-left position, rotation (degrees) and zoom of the picture, the order saving applies them. */
    data class CollageImageViewState(val x: Float, val y: Float, val rotation: Float, val zoom: Float)

    /**
     * Starts with no offset, no rotation and zoom 1; onTouchEvent is the only code that replaces
     * it.
     */
    var state = CollageImageViewState(0f, 0f, 0f, 1f)
        private set
    var listener: ((Int) -> Unit)? = null
    var selectedRect: Rect? = null
    /**
     * Cell rectangles in view pixels, stored row by row: with gridSize 2, index 0 is top-left, 1
     * top-right, 2 bottom-left and 3 bottom-right. Each refreshImage rebuilds the list, and it
     * stays empty outside collage mode or while the picture has no bounds.
     */
    val pictures = mutableListOf<Rect>()

    /**
     * Cells per side; 0 means collage mode is off, and only then does pictureMatrix apply state.
     */
    private var gridSize = 0
    private var controlsVisible = true
    private var lastX = 0f
    private var lastY = 0f
    /**
     * The span and angle from the previous event; they stay 0 while one finger is down, which
     * blocks zoom and rotation on the next move.
     */
    private var lastSpan = 0f
    private var lastAngle = 0f
    private val paint = Paint().apply { style = Paint.Style.STROKE; strokeWidth = 4f; color = Color.WHITE }

    init {
        setOnTouchListener(NoOpTouchListener.instance)
    }

    /**
     * count is cells per side, so 2 gives four cells. The old selection is dropped because the
     * cells are rebuilt.
     */
    fun setCollageLayout(count: Int) {
        gridSize = count
        selectedRect = null
        setOnTouchListener(CollageTouchListener(this))
        refreshImage()
    }

    fun clearCollageLayout() {
        gridSize = 0
        selectedRect = null
        setOnTouchListener(NoOpTouchListener.instance)
        refreshImage()
    }

    fun setControlsVisible(visible: Boolean) {
        controlsVisible = visible
        invalidate()
    }

    /** Lays the collage cells out again over the picture and redraws. */
    fun refreshImage() {
        pictures.clear()
        val bounds = pictureBounds()
        if (gridSize > 0 && bounds != null) {
            // Cell size in view pixels: bounds of 800×600 with gridSize 2 give 400×300 cells.
            // Edges are cut down to whole pixels by toInt.
            val w = bounds.width() / gridSize
            val h = bounds.height() / gridSize
            for (row in 0 until gridSize) for (col in 0 until gridSize) {
                val left = (bounds.left + col * w).toInt()
                val top = (bounds.top + row * h).toInt()
                pictures.add(Rect(left, top, (left + w).toInt(), (top + h).toInt()))
            }
        }
        invalidate()
    }

    /**
     * The fit scale depends on the view size, so the cells have to be laid out again.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        refreshImage()
    }

    // The picture fits the view; outside collage mode the state moves, zooms and rotates it.
    private fun pictureMatrix(): Matrix? {
        val d = drawable ?: return null
        // A drawable with no intrinsic size, or a view that is not yet measured, gives no matrix,
        // so nothing is drawn and no cells are made.
        if (d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0 || width == 0) return null
        // Fit scale: a 1000×500 picture in a 500×500 view gives min(0.5, 1.0) = 0.5.
        val scale = minOf(width.toFloat() / d.intrinsicWidth, height.toFloat() / d.intrinsicHeight)
        return Matrix().apply {
            if (gridSize == 0) {
                // The order is: rotate about the picture origin, zoom, then shift by state.x and
                // state.y in picture pixels. Only after that does the fit scale convert everything
                // to view pixels.
                setRotate(state.rotation)
                postScale(state.zoom, state.zoom)
                postTranslate(state.x, state.y)
            }
            postScale(scale, scale)
            // Centres the fitted picture: in the 1000×500 example the offsets are 0 and (500 −
            // 250) / 2 = 125.
            postTranslate((width - d.intrinsicWidth * scale) / 2, (height - d.intrinsicHeight * scale) / 2)
        }
    }

    private fun pictureBounds(): RectF? {
        val d = drawable ?: return null
        // mapRect returns the axis-aligned box of the transformed picture, so under rotation the
        // box is larger than the picture. With no matrix the function returns null.
        return RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()).also { pictureMatrix()?.mapRect(it) ?: return null }
    }

    override fun onDraw(canvas: Canvas) {
        val d = drawable ?: return
        val matrix = pictureMatrix() ?: return
        canvas.save()
        canvas.concat(matrix)
        // The drawable is drawn at its own pixel size, and the concatenated matrix does all the
        // scaling.
        d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
        d.draw(canvas)
        canvas.restore()
        // In collage mode only the selected cell gets an outline; otherwise the picture's box is
        // outlined while the controls are visible.
        if (gridSize > 0) selectedRect?.let { canvas.drawRect(it, paint) }
        else if (controlsVisible) pictureBounds()?.let { canvas.drawRect(it, paint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val d = drawable
        // With hidden controls, collage mode, no drawable or an unmeasured view, the event goes to
        // the default handling and state does not change.
        if (!controlsVisible || gridSize > 0 || d == null || width == 0) return super.onTouchEvent(event)
        val scale = minOf(width.toFloat() / d.intrinsicWidth, height.toFloat() / d.intrinsicHeight)
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            // The movement of the finger centre is divided by the fit scale to turn view pixels
            // into picture pixels: at scale 0.5, a 40 px drag adds 80 to x.
            var next = state.copy(x = state.x + (centre(event, 0) - lastX) / scale,
                    y = state.y + (centre(event, 1) - lastY) / scale)
            // lastSpan above 0 means the previous event also had two or more fingers. Only then
            // are the zoom ratio and the angle change valid; for example, a span going from 100 to
            // 200 doubles the zoom.
            if (event.pointerCount > 1 && lastSpan > 0f) {
                next = next.copy(zoom = next.zoom * span(event) / lastSpan,
                        rotation = next.rotation + angle(event) - lastAngle)
            }
            state = next
            invalidate()
        }
        // Recorded on every event, including down and up, so that each move is measured from the
        // event before it.
        lastX = centre(event, 0)
        lastY = centre(event, 1)
        lastSpan = if (event.pointerCount > 1) span(event) else 0f
        lastAngle = if (event.pointerCount > 1) angle(event) else 0f
        return true
    }

    /**
     * The mean of all pointer coordinates on one axis: axis 0 is x, and any other value is y.
     */
    private fun centre(e: MotionEvent, axis: Int) =
            (0 until e.pointerCount).map { if (axis == 0) e.getX(it) else e.getY(it) }.average().toFloat()

    /**
     * Span and angle use only the first two pointers.
     */
    private fun span(e: MotionEvent) = Math.hypot((e.getX(1) - e.getX(0)).toDouble(), (e.getY(1) - e.getY(0)).toDouble()).toFloat()

    private fun angle(e: MotionEvent) =
            Math.toDegrees(Math.atan2((e.getY(1) - e.getY(0)).toDouble(), (e.getX(1) - e.getX(0)).toDouble())).toFloat()
}
