/*
 * Turns a pending camera capture into a rotated, cropped thumbnail, posts it through the view
 * model's events, saves it to the view model's photo file and then posts the saved file's URI. All
 * work runs on the IO dispatcher. Any exception, including a null front-facing flag or photo file,
 * becomes an error event rather than propagating.
 */
package com.syviza.teleport.presentation.ui.camera

import com.syviza.teleport.event.Event
import com.syviza.teleport.media.BitmapUtilsKt.cropThumbnail
import com.syviza.teleport.media.BitmapUtilsKt.rotate
import com.syviza.teleport.media.BitmapUtilsKt.saveToFile
import com.syviza.teleport.utils.LogUtils
import io.fotoapparat.result.BitmapPhoto
import io.fotoapparat.result.PendingResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OnPhotoResultBlock(
    private val viewModel: CameraViewModel,
    private val photoSource: PendingResult<BitmapPhoto>
) {
    suspend fun execute() {
        withContext(Dispatchers.IO) {
            try {
                val photo = photoSource.await() as BitmapPhoto
                val bitmap = photo.bitmap
                val orientation = photo.rotationDegrees

                val rotated = rotate(bitmap,
                    orientation.toFloat(),
                    viewModel.frontFacing.value!!
                )

                val thumbnail = cropThumbnail(rotated, 0, 0, 3, null)
                // The thumbnail is posted before saving, so observers receive the bitmap even when
                // the save then fails and an error event follows.
                viewModel.events.postValue(Event(
                    CameraViewModel.CameraEvent.BitmapPhoto(thumbnail)
                ))

                // Save to file.
                val fileUri = saveToFile(thumbnail,
                    viewModel.photoFile!!
                )

                viewModel.events.postValue(Event(
                    CameraViewModel.CameraEvent.PhotoReady(fileUri)
                ))

                LogUtils.debug(this, "Photo saved " + viewModel.photoFile?.absolutePath)
            } catch (e: Exception) {
                // Carries the exception's class name and its message, which may be null.
                viewModel.events.postValue(Event(
                    CameraViewModel.CameraEvent.ErrorEvent(
                        e::class.java.name,
                        e.message
                    )
                ))
                LogUtils.debug(this, e.toString())
            }
        }
    }
}
