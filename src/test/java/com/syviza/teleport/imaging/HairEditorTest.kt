/*
 * Checks hair and skin recolouring by a HairEditor taken from Koin, and the argument and release
 * checks of ImageProcessor, on a synthetic 960x1200 photo made of three vertical bands. Targets
 * are given as L*a*b* triples with a spread and converted to RGB with ColorUtils. Results are
 * compared by RGB distance on 5x5 averages, so the bands' texture does not decide a single pixel.
 * The editor needs the image, then the mask or masks, before a change or collage call, and pixels
 * outside the mask must come out identical to the photo.
 */
package com.syviza.teleport.imaging

import android.graphics.Bitmap
import android.graphics.Color
import android.renderscript.RSInvalidStateException
import android.renderscript.RenderScript
import androidx.core.graphics.ColorUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HairEditorTest {

    // The segmentation output size: background left of x 240, hair up to 720, skin right of it.
    private val w = 960
    private val h = 1200
    /**
     * Pixel i sits at column i % w and row i / w.
     */
    private val photo = Bitmap.createBitmap(IntArray(w * h) { i ->
        val x = i % w
        // t runs from -10 to 10 in a diagonal pattern; at x 0, row 1 it is 13 % 21 - 10 = 3.
        val t = (x * 7 + i / w * 13) % 21 - 10
        when {
            // The background band is flat, with no t added.
            x < 240 -> Color.rgb(90, 140, 200)
            x < 720 -> Color.rgb(70 + t, 45 + t, 30 + t)
            else -> Color.rgb(220 + t, 180 + t, 150 + t)
        }
    }, w, h, Bitmap.Config.ARGB_8888)
    /**
     * The byte -1 is 0xFF, the full mask value, for columns 240 to 719, and 0 elsewhere.
     */
    private val hairMask = ByteArray(w * h) { if (it % w in 240 until 720) -1 else 0 }
    private val skinMask = ByteArray(w * h) { if (it % w >= 720) -1 else 0 }

    /**
     * L*, a*, b* targets; std is the spread passed with each.
     */
    private val red = floatArrayOf(50f, 60f, 40f)
    private val green = floatArrayOf(60f, -50f, 40f)
    private val blue = floatArrayOf(35f, 20f, -60f)
    private val yellow = floatArrayOf(85f, 0f, 80f)
    private val std = floatArrayOf(6f, 4f, 4f)

    @After
    fun tearDown() = stopKoin()

    /**
     * Koin is stopped after each test, so every test's editor comes from a fresh container, with
     * the photo already loaded.
     */
    private fun editor() = GlobalContext.get().koin.get<HairEditor>().apply { prepareImage(photo) }

    private fun lab(lab: FloatArray) = ColorUtils.LABToColor(lab[0].toDouble(), lab[1].toDouble(), lab[2].toDouble())

    /**
     * Sums the squared differences of the red, green and blue bytes (shifts 16, 8 and 0), ignoring
     * alpha; black to white gives sqrt(3 × 255²) ≈ 441.7.
     */
    private fun distance(a: Int, b: Int) = Math.sqrt(listOf(16, 8, 0)
        .sumOf { shift -> Math.pow(((a shr shift and 255) - (b shr shift and 255)).toDouble(), 2.0) })

    /** The mean colour of the 5x5 pixels around (x, y). */
    private fun Bitmap.at(x: Int, y: Int): Int {
        // Reads a 5x5 block with stride 5 from (x-2, y-2), so x and y must stay at least 2 from
        // the edges.
        val pixels = IntArray(25).also { getPixels(it, 0, 5, x - 2, y - 2, 5, 5) }
        // Integer division truncates each channel's mean.
        return Color.rgb(pixels.sumOf { Color.red(it) } / 25, pixels.sumOf { Color.green(it) } / 25, pixels.sumOf { Color.blue(it) } / 25)
    }

    private fun assertNearest(targets: List<FloatArray>, result: Bitmap, x: Int, y: Int, cell: Int) {
        val colour = result.at(x, y)
        // The sampled colour must be nearer its own cell's target than any other target, and
        // within 40 of it.
        assertEquals("cell $cell at $x,$y", cell, targets.indices.minByOrNull { distance(colour, lab(targets[it])) })
        assertTrue("cell $cell at $x,$y", distance(colour, lab(targets[cell])) < 40)
    }

    @Test
    fun hairUnderTheMaskTakesTheChosenColourAndTheRestStays() {
        val editor = editor()
        editor.prepareHairMask(hairMask)
        val result = editor.changeHairColor(red, std)

        assertTrue(distance(result.at(480, 600), lab(red)) < 40)
        // Guards against a pass by chance: the original hair is far from red.
        assertTrue(distance(photo.at(480, 600), lab(red)) > 100)
        // Background, skin and a corner pixel must be untouched.
        for ((x, y) in listOf(100 to 600, 850 to 600, 20 to 20)) {
            assertEquals(photo.getPixel(x, y), result.getPixel(x, y))
        }
    }

    @Test
    fun collagesGiveEachCellItsOwnColour() {
        val editor = editor()
        editor.prepareHairMask(hairMask)
        // As the service sends them: each cell's three values followed by a 0.
        fun flat(cells: List<FloatArray>) = cells.flatMap { it.toList() + 0f }.toFloatArray()

        // Four cells flatten to 16 floats, three values and a 0 each.
        val four = listOf(red, green, blue, yellow)
        val grid2 = editor.makeHairCollage(flat(four), flat(four.map { std }))
        // The 2x2 grid splits the 480-wide hair band at x 480 and the height at y 600; cells run
        // left to right, then top to bottom.
        listOf(360 to 300, 600 to 300, 360 to 900, 600 to 900).forEachIndexed { cell, (x, y) ->
            assertNearest(four, grid2, x, y, cell)
        }

        val nine = four + listOf(floatArrayOf(30f, 0f, 0f), floatArrayOf(70f, -30f, -30f), floatArrayOf(60f, 50f, -50f),
            floatArrayOf(75f, 30f, 70f), floatArrayOf(45f, -40f, -5f))
        val grid3 = editor.makeHairCollage(flat(nine), flat(nine.map { std }))
        for (cell in 0 until 9) {
            // cell % 3 picks the column and cell / 3 the row, so cell 5 is sampled at (670, 600).
            assertNearest(nine, grid3, listOf(290, 480, 670)[cell % 3], listOf(200, 600, 1000)[cell / 3], cell)
        }
        // The background outside the mask keeps the photo's pixel.
        assertEquals(photo.getPixel(100, 600), grid3.getPixel(100, 600))
    }

    @Test
    fun skinUnderItsOwnMaskTakesTheChosenColour() {
        val editor = editor()
        editor.prepareHairMask(hairMask)
        // The skin change runs with both masks prepared, and the hair at (480, 600) must stay
        // unchanged.
        editor.prepareSkinMask(skinMask)
        val result = editor.changeSkinColor(green, std)

        assertTrue(distance(result.at(880, 600), lab(green)) < 40)
        for ((x, y) in listOf(100 to 600, 480 to 600)) {
            assertEquals(photo.getPixel(x, y), result.getPixel(x, y))
        }
    }

    @Test
    fun imageProcessorRefusesAWrongSizeBitmapAndAMeanNotThreeLong() {
        // Built for 8x8, so loadImage accepts only a bitmap of exactly that size.
        val processor = ImageProcessor(GlobalContext.get().koin.get<RenderScript>(), 8, 8)
        assertThrows(IllegalArgumentException::class.java) {
            processor.loadImage(Bitmap.createBitmap(8, 9, Bitmap.Config.ARGB_8888))
        }
        processor.loadImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        // 64 zero bytes, one per pixel of the 8x8 image.
        processor.applyMask(ByteArray(64))
        assertThrows(IllegalArgumentException::class.java) {
            // A mean of two values is refused; three are required.
            processor.recolor(floatArrayOf(50f, 0f), std)
        }
    }

    @Test
    fun imageProcessorReleasesThePreviousImageOnEachLoad() {
        val processor = ImageProcessor(GlobalContext.get().koin.get<RenderScript>(), 8, 8)
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        processor.loadImage(bitmap)
        // Holds the first allocation; destroying it after the second load throws
        // RSInvalidStateException only if that load already destroyed it.
        val first = processor.inputAlloc
        processor.loadImage(bitmap)
        assertThrows(RSInvalidStateException::class.java) { first.destroy() }
    }
}
