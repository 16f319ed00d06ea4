package com.syviza.teleport.presentation.ui.camera

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TakePhotoBlock(
    private val viewModel: CameraViewModel
) {
    /**
     * Only clears the image cache on the IO dispatcher; no event is posted here.
     */
    suspend fun execute() {
        withContext(Dispatchers.IO) {
            viewModel.clearCache()
        }
    }
}
