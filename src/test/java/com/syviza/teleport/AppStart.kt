/*
 * Replaces segmentation with the model-less engine and grants the camera and storage permissions
 * before anything launches. The activity class is read from the manifest's launch intent, the
 * activity is brought up with setup, and the visible view tree is walked into indented lines. The
 * test passes when one line names the camera_view id. stopKoin after each test lets the next app
 * start its own Koin.
 */
package com.syviza.teleport

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's start in its host: Robolectric boots TeleportApp from the manifest, the launcher activity
 * of the manifest is launched, and what its screen holds is printed. Behind the model check (TestKoin).
 * Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun launcherActivityShowsItsScreen() {
        val app = RuntimeEnvironment.getApplication()
        TestKoin.segmentationWithoutModel()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<out Activity>
        // setup runs create, start, postCreate, resume and visible, so the views are attached and
        // laid out before the walk.
        val activity = Robolectric.buildActivity(type, launch).setup().get()

        println("${app.javaClass.simpleName} started; ${type.simpleName} shows:")
        val lines = mutableListOf<String>()
        describe(activity.window.decorView, "  ", lines)
        lines.forEach(::println)
        // The check looks only for the id name, so it holds whatever the camera view displays.
        assertTrue(lines.any { it.contains("camera_view") })
    }

    private fun describe(view: View, indent: String, out: MutableList<String>) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        // Only ids whose top byte is 0x7f, the app package's own resource ids, are named;
        // framework ids and View.NO_ID stay unnamed.
        val id = if (view.id > 0 && view.id ushr 24 == 0x7f) view.resources.getResourceEntryName(view.id) else null
        val what = when (view) {
            is TextView -> "\"${view.text}\""
            is ImageView -> (view.contentDescription?.let { "\"$it\" " } ?: "") + if (view.drawable != null) "image" else "no image"
            else -> ""
        }
        // A view with no app id and no text or image details prints nothing, but its children are
        // still walked.
        if (id != null || what.isNotEmpty()) out += "$indent${view.javaClass.simpleName} ${id ?: ""} $what".trimEnd()
        if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), "$indent  ", out)
    }
}
