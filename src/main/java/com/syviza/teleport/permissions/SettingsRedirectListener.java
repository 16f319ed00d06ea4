/*
 * Kotlin-style one-argument lambda for a dialog button: it dismisses the dialog, opens the system
 * app-details settings screen for this package, where the user can grant permissions by hand, and
 * then finishes the fragment's activity. invoke casts its argument to DialogInterface and returns
 * Unit. The callback and permissions passed to the constructor are stored in fields.
 */
package com.syviza.teleport.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SettingsRedirectListener extends Lambda implements Function1 {
  final Fragment fragment;
  final Function0 callback;
  final String[] permissions;

  public final void dismissAndOpenSettings(@NotNull DialogInterface dialog) {
    dialog.dismiss();
    Context context = this.fragment.getContext();
    // A detached fragment has no context; the dialog is already dismissed when this throws.
    if (context == null) {
      throw new NullPointerException();
    }
    // A "package:" URI names the app whose settings screen the intent opens.
    Uri uri = Uri.fromParts("package", context.getPackageName(), (String)null);
    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
    // Starts settings in a new task, separate from the activity that is finished right after.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    this.fragment.startActivity(intent);
    // The activity is finished after settings is launched, so the app closes behind the settings
    // screen.
    Activity activity = this.fragment.getActivity();
    if (activity != null) {
      activity.finish();
    }

  }

  SettingsRedirectListener(Fragment fragment, Function0 callback, String[] permissions) {
    super(1);
    this.fragment = fragment;
    this.callback = callback;
    this.permissions = permissions;
  }

  @Override
  public Object invoke(Object dialog) {
    this.dismissAndOpenSettings((DialogInterface)dialog);
    return Unit.INSTANCE;
  }
}
