/*
 * Sends analytics events to BoxTracker and, for plain events, also to TCAgent, after adding device
 * and user fields to every parameter map. Page entry and exit go only to BoxTracker.
 */
package app.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.appbox.baseutils.GlobalConfig;
import com.liquid.box.BaseApplication;
import com.liquid.stat.boxtracker.core.BoxTracker;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class TrackReporter {

    /**
     * Any exception, including one from BoxTracker or UserInfo, is swallowed and skips the
     * remaining calls, so the TCAgent report is lost too.
     */
    public static void reportEvent(String event, Map<String, String> data) {
        try {
            if (data == null) {
                data = new HashMap<>();
            }
            addCommonParams(data);
            BoxTracker.onEvent(event, data);
            // Round-trips the map through fastjson text to get the JSONObject that TCAgent takes.
            JSONObject params = JSON.parseObject(JSON.toJSONString(data));
            TCAgent.onEvent(BaseApplication.getHostContext(), event, "", params);
            Logger.log("ReportBoxTracker","eventName=" + event);
        } catch (Exception e) {
        }

    }
    /**
     * Not wrapped in a try, unlike reportEvent, so exceptions from UserInfo or BoxTracker reach
     * the caller.
     */
    public static void reportEntryPage(String event, Map<String, String> data) {
        data = addCommonParams(data);
        BoxTracker.enterPage(event, data);
        Logger.log("ReportBoxTracker","eventName=b_entry_page act_page=" + event);

    }
    public static void reportLeavePage(String event, Map<String, String> data) {
        data = addCommonParams(data);
        // Only the parameters are passed; event appears only in the log line.
        BoxTracker.leavePage(data);
        Logger.log("ReportBoxTracker","eventName=b_leave_page act_page=" + event);

    }


    // Returns the map the parameters went into, a new one when data is null.
    private static Map<String, String> addCommonParams(Map<String, String> data) {
        if (data == null) {
            data = new HashMap<>();
        }
        // Writes into the given map, so a caller passing its own map sees these four keys added,
        // replacing any of the same name. is_travel becomes the text true or false.
        data.put("device_id", GlobalConfig.getInstance().getDeviceId());
        data.put("is_travel", (UserInfo.getInstance().isGuest()) + "");
        data.put("user_id", UserInfo.getInstance().getUserId());
        data.put("gender", UserInfo.getInstance().getGender());
        return data;
    }
}
