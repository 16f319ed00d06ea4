/*
 * Handles the hashtag dialog's confirm button: it runs the dialog's callback if one is set, then
 * dismisses the dialog, so a null callback still closes it.
 */
package com.syviza.teleport.filter.dialog;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class ConfirmClickListener implements View.OnClickListener {
  final HashtagDialog dialog;

  ConfirmClickListener(HashtagDialog paramHashtagDialog) {
    this.dialog = paramHashtagDialog;
  }

  @Override
  public final void onClick(View paramView) {
    Function0<Unit> callback = this.dialog.getCallback();
    if (callback != null)
      callback.invoke();
    this.dialog.dismiss();
  }
}
