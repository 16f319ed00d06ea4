package com.syviza.teleport.service

import android.graphics.Bitmap
import com.syviza.teleport.TeleportApp
import com.syviza.teleport.layout.SegmentationEngine

//build a Bitmap from the app's pixels and hand it to rsManager2
fun ImageProcessingSerivce.prepareBitmapMask(){
    // pixels must hold at least outputWidth*outputHeight colors, for example 65536 for 256x256, or
    // createBitmap throws.
    val bitmapMask = Bitmap.createBitmap(
        TeleportApp.pixels, //from TeleportApp
        SegmentationEngine.outputWidth, //from SegmentationEngine
        SegmentationEngine.outputHeight,
        Bitmap.Config.ARGB_8888
    )
    this.rsManager2.prepareImage(bitmapMask)
}
