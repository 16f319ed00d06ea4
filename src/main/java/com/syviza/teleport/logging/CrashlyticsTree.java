package com.syviza.teleport.logging;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

/**
 * Timber tree that forwards log messages and errors to Crashlytics.
 */
public final class CrashlyticsTree extends Timber.Tree {
    @Override
    protected void log(int priority, String tag, String message, Throwable throwable) {
        // Priorities 2..5 are verbose to warn, 6 is error
        if (2 <= priority ? 5 >= priority : false) {
            Crashlytics.log(priority, tag, message);
        } else if (priority == 6) {
            if (throwable == null) {
                Crashlytics.log(priority, tag, message);
            } else {
                // An error with a throwable reports only the exception, and its message is not
                // sent. Priority 7 (assert) matches neither branch and is dropped.
                Crashlytics.logException(throwable);
            }
        }
    }
}
