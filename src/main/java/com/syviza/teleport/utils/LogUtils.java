/*
 * Forwards debug and info messages to Timber and creates named TimingLoggers.
 */
package com.syviza.teleport.utils;

import timber.log.Timber;

/**
 * General utilities for logging
 */

public final class LogUtils {
    /**
     * The tag or receiver argument is never passed on; Timber chooses the tag itself.
     */
    public static final void debug(String tag, String message) {
        Timber.d(message);
    }

    public static final void info(String tag, String message) {
        Timber.i(message);
    }
    
    public static final void debug(Object $this$d, String message) {
        Timber.d(message);
    }

    public static final void info(Object $this$i, String message) {
        Timber.i(message);
    }

    /**
     * The logger is named after the receiver's simple class name.
     */
    public static final TimingLogger createTimingLogger(Object $this$timingLogger) {
        String className = $this$timingLogger.getClass().getSimpleName();
        return new TimingLogger(className);
    }
}
