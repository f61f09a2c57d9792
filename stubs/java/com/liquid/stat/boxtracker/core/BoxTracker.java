// Stand-in for the outside analytics SDK BoxTracker (not served here): logs each event with its parameters.
package com.liquid.stat.boxtracker.core;

import android.util.Log;

import java.util.Map;

public class BoxTracker {
    private static final String TAG = "BoxTracker";

    public static void enterPage(String page, Map<String, String> data) {
        Log.i(TAG, "b_entry_page act_page=" + page + " " + data);
    }

    public static void leavePage(Map<String, String> data) {
        Log.i(TAG, "b_leave_page " + data);
    }

    public static void onEvent(String event, Map<String, String> data) {
        Log.i(TAG, event + " " + data);
    }
}
