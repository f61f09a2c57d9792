// Stand-in for the outside analytics SDK TCAgent (not served here): logs each event with its parameters.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
        Log.i("TCAgent", eventId + " label=" + label + " " + params);
    }
}
