/*
 * Launches MainActivity before each test and calls RedRequestApi's static requests against stubbed
 * endpoints. Each test checks the fields in the request log, the dialog or toast shown, and
 * whether the callback runs. Answers with code 0 are set with Api.put to check that the callback
 * is skipped or gets the server message. Pointing the api.base property at a closed local port
 * produces a transport error.
 */
package com.prilatia.poetry;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.config.RedRequestApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** RedRequestApi's red-pack dialog, ad reward and lucky draw requests. */
@RunWith(AppTestRunner.class)
public class RedRequestApiTest {

    /**
     * Created in setUp and taken through pause, stop and destroy in tearDown, before the stubs are
     * reset.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        Api.settle();
        // The settle calls around the launch finish the startup requests, so the request log and
        // dialogs checked later come from the test itself.
        controller = Api.launch();
        Api.settle();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        Api.reset();
    }

    @Test
    public void adDialogDataShowsTheRedPackDialogBeforeTheCallbackGetsTheText() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        AtomicReference<Dialog> shown = new AtomicReference<>();
        // The latest dialog is captured inside the callback, which shows the red-pack dialog is
        // already showing by the time the text arrives.
        RedRequestApi.requestAdDialogData(3, text -> {
            shown.set(ShadowDialog.getLatestDialog());
            result.set(text);
        });
        assertTrue(Api.await(() -> result.get() != null));
        assertTrue(result.get().contains("\"strTitleInfo\": \"恭喜获得红包\""));
        // The index given to the call is sent as "index", together with if_video=0.
        assertTrue(Api.requests(), Api.requests().contains("/ent/tasks/small_extract {if_video=0, index=3}"));
        assertTrue(shown.get().isShowing());
        assertEquals("看视频3-5倍奖励", ((TextView) shown.get().findViewById(R.id.go_next)).getText().toString());
        // The dialog also logs a tracking event under the BoxTracker tag, with dialogType set to
        // redPackDialog.
        assertTrue(logged("b_show_reward_dialog ", "dialogType=redPackDialog"));
        shown.get().dismiss();

        result.set(null);
        // With code 0, neither the callback nor a new dialog should happen. The test waits for
        // index=4 in the log and then settles, so a late callback would have had time to run.
        Api.put("ent/tasks/small_extract", "{\"code\":0,\"message\":\"\"}");
        RedRequestApi.requestAdDialogData(4, result::set);
        assertTrue(Api.await(() -> Api.requests().contains("index=4")));
        Api.settle();
        assertNull(result.get());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adRewardShowsTheRewardToastAndCallsBackOnlyOnCodeOne() throws Exception {
        AtomicInteger rewarded = new AtomicInteger();
        // The four arguments appear in the request as ad_type, task_order_num, task_level and
        // question_id, in that order.
        RedRequestApi.addAdReward("small_extract", "1", "12", "1001", rewarded::incrementAndGet);
        assertTrue(Api.await(() -> rewarded.get() == 1));
        assertTrue(Api.requests(), Api.requests().contains(
                "/ent/tasks/ad_reward {ad_type=small_extract, task_order_num=1, task_level=12, question_id=1001}"));
        // The reward toast uses a custom view; its amount text comes from the stubbed ad_reward
        // answer.
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("+0.60元", ((TextView) toast.findViewById(R.id.tv_reward_gold)).getText().toString());
        assertEquals("看视频奖励已到账", ((TextView) toast.findViewById(R.id.tv_desc)).getText().toString());

        // The toast count is taken before the code 0 request, to prove that this request shows no
        // toast.
        int toasts = ShadowToast.shownToastCount();
        Api.put("ent/tasks/ad_reward", "{\"code\":0,\"message\":\"已领取\"}");
        RedRequestApi.addAdReward("task", "2", "10", "", rewarded::incrementAndGet);
        assertTrue(Api.await(() -> Api.requests().contains("ad_type=task")));
        Api.settle();
        assertEquals(1, rewarded.get());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void luckyDrawCallsBackWithTheResultTheServerMessageOrTheTransportError() throws Exception {
        List<String> calls = new ArrayList<>();
        // Each call is recorded as a string, so one list holds the order and the contents of both
        // success and failure calls.
        RedRequestApi.LuckyDrawCallback callback = new RedRequestApi.LuckyDrawCallback() {
            @Override
            public void onDrawResult(int rotaryIndex, int nextIndex, String txType, String txReward) {
                calls.add(rotaryIndex + "," + nextIndex + "," + txType + "," + txReward);
            }

            @Override
            public void onFailure(String msg) {
                calls.add("failure " + msg);
            }
        };
        RedRequestApi.requestLuckyDraw(4, callback);
        assertTrue(Api.await(() -> calls.size() == 1));
        // The four values come from the stubbed lucky_draw answer, in the order rotaryIndex,
        // nextIndex, txType, txReward.
        assertEquals("2,15,cash,0.3", calls.get(0));
        assertTrue(Api.requests().contains("/ent/reward/lucky_draw {level=4}"));

        // With code 0, the server's message goes to onFailure unchanged.
        Api.put("ent/reward/lucky_draw", "{\"code\":0,\"message\":\"今日次数已用完\"}");
        RedRequestApi.requestLuckyDraw(5, callback);
        assertTrue(Api.await(() -> calls.size() == 2));
        assertEquals("failure 今日次数已用完", calls.get(1));

        // The finally block puts api.base back even when the wait fails, so later requests reach
        // the stubs again; nothing listens on port 1 on the loopback address, so the connection
        // fails.
        String base = System.getProperty("api.base");
        System.setProperty("api.base", "http://127.0.0.1:1");
        try {
            RedRequestApi.requestLuckyDraw(6, callback);
            assertTrue(Api.await(() -> calls.size() == 3));
        } finally {
            System.setProperty("api.base", base);
        }
        // A transport error reaches onFailure as a message that begins with "onError".
        assertTrue(calls.get(2), calls.get(2).startsWith("failure onError"));
    }

    /**
     * Scans the logs captured for the BoxTracker tag for an entry that starts with the event name
     * and contains the parameter.
     */
    private static boolean logged(String event, String param) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BoxTracker")) {
            if (item.msg.startsWith(event) && item.msg.contains(param)) {
                return true;
            }
        }
        return false;
    }
}
