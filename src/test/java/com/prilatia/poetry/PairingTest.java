/*
 * Tests pairing questions. Before each test, the stubbed get_question answer from disk is
 * rewritten to play_flag 1, with a fixed set of two left and two right items, and then the answer
 * tab is opened. connect() taps a left item and then a right item, found by their text. The tests
 * check the selected pairs, the result animation, the poem lines shown in the header, the result
 * dialog and the submit_answer request. AnswerTab helpers start the activity, advance time, wait
 * for dialogs and cut the request log from a mark.
 */
package com.prilatia.poetry;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.prilatia.poetry.customview.connectingView.connectingView.ConnectingView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static com.prilatia.poetry.AnswerTab.awaitDialog;
import static com.prilatia.poetry.AnswerTab.since;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Pairing questions (play_flag 1) on the ConnectingView. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PairingTest {

    /**
     * Left items a and b have index 0 and 1; right items c and d have index 1 and 0. Connecting
     * left 0 to right 1 (a to d) and left 1 to right 0 (b to c) is what gets submitted as
     * ["ad","bc"] and shows the right animation.
     */
    private static final String PAIRS = "{\"left\":[{\"answer_id\":\"a\",\"answer_name\":\"低头\",\"index\":0},"
            + "{\"answer_id\":\"b\",\"answer_name\":\"举头\",\"index\":1}],"
            + "\"right\":[{\"answer_id\":\"c\",\"answer_name\":\"望明月\",\"index\":1},"
            + "{\"answer_id\":\"d\",\"answer_name\":\"思故乡\",\"index\":0}]}";

    @Before
    public void setUp() throws Exception {
        Api.settle();
        // The path is relative to the working directory. Only play_flag, show_novice_draw and
        // play_answer_list are changed, and the rest of the stub answer is kept.
        JSONObject question = new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs/api/ent/game/get_question.json")), StandardCharsets.UTF_8));
        question.getJSONObject("data").put("play_flag", 1).put("show_novice_draw", 0)
                .put("play_answer_list", new JSONObject(PAIRS));
        Api.put("ent/game/get_question", question.toString());
    }

    @After
    public void tearDown() throws Exception {
        Api.reset();
    }

    @Test
    public void connectedPairsAreVerifiedAnimatedHighlightedAndSubmitted() throws Exception {
        MainActivity activity = AnswerTab.start();
        View page = AnswerTab.page(activity).getView();
        ConnectingView pairs = page.findViewById(R.id.connect_view);
        assertEquals(View.VISIBLE, pairs.getVisibility());
        // texts() joins the visible texts of all children with "|", so the two left names come
        // before the two right names.
        assertEquals("低头|举头|望明月|思故乡|", AnswerTab.texts(pairs));
        LottieAnimationView result = page.findViewById(R.id.lottie_right);
        // The log length marks a point, so since(mark) returns only the requests sent after it.
        int mark = Api.requests().length();

        connect(pairs, 0, 1);
        // The selection map goes from left position to right position, so connect(0, 1) gives
        // {0=1}.
        assertEquals("{0=1}", pairs.getSelectedPairs().toString());
        connect(pairs, 1, 0);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals("images_right", result.getImageAssetsFolder());
        assertTrue(Api.await(() -> result.getComposition() != null));
        // Time is moved on so the animation can end; the header list then shows the two lines made
        // by the correct pairs.
        AnswerTab.idle(2000);
        RecyclerView header = page.findViewById(R.id.recyvlerview);
        assertTrue(Api.await(() -> AnswerTab.texts(header).contains("低头思故乡，|举头望明月。|")));
        AnswerTab.idle(1500);
        Dialog right = awaitDialog(null, R.id.tv_get_reward);
        // Each submitted id joins the left answer_id and the right answer_id of a pair.
        assertTrue(since(mark).contains("/ent/game/submit_answer {question_id=1001, answer_id=[\"ad\",\"bc\"]}"));

        AnswerTab.idle(3000);
        right.findViewById(R.id.tv_get_reward).performClick();
        // Tapping the reward button loads the next question, which clears the selection and
        // rebuilds the four items.
        assertTrue(Api.await(() -> pairs.getSelectedPairs().isEmpty() && pairs.getChildCount() == 4));
        int next = Api.requests().length();
        connect(pairs, 0, 1);
        // Right 1 is already joined to left 0, so connecting left 1 to it takes it over and the
        // map keeps only {1=1}.
        connect(pairs, 1, 1);
        assertEquals("{1=1}", pairs.getSelectedPairs().toString());
        connect(pairs, 0, 0);
        // Left 0 to right 0 (a to c) fills both pairs wrongly, so the result animation switches to
        // the error folder.
        assertEquals("images_error", result.getImageAssetsFolder());
        connect(pairs, 0, 1);
        // The last tap leaves the completed wrong selection as it was, and that selection is what
        // gets submitted, as ["ac","bd"].
        assertEquals("{0=0, 1=1}", pairs.getSelectedPairs().toString());
        AnswerTab.idle(2000);
        awaitDialog(right, R.id.tv_get_reward);
        assertTrue(since(next).contains("answer_id=[\"ac\",\"bd\"]}"));
    }

    @Test
    public void aPageWhoseViewIsMadeAgainStillVerifiesSubmitsAndLeadsOn() throws Exception {
        MainActivity activity = AnswerTab.start();
        Fragment answer = AnswerTab.page(activity);
        activity.getSupportFragmentManager().beginTransaction().detach(answer).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(answer).commitNow();
        ConnectingView pairs = answer.getView().findViewById(R.id.connect_view);
        assertTrue(Api.await(() -> pairs.getChildCount() == 4));
        Api.settle();
        int mark = Api.requests().length();
        connect(pairs, 0, 1);
        connect(pairs, 1, 0);
        AnswerTab.idle(3500);
        Dialog right = awaitDialog(null, R.id.tv_get_reward);
        assertTrue(since(mark).contains("/ent/game/submit_answer {question_id=1001, answer_id=[\"ad\",\"bc\"]}"));
        AnswerTab.idle(3000);
        right.findViewById(R.id.tv_get_reward).performClick();
        assertTrue(Api.await(() -> since(mark).contains("/ent/game/get_question ")));
    }

    /**
     * Left names come first and right names after them, so right position r is NAMES[2 + r].
     */
    private static final String[] NAMES = {"低头", "举头", "望明月", "思故乡"};

    /** Taps the left item, then the right item (taps bring an item to the front, so they are found by text). */
    private static void connect(ConnectingView pairs, int left, int right) {
        item(pairs, NAMES[left]).performClick();
        item(pairs, NAMES[2 + right]).performClick();
    }

    /**
     * Matches a child whose joined text equals the name plus "|", and throws an AssertionError
     * with the name when no child matches.
     */
    private static View item(ConnectingView pairs, String name) {
        for (int i = 0; i < pairs.getChildCount(); i++) {
            if (AnswerTab.texts(pairs.getChildAt(i)).equals(name + "|")) {
                return pairs.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }
}
