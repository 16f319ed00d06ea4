// Stand-in for Firebase Performance's Trace (unserved): records when it started and stopped.
package com.google.firebase.perf.metrics;

public class Trace {
    public final String name;
    public long startMillis = -1;
    public long stopMillis = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startMillis = System.currentTimeMillis();
    }

    public void stop() {
        stopMillis = System.currentTimeMillis();
    }
}
