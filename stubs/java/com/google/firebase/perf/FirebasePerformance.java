// Stand-in for Firebase Performance (unserved): hands out traces and records them.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;
import java.util.List;

public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();
    /**
     * The real FirebasePerformance exposes no list of traces. This one is kept here only.
     */
    public final List<Trace> traces = new ArrayList<>();

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public synchronized Trace newTrace(String name) {
        Trace trace = new Trace(name);
        traces.add(trace);
        return trace;
    }
}
