package com.syviza.teleport

import com.syviza.teleport.layout.SegmentationEngine
import com.syviza.teleport.layout.TensorflowSegmenter
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import sun.misc.Unsafe

/** Shared test base for the started Koin. */
object TestKoin {

    /**
     * Puts into the started Koin (overriding its definition) a SegmentationEngine made without its
     * constructor, which checks the package signature and decrypts the model: it holds a
     * TensorflowSegmenter with no model loaded, whose segment() then works on zero-filled buffers.
     * Call at the start of each test that reaches segmentation, after the app has started Koin.
     */
    @JvmStatic
    fun segmentationWithoutModel(): SegmentationEngine {
        val unsafeField = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }
        val engine = (unsafeField.get(null) as Unsafe).allocateInstance(SegmentationEngine::class.java) as SegmentationEngine
        SegmentationEngine::class.java.getDeclaredField("segmenter").apply { isAccessible = true }
            .set(engine, TensorflowSegmenter())
        loadKoinModules(module(override = true) { single { engine } })
        return engine
    }
}
