/*
 * Tests what the answer page shows on first entry and what a question's flags bring up, using the
 * AnswerTab helpers to start the page, wait for dialogs and read text. An invite code on the
 * clipboard is trimmed and submitted once, then the new-user dialog leads to the guide, and on a
 * later start neither the submit nor the dialogs come back. Question fields turn on the
 * evaluation, friends, lucky phone, big extract and novice notices, and the continuous-win badge
 * follows AppConfig.continuousFlag. tearDown puts continuousFlag back to "d", the value that hides
 * the badge.
 */
package com.prilatia.poetry;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liquid.box.BaseApplication;
import com.liquid.box.message.AnswerRefreshMessageEvent;
import com.prilatia.poetry.home.answer.PhoneFragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.config.AppConfig;
import app.config.PageNavigator;
import app.config.SpUtil;

import static com.prilatia.poetry.AnswerTab.awaitDialog;
import static com.prilatia.poetry.AnswerTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-entry invite flow and the notices a question brings. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AnswerNoticesTest {

    @Before
    public void setUp() {
        Api.settle();
    }

    @After
    public void tearDown() throws Exception {
        AppConfig.continuousFlag = "d";
        Api.reset();
    }

    @Test
    public void clipboardCodeIsSubmittedThenNewUserAndGuideDialogsShowOnce() throws Exception {
        // The spaces around the code are dropped before the submit, which posts AB12.
        clip(" AB12 ");
        AnswerTab.start();
        assertTrue(Api.requests().contains("/ent/invite/share_user_submit {invite_code=AB12}"));
        Dialog newUser = awaitDialog(null, R.id.start);
        assertEquals("诗词达人送你一笔助力金", text(newUser, R.id.user_name));
        assertEquals("闯到第 10 关即可提现", text(newUser, R.id.tips));
        // Closing the new-user dialog opens the guide.
        newUser.findViewById(R.id.start).performClick();
        Dialog guide = awaitDialog(newUser, R.id.tv_task_guide);
        assertEquals("猜对5首诗词即可提现", text(guide, R.id.tv_task_guide));
        guide.findViewById(R.id.right).performClick();
        assertFalse(guide.isShowing());

        // since(mark) then shows only the requests that the second start makes.
        int mark = Api.requests().length();
        AnswerTab.start();
        assertFalse(AnswerTab.since(mark).contains("share_user_submit"));
        // The latest dialog is still the guide, so a second start opens nothing new.
        assertTrue(ShadowDialog.getLatestDialog() == guide);
    }

    @Test
    public void withoutACodeOrWhenTheSubmitFailsTheGuideShowsAlone() throws Exception {
        AnswerTab.start();
        assertFalse(Api.requests().contains("share_user_submit"));
        Dialog guide = awaitDialog(null, R.id.tv_task_guide);

        // A submit that fails with code 0 still lets the guide show.
        Api.put("ent/invite/share_user_submit", "{\"code\":0,\"message\":\"邀请码无效\"}");
        clip("AB12");
        // Turning the first-entry flag back on lets the flow run again on this start.
        SpUtil.putBoolean("file_user_data", "is_first_enter_home", true);
        AnswerTab.start();
        assertTrue(Api.requests().contains("/ent/invite/share_user_submit {invite_code=AB12}"));
        awaitDialog(guide, R.id.tv_task_guide);
    }

    @Test
    public void questionNoticesShowTheirDialogsAndLeadOn() throws Exception {
        JSONObject question = new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs/api/ent/game/get_question.json")), StandardCharsets.UTF_8));
        // Turns every notice on at once, so one start must show all of their dialogs.
        question.getJSONObject("data").put("evaluation_rule", 1).put("show_friends", 1)
                .put("show_lucky_phone_window", true).put("show_big_extract_notice", 1)
                .put("big_extract_notice_msg", "大额提现已开放").put("show_novice_extract", 1);
        Api.put("ent/game/get_question", question.toString());
        MainActivity activity = AnswerTab.start();
        // Exactly one evaluation dialog opens.
        assertEquals(1, count(R.id.evatuation_btn_click1));
        assertEquals("您已猜对诗词 12 首，快去绑定好友提现吧～", text(shown(R.id.img_close), R.id.tv_desc));
        assertEquals("大额提现已开放", text(shown(R.id.tv_notice), R.id.tv_notice));
        // The phone button in the lucky phone dialog starts PhoneFragmentActivity.
        shown(R.id.iv_phone_btn).findViewById(R.id.iv_phone_btn).performClick();
        assertEquals(PhoneFragmentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The right button on the reward dialog leaves the answer page hidden once the looper has
        // run.
        shown(R.id.iv_reward_bg).findViewById(R.id.right).performClick();
        AnswerTab.idle(10);
        assertTrue(AnswerTab.page(activity).isHidden());

        // Navigating to the answer page adds an overlay as the decor view's second child; tapping
        // its last child removes the overlay, and the page ends up hidden again.
        PageNavigator.navigate("key_answer_page");
        ViewGroup overlay = (ViewGroup) ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(1);
        overlay.getChildAt(overlay.getChildCount() - 1).performClick();
        assertNull(overlay.getParent());
        AnswerTab.idle(10);
        assertTrue(AnswerTab.page(activity).isHidden());

        // A refresh brings up more dialogs holding img_close, yet the evaluation dialog still
        // appears only once.
        EventBus.getDefault().post(new AnswerRefreshMessageEvent(1));
        int tips = count(R.id.img_close);
        assertTrue(Api.await(() -> count(R.id.img_close) > tips));
        assertEquals(1, count(R.id.evatuation_btn_click1));
    }

    @Test
    public void continuousWinBadgeFollowsTheFlag() throws Exception {
        MainActivity activity = AnswerTab.start();
        View page = AnswerTab.page(activity).getView();
        TextView badge = page.findViewById(R.id.tv_paird_count);
        // The badge text and the tip its tap opens come from the stub's continuous-win count of 3.
        assertEquals("连对x3", badge.getText().toString());
        page.findViewById(R.id.layout_paird_bg).performClick();
        assertEquals("已连续答对3首，连对5首可额外获得0.5元红包", text(ShadowDialog.getLatestDialog(), R.id.tv_info));

        JSONObject question = new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs/api/ent/game/get_question.json")), StandardCharsets.UTF_8));
        // An empty continuous_win shows zero, with a space in the badge text.
        question.getJSONObject("data").put("continuous_win", "");
        Api.put("ent/game/get_question", question.toString());
        EventBus.getDefault().post(new AnswerRefreshMessageEvent(1));
        assertTrue(Api.await(() -> badge.getText().toString().equals("连对x 0")));
        // With the flag at "d", the next refresh hides both the badge and its background.
        AppConfig.continuousFlag = "d";
        EventBus.getDefault().post(new AnswerRefreshMessageEvent(1));
        assertTrue(Api.await(() -> badge.getVisibility() == View.GONE));
        assertEquals(View.GONE, page.findViewById(R.id.layout_paird_bg).getVisibility());
    }

    private static void clip(String text) {
        ((ClipboardManager) BaseApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("code", text));
    }

    /** The showing dialog that holds the view id. */
    private static Dialog shown(int id) {
        // The shown list can also hold dialogs that were dismissed, so isShowing picks out the one
        // still open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog with " + id);
    }

    private static int count(int id) {
        // Counts every dialog ever shown that holds the id, whether or not it is still open, so a
        // second dialog of one kind raises the count.
        return (int) ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.findViewById(id) != null).count();
    }
}
