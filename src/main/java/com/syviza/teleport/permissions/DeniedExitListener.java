/*
 * Kotlin-style one-argument lambda for a dialog button: it logs a "denied_dialog" permission
 * event, dismisses the dialog, and finishes the fragment's activity when it still has one. invoke
 * casts its argument to DialogInterface and returns Unit.
 */
package com.syviza.teleport.permissions;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DeniedExitListener extends Lambda implements Function1 {
  final Fragment fragment;
  final Function0 callback;
  final String[] permissions;

  public final void dismissAndExit(@NotNull DialogInterface dialog) {
    AnalyticsTracker.INSTANCE.logPermission("denied_dialog");
    dialog.dismiss();
    Activity activity = this.fragment.getActivity();
    if (activity != null) {
      activity.finish();
    }

  }

  DeniedExitListener(Fragment fragment, Function0 callback, String[] permissions) {
    // Declares an arity of one for the Kotlin Lambda base class.
    super(1);
    this.fragment = fragment;
    this.callback = callback;
    this.permissions = permissions;
  }

  @Override
  public Object invoke(Object dialog) {
    this.dismissAndExit((DialogInterface)dialog);
    return Unit.INSTANCE;
  }
}
