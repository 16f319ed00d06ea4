// Stand-in for the Flurry analytics agent (not served here): records its start and the events it is sent.
package com.flurry.android;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    public static final List<Pair<String, Map<String, String>>> events = new ArrayList<>();
    public static String apiKey;

    public static void logEvent(String eventId, Map<String, String> parameters) {
        events.add(new Pair<>(eventId, parameters));
    }

    public static class Builder {
        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        public void build(Context context, String key) {
            apiKey = key;
        }
    }
}
