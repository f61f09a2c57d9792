/*
 * Drives MainActivity's answer tab against the stub API server and checks the result dialogs that
 * DialogHelper.showAnswerResult builds. The first two tests go end to end: tapping an option posts
 * submit_answer, and the dialog buttons lead to reward, revive or next-question requests, read
 * back through since(mark) slices of the request log. The other two call showAnswerResult directly
 * with entities built from the shipped submit_answer stub, varying is_right, dialogType and the
 * static AppConfig flags, and record what the callback reports. Every test changes shared static
 * state, so tearDown puts back api.base, the ad completion switch, the flags and the stub replies.
 */
package com.prilatia.poetry;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.liquid.union.sdk.UnionRewardVideoAd;
import com.prilatia.poetry.home.answer.entity.AnswerEntity;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.config.DialogHelper;

import static com.prilatia.poetry.AnswerTab.awaitDialog;
import static com.prilatia.poetry.AnswerTab.idle;
import static com.prilatia.poetry.AnswerTab.since;
import static com.prilatia.poetry.AnswerTab.tapOption;
import static com.prilatia.poetry.AnswerTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Answering, the result dialogs by type and flags, and where their buttons lead. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AnsweringTest {

    /**
     * A submit_answer reply with is_right 0 and dialogType 1; the test puts it in place so that a
     * tap brings up the wrong-answer dialog holding iv_paird_end and ib_watch_ad.
     */
    private static final String WRONG = "{\"code\":1,\"data\":{\"is_right\":0,\"music_id\":\"1001\",\"bottom_desc\":\"\","
            + "\"dialog_info\":{\"dialogType\":1,\"strMessageInfo\":\"复活可继续闯关\",\"pBtnsInfo\":{\"desc\":\"看视频复活\",\"descs\":\"下一首\"}}}}";

    /**
     * The api.base value seen at setUp; one test points api.base at a port with no server, so
     * tearDown must restore it or later requests would fail.
     */
    private String base;
    /**
     * The callback's events in order; assertions compare its toString, such as "[next, next,
     * coins, next]".
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Maps each DialogHelper event to a short tag: revive, coins, double or next.
     */
    private final DialogHelper.AnswerCallback callback = new DialogHelper.AnswerCallback() {
        public void onRewardEarned() {
            calls.add("revive");
        }

        public void onRewardSkipped() {
            calls.add("coins");
        }

        public void onVideoFinished() {
            calls.add("double");
        }

        public void onContinue() {
            calls.add("next");
        }
    };

    /**
     * Runs the main looper for half a second so replies still in flight land before the test reads
     * any state.
     */
    @Before
    public void setUp() {
        base = System.getProperty("api.base");
        Api.settle();
    }

    /**
     * Static flags outlive a test, so each goes back to the value the other tests expect;
     * Api.reset restores the stub files and empties the request log.
     */
    @After
    public void tearDown() throws Exception {
        System.setProperty("api.base", base);
        UnionRewardVideoAd.setCompletedForTest(false);
        AppConfig.uiWindowFlag = 0;
        AppConfig.uiWindowFlag2 = 0;
        AppConfig.rewardToastFlag = 0;
        AppConfig.reviewing = 0;
        AppConfig.continuousFlag = "d";
        AppConfig.answerConf = null;
        Api.reset();
    }

    @Test
    public void tapSubmitsAndTheRightDialogPaysCoinsOrDoublesByVideo() throws Exception {
        MainActivity activity = AnswerTab.start();
        // The log length before the tap, so since(mark) holds only the requests made after it.
        int mark = Api.requests().length();
        int sounds = sounds();
        // User info with the balance 35000 replaced by 41000, so the refresh after collecting
        // shows the new value in cash_tv_et.
        String user = new String(Files.readAllBytes(Paths.get("stubs/api/ent/user/info.json")), StandardCharsets.UTF_8);
        Api.put("ent/user/info", user.replace("35000", "41000"));
        tapOption(activity, 0);
        Dialog right = awaitDialog(null, R.id.lay_answer);
        assertTrue(since(mark).contains("/ent/game/submit_answer {question_id=1001, answer_id=1}"));
        assertEquals("+0.30元", text(right, R.id.tv_reward));
        // The right answer plays one sound, and collecting the coins plays a second.
        assertEquals(sounds + 1, sounds());

        idle(3000);
        right.findViewById(R.id.tv_get_reward).performClick();
        assertFalse(right.isShowing());
        // The coin animation shows after collecting and is hidden again within 1.5 s of looper
        // time.
        View coin = AnswerTab.page(activity).getView().findViewById(R.id.lottie_coin);
        assertEquals(View.VISIBLE, coin.getVisibility());
        assertEquals(sounds + 2, sounds());
        idle(1500);
        assertEquals(View.GONE, coin.getVisibility());
        assertEquals("41000", ((android.widget.TextView) activity.findViewById(R.id.cash_tv_et)).getText().toString());
        // After collecting, the next question is fetched with is_relive=0 and question_id=0.
        assertTrue(Api.await(() -> since(mark).contains("/ent/game/get_question {is_relive=0, question_id=0}")));

        int next = Api.requests().length();
        // With the video counted as finished, tapping lay_answer posts the answer_double reward
        // and then fetches the next question.
        UnionRewardVideoAd.setCompletedForTest(true);
        tapOption(activity, 1);
        // Passing the first dialog makes the wait accept only a newer one.
        Dialog twice = awaitDialog(right, R.id.lay_answer);
        assertTrue(since(next).contains("answer_id=2}"));
        twice.findViewById(R.id.lay_answer).performClick();
        assertTrue(Api.await(() -> since(next).contains("/ent/tasks/ad_reward {ad_type=answer_double")
                && since(next).contains("/ent/game/get_question {is_relive=0, question_id=0}")));
        assertTrue(ShadowLog.getLogsForTag("AnswerFragment").stream().anyMatch(item -> item.msg.equals("onJump")));
    }

    @Test
    public void wrongAnswerRevivesAfterAVideoAndFailuresShowTheExceptionDialog() throws Exception {
        MainActivity activity = AnswerTab.start();
        Api.put("ent/game/submit_answer", WRONG);
        int mark = Api.requests().length();
        // A finished video makes ib_watch_ad revive: get_question goes out with is_relive=1 and
        // question_id=1001.
        UnionRewardVideoAd.setCompletedForTest(true);
        tapOption(activity, 2);
        Dialog wrong = awaitDialog(null, R.id.iv_paird_end);
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.iv_paird_end).getVisibility());
        wrong.findViewById(R.id.ib_watch_ad).performClick();
        assertTrue(Api.await(() -> since(mark).contains("/ent/game/get_question {is_relive=1, question_id=1001}")));

        // A skipped video fetches a fresh question with is_relive=0 and shows a toast instead of
        // reviving.
        UnionRewardVideoAd.setCompletedForTest(false);
        int skipped = Api.requests().length();
        tapOption(activity, 2);
        Dialog again = awaitDialog(wrong, R.id.iv_paird_end);
        again.findViewById(R.id.ib_watch_ad).performClick();
        assertTrue(Api.await(() -> since(skipped).contains("/ent/game/get_question {is_relive=0, question_id=0}")));
        assertEquals("跳过视频,复活失败", ShadowToast.getTextOfLatestToast());

        Dialog last = again;
        // Each row holds a submit_answer reply and the dialog title it should cause: a code 0
        // reply shows the server's message, a non-JSON body one title, and null, which points
        // api.base at port 1, the connection failure title.
        for (String[] answer : new String[][]{{"{\"code\":0,\"message\":\"题目已过期\"}", "题目已过期"},
                {"oops", "数据异常"}, {null, "网络异常"}}) {
            if (answer[0] == null) {
                System.setProperty("api.base", "http://127.0.0.1:1");
            } else {
                Api.put("ent/game/submit_answer", answer[0]);
            }
            tapOption(activity, 0);
            // Chaining through last keeps each wait from taking the previous error dialog again.
            Dialog error = awaitDialog(last, R.id.tv_strTitleInfo);
            assertEquals(answer[1], text(error, R.id.tv_strTitleInfo));
            last = error;
        }
        // The base goes back before the retry so the retry reaches the server.
        System.setProperty("api.base", base);
        int retry = Api.requests().length();
        // The exception dialog's button closes it and asks for a fresh question.
        last.findViewById(R.id.ib_watch_ad).performClick();
        assertFalse(last.isShowing());
        assertTrue(Api.await(() -> since(retry).contains("/ent/game/get_question {is_relive=0, question_id=0}")));
    }

    @Test
    public void rightDialogFollowsTheTypeAndTheUiFlags() throws Exception {
        MainActivity activity = AnswerTab.start();
        // Type 3 shows a prompt whose right button hides the answer page and reports onContinue.
        Dialog prompt = show(activity, answer(1, 3));
        assertEquals("恭喜答对", text(prompt, R.id.title));
        prompt.findViewById(R.id.right).performClick();
        idle(10);
        assertTrue(AnswerTab.page(activity).isHidden());
        assertEquals("[next]", calls.toString());

        Dialog questions = show(activity, answer(1, 4));
        // With answerConf set by the config fetched at start, type 4 lists two questions and
        // refuses to pay out until they are answered.
        RecyclerView list = questions.findViewById(R.id.recyclerview_question);
        assertEquals(2, list.getAdapter().getItemCount());
        questions.findViewById(R.id.right).performClick();
        assertEquals("为了向您提供更好的诗词，请您回答问题后领取红包", ShadowToast.getTextOfLatestToast());
        calls.clear();
        questions.findViewById(R.id.left).performClick();
        idle(10);
        assertEquals("[next]", calls.toString());
        // Without answerConf, type 4 shows the guide layout instead of the question list.
        AppConfig.answerConf = null;
        Dialog guide = show(activity, answer(1, 4));
        assertTrue(guide.findViewById(R.id.content_2) != null && guide.findViewById(R.id.recyclerview_question) == null);

        assertEquals("x2.0倍", text(show(activity, answer(1, 11)), R.id.tv_double));
        AppConfig.uiWindowFlag = 0;
        // With both UI flags 0, type 1 shows bottom_desc; uiWindowFlag 1 switches to the layout
        // with lay_answer, and uiWindowFlag2 1 adds ad_img.
        Dialog simple = show(activity, answer(1, 1));
        assertEquals(answer(1, 1).getBottom_desc(), text(simple, R.id.tv_poetry));
        AppConfig.uiWindowFlag = 1;
        Dialog extended = show(activity, answer(1, 1));
        assertTrue(extended.findViewById(R.id.lay_answer) != null && extended.findViewById(R.id.ad_view) == null);
        AppConfig.uiWindowFlag2 = 1;
        assertTrue(show(activity, answer(1, 1)).findViewById(R.id.ad_img) != null);
    }

    @Test
    public void wrongReviewAndSharedRewardDialogs() throws Exception {
        MainActivity activity = AnswerTab.start();
        // continuousFlag "d" shows the error icon and hides iv_paird_end on a type 1 wrong answer.
        AppConfig.continuousFlag = "d";
        Dialog error = show(activity, answer(0, 1));
        assertEquals(View.VISIBLE, error.findViewById(R.id.iv_error_icon).getVisibility());
        assertEquals(View.GONE, error.findViewById(R.id.iv_paird_end).getVisibility());
        AppConfig.uiWindowFlag2 = 1;
        Dialog fail = show(activity, answer(0, 2));
        assertEquals(View.GONE, fail.findViewById(R.id.img_video).getVisibility());
        fail.findViewById(R.id.lay_answer).performClick();
        assertEquals("[next]", calls.toString());

        AppConfig.uiWindowFlag2 = 0;
        AppConfig.uiWindowFlag = 0;
        // rewardToastFlag 1 gives the reward dialog; go_wallet with the video not finished reports
        // one event and shows the skipped-video toast.
        AppConfig.rewardToastFlag = 1;
        Dialog reward = show(activity, answer(1, 1));
        assertEquals("看视频3-5倍奖励", text(reward, R.id.go_next));
        reward.findViewById(R.id.go_wallet).performClick();
        assertTrue(Api.await(() -> calls.size() == 2));
        assertEquals("跳过视频,获取翻倍奖励失败", ShadowToast.getTextOfLatestToast());
        Dialog closed = show(activity, answer(1, 1));
        // The countdown label becomes a button after 4 s; on the right dialog it reports
        // onRewardSkipped and on the wrong one onContinue, which gives the final order of calls.
        idle(4000);
        assertEquals("领奖,开始下一首", text(closed, R.id.tv_time));
        closed.findViewById(R.id.tv_time).performClick();
        Dialog revive = show(activity, answer(0, 1));
        assertEquals("看视频复活", text(revive, R.id.go_next));
        idle(4000);
        revive.findViewById(R.id.tv_time).performClick();
        assertEquals("[next, next, coins, next]", calls.toString());

        // reviewing 1 switches to the plain dialogs that show only the result text; their right
        // button also reports an event, making five.
        AppConfig.reviewing = 1;
        Dialog market = show(activity, answer(1, 1));
        assertTrue(AnswerTab.texts(market.getWindow().getDecorView()).contains("回答正确"));
        market.findViewById(R.id.right).performClick();
        assertTrue(AnswerTab.texts(show(activity, answer(0, 1)).getWindow().getDecorView()).contains("回答错误"));
        assertEquals(5, calls.size());
        Dialog last = ShadowDialog.getLatestDialog();
        // A null answer shows no dialog and reports nothing.
        DialogHelper.showAnswerResult(activity, null, 0, callback);
        assertTrue(ShadowDialog.getLatestDialog() == last && calls.size() == 5);
    }

    /**
     * Fails unless the call puts up a new dialog, then returns that dialog.
     */
    private Dialog show(MainActivity activity, AnswerEntity answer) {
        Dialog old = ShadowDialog.getLatestDialog();
        DialogHelper.showAnswerResult(activity, answer, 0, callback);
        assertTrue(ShadowDialog.getLatestDialog() != old);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the shipped submit_answer stub afresh on each call, so one test's changes to an entity
     * never reach the next; only is_right and dialogType are set.
     */
    private static AnswerEntity answer(int right, int type) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/api/ent/game/submit_answer.json")), StandardCharsets.UTF_8);
        AnswerEntity answer = new Gson().fromJson(new JSONObject(json).getJSONObject("data").toString(), AnswerEntity.class);
        answer.setIs_right(right);
        answer.getDialog_info().setDialogType(type);
        return answer;
    }

    /**
     * Counts the sounds played so far, one per "playUrl file" entry under the mediaPlayer tag.
     */
    private static int sounds() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("mediaPlayer")) {
            count += item.msg.equals("playUrl file") ? 1 : 0;
        }
        return count;
    }
}
