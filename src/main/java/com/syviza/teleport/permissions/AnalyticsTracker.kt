/*
 * Sends each app event to three analytics backends at once: Crashlytics Answers, Firebase
 * Analytics and Flurry. The public log methods fix an event name and attribute keys, then pass
 * everything to the private logEvent, which turns an alternating key/value list into an Answers
 * CustomEvent, a Firebase Bundle and a Flurry string map. initialize sets the Answers and Firebase
 * handles. Until it runs, those handles are null and safe calls skip them, but Flurry is still
 * called. Being a singleton object, the tracker shares these handles across the whole process.
 */
package com.syviza.teleport.permissions

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.flurry.android.FlurryAgent
import com.google.firebase.analytics.FirebaseAnalytics
import com.syviza.teleport.filter2.Background
import com.syviza.teleport.filter2.Filter
import com.syviza.teleport.utils.LogUtils

object AnalyticsTracker {

    private var firebaseAnalytics: FirebaseAnalytics? = null
    private var answers: com.crashlytics.android.answers.Answers? = null

    fun initialize(context: Context): Unit {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        answers = Answers.getInstance()
        FlurryAgent.Builder().withLogEnabled(true).build(context, "YOUR_FLURRY_API_KEY")
    }

    //Permissions
    fun logCameraOpenGallery() = logEvent(EVENT_CAMERA_OPEN, "type", "gallery")
    fun logCameraOpenSettings() = logEvent(EVENT_CAMERA_OPEN, "type", "settings")

    fun logPermission(type: String) = logEvent(EVENT_PERMISSION, "type", type)

    //Camera work
    fun logCameraTurnFlash(type: String) = logEvent(EVENT_CAMERA_TURN_FLASH, "type", type)
    fun logCameraPhoto(selfie: Boolean) = logEvent(EVENT_CAMERA_PHOTO, "type", if (selfie) "selfie" else "back")

    //Backgrounds
    fun logGallerySelect(background: String) = logEvent(EVENT_GALLERY_SELECT, "background", background)
    fun logGalleryShowBackground(number: String) = logEvent(EVENT_GALLERY_SHOW_BACKGROUND, "number", number)
    fun logGalleryBackButtonPressed() = logEvent(EVENT_GALLERY_BACK_BUTTON_PRESSED)
    fun logGalleryCustomBackgroundChoose() = logEvent(EVENT_GALLERY_CUSTOM_BACKGROUND_CHOOSE)

    fun logRateShown() = logEvent("rate_shown")
    fun logRateClick(type: String) = logEvent("rate_click", "type", type)

    fun logAdShown() = logEvent("ad_shown")
    object ResumeTracker { @JvmStatic fun track() = logAdShown() }
    /**
     * time is a Long, so it takes the Long branch of logEvent: Firebase gets it through putLong
     * and Flurry gets its decimal string.
     */
    fun logExecTime(time: Long) = logEvent("exec_time", "time", time)

    fun logGalleryShareSkin(filter: Filter) = logEvent(EVENT_GALLERY_SHARE_SKIN, "background", filter.name)

    fun logGalleryShareHair(filters: ArrayList<Filter>, shareProvider: String) {
        val params = mutableListOf<String>()
        for ((i, f) in filters.withIndex()) {
            LogUtils.debug(this, "Filter index $i")
            params.add("filter[$i]")
            params.add(f.name)
        }
        // The filter count is appended to the event name. With two filters, the event is
        // gallery_share_hair2 and its attributes are filter[0], filter[1] and type.
        val eventName = EVENT_GALLERY_SHARE_HAIR + filters.size
        logEvent(eventName, *params.toTypedArray(), "type", shareProvider)
    }

    /**
     * A null background is reported as type haircolor. For the background type, a Filter wrapped
     * inside adds its name as a number attribute; any other wrapped value, including the fallback
     * branch of getType, sends no number.
     */
    fun logShareSelection(background: Background<*>?, shareProvider: String) {
        background?.let {
            val type = getType(it)
            if (type == "background") {
                (it.background as? Filter)?.let {
                    // Because of logGalleryShareWithNumber's parameter order, shareProvider is
                    // sent under the background key and the filter name under number.
                    logGalleryShareWithNumber(type, shareProvider, it.name)
                } ?: logGalleryShare(type, shareProvider)
            } else {
                logGalleryShare(type, shareProvider)
            }
        } ?: logGalleryShare("haircolor", shareProvider)
    }

    //Events
    private const val EVENT_CAMERA_OPEN = "camera_open"
    private const val EVENT_PERMISSION = "permission"
    private const val EVENT_CAMERA_TURN_FLASH = "camera_turn_flash"
    private const val EVENT_CAMERA_PHOTO = "camera_photo"
    private const val EVENT_GALLERY_SELECT = "gallery_select"
    private const val EVENT_GALLERY_SHOW_BACKGROUND = "gallery_show_background"
    private const val EVENT_GALLERY_BACK_BUTTON_PRESSED = "gallery_back_button_pressed"
    private const val EVENT_GALLERY_CUSTOM_BACKGROUND_CHOOSE = "gallery_custom_background_choose"
    private const val EVENT_GALLERY_SHARE_SKIN = "gallery_share_skin"
    private const val EVENT_GALLERY_SHARE_HAIR = "gallery_share_hair"

    private fun logGalleryShare(type: String, background: String) {
        logEvent("gallery_share", "type", type, "background", background)
    }

    private fun logGalleryShareWithNumber(type: String, background: String, number: String) {
        logEvent("gallery_share", "type", type, "background", background, "number", number)
    }

    /**
     * Classifies by the runtime type of the wrapped value. Both a Filter and any unrecognised type
     * give background, while a Uri gives blur or custom depending on isBlur.
     */
    fun getType(background: Background<*>): String {
        return when (background.background) {
            is Filter -> "background"
            is Uri -> {
                if (background.isBlur) {
                    "blur"
                } else {
                    "custom"
                }
            }
            else -> {
                "background"
            }
        }
    }

    // params are alternating key/value pairs
    private fun logEvent(name: String, vararg params: Any?) {
        // All three payloads are filled in the same pass, so every backend receives the same set
        // of attributes.
        val event = CustomEvent(name)
        val bundle = Bundle()
        val flurryParams = HashMap<String, String>()

        if (params.isNotEmpty()) {
            var i = 0
            while (i < params.size) {
                val key = params[i]
                // Reading i + 1 requires callers to pass an even count of params, with each key
                // placed before its value.
                val value = params[i + 1]

                if (key is String) {
                    // Only Long, String and Int values are kept. A non-String key, or any other
                    // value including null, drops that pair from all three payloads, but the event
                    // is still sent. Flurry receives numbers as decimal strings.
                    if (value is Long) {
                        event.putCustomAttribute(key, value)
                        bundle.putLong(key, value)
                        flurryParams.put(key, value.toString())
                    } else if (value is String) {
                        event.putCustomAttribute(key, value)
                        bundle.putString(key, value)
                        flurryParams.put(key, value)
                    } else if (value is Int) {
                        flurryParams.put(key, value.toString())
                        event.putCustomAttribute(key, value)
                        bundle.putInt(key, value)
                    }
                }
                i += 2
            }
        }

        answers?.logCustom(event)
        firebaseAnalytics?.logEvent(name, bundle)
        FlurryAgent.logEvent(name, flurryParams)
    }
}
