// Stand-in for the outside analytics SDK BoxTracker (not served here): logs each event with its parameters.
package com.liquid.stat.boxtracker.core;

import android.util.Log;

import java.util.Map;

public class BoxTracker {
    private static final String TAG = "BoxTracker";

    // page entry
    public static void a(String page, Map<String, String> data) {
        Log.i(TAG, "b_entry_page act_page=" + page + " " + data);
    }

    // page leave
    public static void a(Map<String, String> data) {
        Log.i(TAG, "b_leave_page " + data);
    }

    // event
    public static void b(String event, Map<String, String> data) {
        Log.i(TAG, event + " " + data);
    }
}
