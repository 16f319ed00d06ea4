/*
 * Wraps a private SharedPreferences file that stores app flags and counters: whether the hashtag
 * dialog and the rating prompt were shown, a share count, and a processed-image count. The key
 * strings are fixed in the constructor. Every setter uses apply(), which updates the in-memory
 * values at once and writes them to disk in the background.
 */
package com.syviza.teleport.permissions;

import android.content.Context;
import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

public final class PermissionPreferences {

  @NotNull
  private final SharedPreferences prefs;

  @NotNull
  private final String prefsName;

  @NotNull
  private final String hashtagDialogKey;

  @NotNull
  private final String shareCountKey;

  @NotNull
  private final String processedCountKey;

  @NotNull
  private final String rateShownKey;

  @NotNull
  private final String onboardingShownKey;

  public final boolean getHashtagDialogShown() {
    // Returns false when the key has never been written.
    return this.prefs.getBoolean(this.hashtagDialogKey, false);
  }

  public final void setShareCount(int shareCount) {
    this.prefs.edit().putInt(this.shareCountKey, shareCount).apply();
  }

  public final void setHashtagDialogShown(boolean shown) {
    this.prefs.edit().putBoolean(this.hashtagDialogKey, shown).apply();
  }

  public final void setRateShown(boolean shown) {
    this.prefs.edit().putBoolean(this.rateShownKey, shown).apply();
  }

  public final void setProcessedCount(int count) {
    this.prefs.edit().putInt(this.processedCountKey, count).apply();
  }

  public PermissionPreferences(@NotNull Context context) {
    this.prefsName = "com.syviza.prefs";
    // Stored values are looked up by these exact strings, so changing any of them orphans the data
    // already saved.
    this.hashtagDialogKey = "hashtahdialog";
    this.shareCountKey = "shareCount";
    this.processedCountKey = "processedCount";
    this.rateShownKey = "rateShown";
    this.onboardingShownKey = "onboardingShown";
    // Must come after prefsName is assigned, because the field is read here.
    this.prefs = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
  }
}
