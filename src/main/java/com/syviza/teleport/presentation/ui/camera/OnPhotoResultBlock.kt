package com.syviza.teleport.presentation.ui.camera

import com.syviza.teleport.event.Event
import com.syviza.teleport.utils.media.cropThumbnail
import com.syviza.teleport.utils.media.rotate
import com.syviza.teleport.utils.media.saveToFile
import logging.debug.DebugLogger
import io.fotoapparat.k.a_2
import io.fotoapparat.k.c_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OnPhotoResultBlock(
    private val viewModel: CameraViewModel,
    private val photoSource: c_2
) {
    suspend fun execute() {
        withContext(Dispatchers.IO) {
            try {
                // Any other result type throws here; it and the null asserts below end as an
                // ErrorEvent.
                val photo = photoSource.a() as a_2
                val bitmap = photo.a
                val orientation = photo.b

                val rotated = bitmap.rotate(
                    orientation,
                    viewModel.frontFacing.value!!
                )

                val thumbnail = rotated.cropThumbnail()
                // postValue, as this runs off the main thread. Posted before saving, so a failed
                // save follows the preview with an ErrorEvent.
                viewModel.events.postValue(Event(
                    CameraViewModel.CameraEvent.BitmapPhoto(thumbnail)
                ))

                // Save to file.
                val fileUri = thumbnail.saveToFile(
                    viewModel.photoFile!!
                )

                // Sent only after the save returns; the file holds the cropped thumbnail, not the
                // full rotated bitmap.
                viewModel.events.postValue(Event(
                    CameraViewModel.CameraEvent.PhotoReady(fileUri)
                ))

                DebugLogger.log("Photo saved " + viewModel.photoFile?.absolutePath)
            } catch (e: Exception) {
                viewModel.events.postValue(Event(
                    CameraViewModel.CameraEvent.ErrorEvent(
                        e::class.java.name,
                        e.message
                    )
                ))
                DebugLogger.log(e)
            }
        }
    }
}
