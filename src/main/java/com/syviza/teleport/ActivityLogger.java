/*
 * Logs activity lifecycle transitions for debugging once TeleportApp.onCreate registers it with
 * the application. Start, resume, pause and destroy each emit one debug line naming the activity's
 * class, while create, save-state and stop do nothing.
 */
package com.syviza.teleport;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.syviza.teleport.utils.LogUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class ActivityLogger implements Application.ActivityLifecycleCallbacks {
    /**
     * Package-private, so only code in this package, such as TeleportApp, creates it.
     */
    ActivityLogger() {
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
        // Throws at once if a null activity is passed, before any string is built; the same guard
        // opens each of the four logging callbacks.
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        LogUtils.debug(this, "Activity " + Reflection.getOrCreateKotlinClass(activity.getClass()) + " destroyed ");
    }

    public void onActivityPaused(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        LogUtils.debug(this, "Activity " + Reflection.getOrCreateKotlinClass(activity.getClass()) + " paused ");
    }

    public void onActivityResumed(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        LogUtils.debug(this, "Activity " + Reflection.getOrCreateKotlinClass(activity.getClass()) + " resumed ");
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        LogUtils.debug(this, "Activity " + Reflection.getOrCreateKotlinClass(activity.getClass()) + " started ");
    }

    public void onActivityStopped(Activity activity) {
    }
}
