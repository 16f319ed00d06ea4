package com.syviza.teleport.utils;

/**
 * General utilities for logging
 */

public final class LogUtils {
    public static final void debug(String tag, String message) {
        g.a.b_2.a(message);
    }

    public static final void info(String tag, String message) {
        g.a.b_2.b(message);
    }
    
    /**
     * A String first argument resolves to the String overload above, and any other object resolves
     * here.
     */
    public static final void debug(Object $this$d, String message) {
        g.a.b_2.a(message);
    }

    public static final void info(Object $this$i, String message) {
        g.a.b_2.b(message);
    }

    public static final TimingLogger createTimingLogger(Object $this$timingLogger) {
        // getSimpleName returns an empty string for anonymous classes, so their logger tag is
        // empty.
        String className = $this$timingLogger.getClass().getSimpleName();
        return new TimingLogger(className);
    }
}
