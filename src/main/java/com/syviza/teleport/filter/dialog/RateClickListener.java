package com.syviza.teleport.filter.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syviza.teleport.permissions.AnalyticsTracker;

final class RateClickListener implements View.OnClickListener {
  final FilterFeedbackDialog dialog;

  RateClickListener(FilterFeedbackDialog paramFilterFeedbackDialog) {
    this.dialog = paramFilterFeedbackDialog;
  }

  @Override
  public final void onClick(View paramView) {
    // Logged before dismissing and launching the store, so the click is counted even if the launch
    // throws.
    AnalyticsTracker.INSTANCE.logRateClick("like");
    this.dialog.dismiss();
    Context context;
    try {
      this.dialog.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder().append("market://details?id=").append((context = this.dialog.getContext()) != null ? context.getPackageName() : null).toString())));
    } catch (ActivityNotFoundException e) {
      // No app store on the device: the dialog just closes.
    }
  }
}
