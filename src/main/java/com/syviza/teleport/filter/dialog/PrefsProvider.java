/*
 * Factory that FilterFeedbackDialog's Lazy runs once. It builds PermissionPreferences from the
 * fragment's Context at first access, or returns null when getContext gives null, and the Lazy
 * keeps whichever result it got.
 */
package com.syviza.teleport.filter.dialog;

import android.content.Context;

import com.syviza.teleport.permissions.PermissionPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PrefsProvider extends Lambda<PermissionPreferences>
  implements Function0<PermissionPreferences> {
  final FilterFeedbackDialog dialog;

  PrefsProvider(FilterFeedbackDialog paramFilterFeedbackDialog) {
    super(0);
    this.dialog = paramFilterFeedbackDialog;
  }

  @Override
  public final PermissionPreferences invoke() {
    Context localContext = this.dialog.getContext();
    PermissionPreferences prefs;
    if (localContext != null) {
      Intrinsics.checkExpressionValueIsNotNull(localContext, "it");
      prefs = new PermissionPreferences(localContext);
    } else {
      prefs = null;
    }
    return prefs;
  }
}
