package com.syviza.teleport.utils;

import android.os.Debug;
import android.os.SystemClock;
import android.os.Trace;

import java.text.DecimalFormat;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/**
 * Util wrapper for tracing and timing code sections
 */

public final class TimingLogger {

    /** The logger name, used as log tag */
    private final String tag;
    /** List of splits tags to be logged */
    private final ArrayList<String> splits;
    /** List of milestones */
    private final ArrayList<Long> timestamps;

    /**
     * Initialize a new instance of {@link TimingLogger}
     *
     * @param name unique tag
     */
    public TimingLogger(String name) {
        tag = name;
        splits = new ArrayList<>();
        timestamps = new ArrayList<>();

        String initialTag = tag + " started";

        // This opens a section so that the endSection in the first addSplit has a section to
        // close. Trace sections must stay balanced on the same thread.
        Trace.beginSection("Logger started");

        addSplit(initialTag);
    }

    /**
     * Add a new split for the next token in the items list
     *
     * @param log the tag for this tracing item
     */
    public final void addSplit(String log) {
        // Each split closes the previous section and opens one named after itself. That section
        // stays open until the next split or dump.
        Trace.endSection();
        Trace.beginSection(log);
        // 1048576 bytes is 2^20, one MiB. For example, 52428800 bytes is logged as 50.00.
        double allocated = (double) Debug.getNativeHeapAllocatedSize() / 1048576;
        double available = (double) Debug.getNativeHeapSize() / 1048576;
        double free = (double) Debug.getNativeHeapFreeSize() / 1048576;
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        splits.add(log + " \n Allocated " + df.format(allocated) + "Mb free" + df.format(free) +
                "Mb total " + df.format(available));
        // One timestamp is recorded per split, so index n in timestamps matches index n in splits.
        timestamps.add(SystemClock.elapsedRealtime());
    }

    /**
     * Print all accumulated splits and clear the list
     */
    public final void dump() {
        // This closes the section opened by the most recent addSplit.
        Trace.endSection();
        int index = 0;
        for (String item : splits) {
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String itemTextTimings = item;
            // The first split has no duration. Every later split shows the gap from the one
            // before, so timestamps 1000 and 1250 log "250ms".
            if (index > 0) {
                long timeInMillis = timestamps.get(index);
                long previousTime = timestamps.get(index - 1);
                itemTextTimings = itemTextTimings + " " + (timeInMillis -
                        previousTime) + "ms";
            }
            LogUtils.debug(tag, itemTextTimings);
            index = nextIndex;
        }
        long time = SystemClock.elapsedRealtime();
        Object obj = CollectionsKt.first(timestamps);
        time -= ((Number) obj).longValue();
        String totaltime = "Total time " + time + "ms";
        LogUtils.debug(tag, totaltime);
        // Both lists are cleared together so their indexes stay aligned for the next run.
        splits.clear();
        timestamps.clear();
    }
}
