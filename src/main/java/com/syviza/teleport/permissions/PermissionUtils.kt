/*
 * Handles runtime permissions for a Fragment. checkPermissions runs the listener at once when
 * everything is already granted; otherwise it requests only the missing permissions.
 * handlePermissionResult takes the outcome of such a request: it runs the listener on a full
 * grant, or shows a dialog for each denied permission. Each outcome is logged to AnalyticsTracker
 * as granted, denied or denied_never.
 */
@file:JvmName("PermissionUtils")

package com.syviza.teleport.permissions

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.syviza.teleport.R

@JvmOverloads
fun checkPermissions(
    fragment: Fragment,
    permissions: Array<String>,
    requestCode: Int = 111,
    listener: () -> Unit
): Boolean {
    fragment.context?.let {
        val permissionsToRequest = permissions.mapNotNull {
            if (ContextCompat.checkSelfPermission(fragment.context!!, it) != PackageManager.PERMISSION_GRANTED) {
                it
            } else {
                null
            }
        }

        if (permissionsToRequest.isNotEmpty()) {
            // The result of this request arrives later with this requestCode, so the listener does
            // not run here.
            fragment.requestPermissions(permissionsToRequest.toTypedArray(), requestCode)
            return false
        }

        AnalyticsTracker.logPermission("granted")
        listener()
        return true
    }
    return false
}

fun handlePermissionResult(
    fragment: Fragment,
    permissions: Array<String>,
    grantResults: IntArray,
    listener: () -> Unit
) {
    // grantResults lines up with permissions by index, so each denied result maps back to its
    // permission name.
    val deniedPermissions = grantResults.asList().mapIndexedNotNull { index, result ->
        if (result == PackageManager.PERMISSION_DENIED) {
            permissions[index]
        } else {
            null
        }
    }
    // An empty grantResults means the request was cancelled: nothing is granted and no dialog shows.
    if (grantResults.isNotEmpty() && deniedPermissions.isEmpty()) {
        AnalyticsTracker.logPermission("granted")
        listener()
        return
    }
    // Each denied permission gets its own dialog, so two denied permissions show two dialogs. When
    // a rationale should be shown, the event is logged as denied and the dialog uses the default
    // OK/Cancel labels. Otherwise the event is logged as denied_never and the positive button is
    // relabelled.
    deniedPermissions.forEach { deniedPermission ->
        if (fragment.shouldShowRequestPermissionRationale(deniedPermission)) {
            AnalyticsTracker.logPermission("denied")

            fragment.context?.let { context ->
                val msg = fragment.getString(R.string.permissions_description)

                showDialog(
                    context = context,
                    title = "",
                    msg = msg,
                    positive = RetryPermissionListener(fragment, listener, permissions),
                    negative = DeniedExitListener(fragment, listener, permissions)
                )
            }
        } else {
            AnalyticsTracker.logPermission("denied_never")

            fragment.context?.let { context ->
                val msg = fragment.getString(R.string.permissions_denied_description)
                val positive = fragment.getString(R.string.permissions_settings)
                showDialog(
                    context = context,
                    title = "",
                    msg = msg,
                    positiveLabel = positive,
                    positive = SettingsRedirectListener(fragment, listener, permissions),
                    negative = DeniedExitDialogListener(fragment, listener, permissions)
                )
            }
        }
    }
}

fun showDialog(
    context: Context,
    title: String,
    msg: String,
    positiveLabel: String = context.getString(android.R.string.ok),
    positive: (dialog: DialogInterface) -> Any?,
    negativeLabel: String = context.getString(android.R.string.cancel),
    negative: (dialog: DialogInterface) -> Any?
): AlertDialog {
    // The dialog is shown before it is returned, so the caller can still dismiss it.
    val dialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(msg)
        .setPositiveButton(positiveLabel, CallbackClickListener(positive))
        .setNegativeButton(negativeLabel, CallbackClickAdapter(negative))
        .create()
    dialog.show()
    return dialog
}
