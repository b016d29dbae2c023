// Stand-in for the Flurry analytics SDK's FlurryAgent: sessions and events are only written to
// the log (tag "FlurryAgent").
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static void onStartSession(Context context) {
        Log.i(TAG, "start session: " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "end session: " + context.getClass().getSimpleName());
    }

    public static void logEvent(String eventName) {
        Log.i(TAG, "event: " + eventName);
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        Log.i(TAG, "event: " + eventName + " " + parameters);
    }

    public static class Builder {

        /**
         * This only logs the key, whereas the Flurry SDK's build initializes the agent with it.
         */
        public void build(Context context, String apiKey) {
            Log.i(TAG, "init with key " + apiKey);
        }
    }
}
