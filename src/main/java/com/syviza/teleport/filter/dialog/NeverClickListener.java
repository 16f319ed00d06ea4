/*
 * Handles the never button: it logs the choice and dismisses without touching preferences, so the
 * rate-shown flag set when the dialog appeared is left as it is.
 */
package com.syviza.teleport.filter.dialog;

import android.view.View;

import com.syviza.teleport.permissions.AnalyticsTracker;

final class NeverClickListener implements View.OnClickListener {
  final FilterFeedbackDialog dialog;

  NeverClickListener(FilterFeedbackDialog paramFilterFeedbackDialog) {
    this.dialog = paramFilterFeedbackDialog;
  }

  @Override
  public final void onClick(View paramView) {
    AnalyticsTracker.INSTANCE.logRateClick("never");
    this.dialog.dismiss();
  }
}
