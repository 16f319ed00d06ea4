/*
 * Handles the not-now button: it logs the choice, resets the processed and share counters to zero
 * and clears the rate-shown flag before dismissing, which undoes what onCreateView recorded.
 */
package com.syviza.teleport.filter.dialog;

import android.view.View;

import com.syviza.teleport.permissions.AnalyticsTracker;
import com.syviza.teleport.permissions.PermissionPreferences;

final class NotNowClickListener implements View.OnClickListener {
  final FilterFeedbackDialog dialog;

  NotNowClickListener(FilterFeedbackDialog paramFilterFeedbackDialog) {
    this.dialog = paramFilterFeedbackDialog;
  }

  @Override
  public final void onClick(View paramView) {
    AnalyticsTracker.INSTANCE.logRateClick("not_now");
    // getPrefs returns the same lazily built instance each time, so all three checks see one
    // object; when it is null, nothing is reset.
    PermissionPreferences localPermissionPreferences = this.dialog.getPrefs();
    if (localPermissionPreferences != null)
      localPermissionPreferences.setProcessedCount(0);
    localPermissionPreferences = this.dialog.getPrefs();
    if (localPermissionPreferences != null)
      localPermissionPreferences.setShareCount(0);
    localPermissionPreferences = this.dialog.getPrefs();
    if (localPermissionPreferences != null)
      localPermissionPreferences.setRateShown(false);
    this.dialog.dismiss();
  }
}
