/*
 * Checks, through the log Robolectric captures, that page entry and leave events and reported
 * custom events are logged under the BoxTracker tag with the common user fields, and that custom
 * events also reach a second tag in JSON form. find scans BoxTracker messages for the first one
 * with a given prefix, last takes the newest message of a tag, and assertCommon checks a message
 * for each shared field. Because find returns the earliest match in the log, each lookup uses a
 * prefix that names its page.
 */
package com.prilatia.poetry;

import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import app.config.EventParams;
import app.config.TrackReporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** TrackReporter and EventParams reach the BoxTracker and TCAgent stand-ins with the common parameters. */
@RunWith(AppTestRunner.class)
public class AnalyticsTest {

    @Before
    public void setUp() {
        Api.settle();
    }

    @Test
    public void shownPageReportsEntryAndLeaveWithCommonParameters() {
        ActivityController<MainActivity> controller = Api.launch();
        Api.settle();
        assertCommon(find("b_entry_page act_page=p_answer {"));
        // While the answer page is still showing, no leave message exists yet, so find falls back
        // to the empty string.
        assertEquals("", find("b_leave_page"));
        // Walks from the content root to its first child's second child, whose children switch
        // pages: child 1 brings up p_task and child 0 leaves it.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        bar.getChildAt(1).performClick();
        assertCommon(find("b_entry_page act_page=p_task {"));
        bar.getChildAt(0).performClick();
        // Leaving the task page is checked on the ReportBoxTracker tag against the whole message,
        // not a prefix.
        assertTrue(ShadowLog.getLogsForTag("ReportBoxTracker").stream().anyMatch(item -> item.msg.equals("eventName=b_leave_page act_page=p_task")));
        // Only pausing the activity logs the leave event with the full common parameters.
        controller.pause();
        assertCommon(find("b_leave_page {"));
        controller.stop().destroy();
    }

    @Test
    public void eventsReachBothTrackersAndParamsLeaveOutNulls() {
        // buildParams drops null arguments, so five values give three keys; the TreeMap sorts the
        // keys so the string comparison does not depend on map order.
        Map<String, String> params = EventParams.buildParams("m", null, "t", null, "1");
        assertEquals("{act_itemindex=1, act_module=m, to_module=t}", new java.util.TreeMap<>(params).toString());
        TrackReporter.reportEvent("u_test", params);
        String event = last("BoxTracker");
        assertTrue(event, event.startsWith("u_test {") && event.contains("act_module=m"));
        assertCommon(event);
        String tc = last("TCAgent");
        // The second tag gets the event name, an empty label and the parameters as JSON, including
        // the user id.
        assertTrue(tc, tc.startsWith("u_test label= {") && tc.contains("\"act_module\":\"m\"") && tc.contains("\"user_id\":\"10086\""));

        // A null map still reaches both tags, and the BoxTracker message still carries the common
        // fields.
        TrackReporter.reportEvent("u_plain", null);
        assertTrue(last("BoxTracker").startsWith("u_plain {"));
        assertCommon(last("BoxTracker"));
        assertTrue(last("TCAgent").startsWith("u_plain label="));
    }

    private static void assertCommon(String log) {
        for (String part : new String[]{"user_id=10086", "gender=1", "is_travel=false", "device_id="}) {
            assertTrue(log, log.contains(part));
        }
    }

    /**
     * Returns "" rather than null, so a missing message fails the assertions on content instead of
     * throwing.
     */
    private static String find(String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BoxTracker")) {
            if (item.msg.startsWith(start)) {
                return item.msg;
            }
        }
        return "";
    }

    private static String last(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // An empty string when the tag has logged nothing yet.
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }
}
