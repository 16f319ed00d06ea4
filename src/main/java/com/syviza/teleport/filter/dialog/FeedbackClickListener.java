/*
 * Handles the rating dialog's dislike button: it logs the click, closes the dialog and opens a
 * chooser to write an email with a fixed recipient and subject.
 */
package com.syviza.teleport.filter.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syviza.teleport.permissions.AnalyticsTracker;

final class FeedbackClickListener implements View.OnClickListener {
  final FilterFeedbackDialog dialog;

  FeedbackClickListener(FilterFeedbackDialog paramFilterFeedbackDialog) {
    this.dialog = paramFilterFeedbackDialog;
  }

  @Override
  public final void onClick(View paramView) {
    AnalyticsTracker.INSTANCE.logRateClick("dislike");
    this.dialog.dismiss();
    Intent intent = new Intent("android.intent.action.VIEW", Uri.fromParts("mailto", "contact@company.example", null));
    intent.putExtra("android.intent.extra.SUBJECT", "Feedback from Example Android");
    // Intent.setType on its own would clear the mailto data, so setDataAndType sets the
    // message/rfc822 type and keeps the existing URI.
    intent.setDataAndType(intent.getData(), "message/rfc822");
    this.dialog.startActivity(Intent.createChooser(intent, "Send email using:"));
  }
}
