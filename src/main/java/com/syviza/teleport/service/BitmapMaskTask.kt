package com.syviza.teleport.service

import android.graphics.Bitmap
import com.syviza.teleport.TeleportApp
import com.syviza.teleport.layout.SegmentationEngine

//build a Bitmap from the app's pixels and hand it to rsManager
fun ImageProcessingSerivce.prepareBitmapMask(){
    // pixels must hold at least outputWidth*outputHeight colors, for example 65536 for 256x256, or
    // createBitmap throws.
    val bitmapMask = Bitmap.createBitmap(
        TeleportApp.getPixels(), //from TeleportApp
        (SegmentationEngine.Companion).outputWidth, //from SegmentationEngine
        (SegmentationEngine.Companion).outputHeight,
        Bitmap.Config.ARGB_8888
    )
    this.rsManager.prepareImage(bitmapMask)
}
