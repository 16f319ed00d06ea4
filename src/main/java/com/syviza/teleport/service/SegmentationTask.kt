/*
 * Runs bitmap-mask preparation and pixel segmentation concurrently, then passes the segmentation's
 * thumbnail and two masks on.
 */
package com.syviza.teleport.service

import com.syviza.teleport.TeleportApp
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

//image segmentation
suspend fun ImageProcessingSerivce.segmentImage(pixels: IntArray) = coroutineScope {
    val maskJob = async { prepareBitmapMask() } //prepare Bitmap mask
    val tsJob = async { segmentTs(pixels) } //segment the image
    // Awaiting this first makes rsManager.prepareImage finish before the hair and skin masks reach
    // rsManager.
    maskJob.await()
    tsJob.await().apply {
        TeleportApp.assignThumbnail(this.second)
        this@segmentImage.rsManager.prepareHairMask(this.first[0])
        this@segmentImage.rsManager.prepareSkinMask(this.first[1])
    }
}
