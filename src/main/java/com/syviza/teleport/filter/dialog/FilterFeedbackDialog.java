/*
 * Shows a rating dialog with four buttons (like, dislike, never, not now), each wired to its own
 * click listener that holds this fragment. Building the view marks the rating as shown in
 * PermissionPreferences and logs that it was shown. PrefsProvider builds the preferences object on
 * the first getPrefs call. If the fragment has no Context at that moment the value is null, and
 * every caller null-checks it.
 */
package com.syviza.teleport.filter.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.syviza.teleport.R;

import com.syviza.teleport.permissions.AnalyticsTracker;
import com.syviza.teleport.permissions.PermissionPreferences;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class FilterFeedbackDialog
  extends DialogFragment {
  static final KProperty[] $$delegatedProperties;

  private HashMap cachedViews;
  /**
   * The Lazy runs PrefsProvider once, on the first getPrefs call; every later call gets the same
   * instance, including a null one.
   */
  private final Lazy prefs = LazyKt.lazy(new PrefsProvider(this));

  static {
    KProperty[] properties = new KProperty[1];
    PropertyReference1Impl prefsProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FilterFeedbackDialog.class), "prefs", "getPrefs()Lcom/syviza/teleport/util/Prefs;");
    Reflection.property1(prefsProperty);
    properties[0] = prefsProperty;
    $$delegatedProperties = properties;
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
    Intrinsics.checkParameterIsNotNull(paramLayoutInflater, "inflater");
    View view = paramLayoutInflater.inflate(R.layout.dialog_rate, paramViewGroup, false);
    view.findViewById(R.id.like).setOnClickListener(new RateClickListener(this));
    view.findViewById(R.id.dislike).setOnClickListener(new FeedbackClickListener(this));
    view.findViewById(R.id.never).setOnClickListener(new NeverClickListener(this));
    view.findViewById(R.id.not_now).setOnClickListener(new NotNowClickListener(this));
    PermissionPreferences localPermissionPreferences = getPrefs();
    // This is null when no Context existed at first access, and then the shown flag is not saved.
    if (localPermissionPreferences != null)
      localPermissionPreferences.setRateShown(true);
    AnalyticsTracker.INSTANCE.logRateShown();
    return view;
  }

  public void clearViewCache() {
    if (this.cachedViews != null)
      this.cachedViews.clear();
  }

  public final PermissionPreferences getPrefs() {
    Lazy lazyPrefs = this.prefs;
    KProperty property = $$delegatedProperties[0];
    return (PermissionPreferences)lazyPrefs.getValue();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The view cache is cleared after the superclass has released the view.
    clearViewCache();
  }
}
