/*
 * Kotlin-style one-argument lambda for a dialog button: it dismisses the dialog and asks for the
 * same permissions again through PermissionUtils.checkPermissions, with the same completion
 * callback. invoke casts its argument to DialogInterface and returns Unit, so the lambda can be
 * wrapped by the click listener classes.
 */
package com.syviza.teleport.permissions;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class RetryPermissionListener extends Lambda implements Function1 {
  final Fragment fragment;
  final Function0 callback;
  final String[] permissions;

  public final void dismissAndRetry(@NotNull DialogInterface dialog) {
    dialog.dismiss();
    Fragment fragment = this.fragment;
    Function0 callback = this.callback;
    String[] permissions = this.permissions;
    // Passes a fresh copy of the array, so the check cannot change the stored permissions.
    PermissionUtils.checkPermissions(fragment, Arrays.copyOf(permissions, permissions.length), callback);
  }

  RetryPermissionListener(Fragment fragment, Function0 callback, String[] permissions) {
    super(1);
    this.fragment = fragment;
    this.callback = callback;
    this.permissions = permissions;
  }

  @Override
  public Object invoke(Object dialog) {
    this.dismissAndRetry((DialogInterface)dialog);
    return Unit.INSTANCE;
  }
}
