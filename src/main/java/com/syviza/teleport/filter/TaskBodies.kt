package com.syviza.teleport.filter

import kotlinx.coroutines.CoroutineScope
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The coroutine bodies that LaunchSaveTask and the Launch*ShareTask classes launch: each merges
 * the image (the person over the background with the collage state, or the recoloured image,
 * with the watermark), then saves it and says so, or shares it to the platform (null: the chooser).
 */
internal abstract class TaskBody(private val presenter: FilterPresenterImpl, private val platform: String?,
                                 private val save: Boolean) : (CoroutineScope, Continuation<Unit>) -> Any? {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
            suspend { run() }.startCoroutineUninterceptedOrReturn(continuation)

    private suspend fun run() {
        val path = presenter.mergeImage(save)
        val view = presenter.view
        if (path.isEmpty() || view == null) return
        if (save) view.showSavedToast() else view.launchShareIntent(File(path), platform)
    }
}

private class FirstTaskBody(task: LaunchSaveTask, completion: Continuation<*>?) : TaskBody(task.presenter, null, true)

private class SecondTaskBody(task: LaunchInstagramShareTask, completion: Continuation<*>?) : TaskBody(task.presenter, "instagram", false)

private class ThirdTaskBody(task: LaunchFacebookShareTask, completion: Continuation<*>?) : TaskBody(task.presenter, "facebook", false)

private class FourthTaskBody(task: LaunchChooserShareTask, completion: Continuation<*>?) : TaskBody(task.presenter, null, false)
