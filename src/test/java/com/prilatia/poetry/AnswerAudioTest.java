/*
 * Tests MediaPlayerManager through ShadowMediaPlayer: the question audio following the activity
 * lifecycle, tab switches and question refresh; the manager's own replay, listener, stop and
 * offline rules; and the case where a lucky box status keeps the audio from starting. Each clip
 * URL is registered with a known duration before every test so that its players can reach STARTED.
 * state() reads the shadow state of whichever player the manager holds at that moment, so waits
 * keep working after the manager swaps players. tearDown releases the singleton manager, clears
 * its listener and resets the static luckyDrawPop so that no test carries state into the next.
 */
package com.prilatia.poetry;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.liquid.box.BaseApplication;
import com.liquid.box.message.AnswerRefreshMessageEvent;
import com.prilatia.poetry.home.answer.AnswerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.AppConfig;
import app.config.MediaPlayerManager;
import app.config.SpUtil;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The question audio through MediaPlayerManager; the lucky box status holds it back. */
@RunWith(AppTestRunner.class)
public class AnswerAudioTest {

    private static final String URL = "https://api.example/media/1001.mp3";
    private static final String URL2 = "https://api.example/media/1002.mp3";
    // Long enough that the page's animations, which move the fake clock while a test waits, never
    // let a clip end and replay in the middle of a test.
    private static final int CLIP_MILLIS = 60_000;

    private ActivityController<MainActivity> controller;
    private final MediaPlayerManager manager = MediaPlayerManager.getInstance();

    @Before
    public void setUp() {
        Api.settle();
        // With this flag false, the first-entry flow covered in AnswerNoticesTest does not run, so
        // its dialogs stay out of the way.
        SpUtil.putBoolean("file_user_data", "is_first_enter_home", false);
        // Releases any player left by an earlier test before the clips are registered, because the
        // manager is a shared instance.
        manager.release();
        // Duration CLIP_MILLIS and a preparation delay of 0, so a prepared player starts without
        // waiting on the clock.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(CLIP_MILLIS, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL2), new ShadowMediaPlayer.MediaInfo(CLIP_MILLIS, 0));
    }

    @After
    public void tearDown() throws Exception {
        // Null when the test has already destroyed the activity itself.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        manager.release();
        // The listener is set on the shared instance and would otherwise keep counting in later
        // tests.
        manager.setCompletionListener(null);
        Api.reset();
        AppConfig.luckyDrawPop = 0;
    }

    @Test
    public void questionAudioPlaysPausesResumesStopsForTheNextAndIsReleased() throws Exception {
        start();
        assertTrue(Api.await(() -> state() == State.STARTED));
        // Kept so the test can check later that a refresh releases this player rather than reusing
        // it.
        MediaPlayer first = manager.player;
        assertEquals(DataSource.toDataSource(URL), shadowOf(first).getDataSource());

        controller.pause();
        assertTrue(Api.await(() -> state() == State.PAUSED));
        controller.resume();
        assertTrue(Api.await(() -> state() == State.STARTED));

        // Showing another tab pauses the audio; returning to tab 0 starts it again.
        controller.get().select(1);
        assertTrue(Api.await(() -> state() == State.PAUSED));
        controller.get().select(0);
        assertTrue(Api.await(() -> state() == State.STARTED));

        // Serves a question whose audio is URL2, so the refresh below must move to a new clip.
        Api.put("ent/game/get_question", new String(Files.readAllBytes(Paths.get("stubs/api/ent/game/get_question.json")), "UTF-8")
                .replace("1001.mp3", "1002.mp3"));
        answer().onMessageEvent(new AnswerRefreshMessageEvent(1));
        // END in the shadow means the first player was released before the next clip.
        assertTrue(Api.await(() -> shadowOf(first).getState() == State.END));
        // Moves the main looper's clock 600 ms so that work posted with a delay gets to run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(Api.await(() -> manager.player != null && state() == State.STARTED));
        assertNotSame(first, manager.player);
        MediaPlayer second = manager.player;

        controller.pause().stop().destroy();
        controller = null;
        // Destroying the page releases the current player, clears the manager's player and sets
        // its state to 0.
        assertTrue(Api.await(() -> shadowOf(second).getState() == State.END));
        assertNull(manager.player);
        assertEquals(0, manager.state);
    }

    @Test
    public void managerReplaysOnCompletionTellsTheListenerAndHoldsWhenPausedStoppedOrOffline() {
        assertTrue(Api.await(() -> manager.player == null));
        AtomicInteger finished = new AtomicInteger();
        manager.setCompletionListener(finished::incrementAndGet);
        // An empty URL creates no player at all.
        manager.playUrl("");
        Api.settle();
        assertNull(manager.player);

        manager.playUrl(URL);
        assertTrue(Api.await(() -> state() == State.STARTED));
        // Advancing by exactly one clip length completes the clip: the listener is told once and
        // the same clip starts again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(CLIP_MILLIS));
        assertTrue(Api.await(() -> finished.get() == 1 && state() == State.STARTED));

        manager.pause();
        assertEquals(State.PAUSED, state());
        // A completion that arrives while paused still reaches the listener (count 2), but the
        // player stays PAUSED instead of replaying.
        manager.onCompletion(manager.player);
        Api.settle();
        assertEquals(2, finished.get());
        assertEquals(State.PAUSED, state());

        MediaPlayer player = manager.player;
        // stop releases the player: the field becomes null and the old player reaches END.
        manager.stop();
        assertTrue(Api.await(() -> manager.player == null));
        assertEquals(State.END, shadowOf(player).getState());
        // play with no player does not create one and leaves state at 4.
        manager.play();
        assertEquals(4, manager.state);

        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, playUrl creates no player.
        shadowOf(cm).setActiveNetworkInfo(null);
        manager.playUrl(URL2);
        Api.settle();
        assertNull(manager.player);

        // the sounds' player stops at once, is released, and the next sound gets a new one
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MILLIS, 0));
        // A second instance from getPlayerInstance plays the raw sounds.
        MediaPlayerManager sounds = MediaPlayerManager.getPlayerInstance();
        sounds.playRawResource(BaseApplication.getContext(), R.raw.right);
        MediaPlayer sound = sounds.player;
        assertTrue(Api.await(() -> shadowOf(sound).getState() == State.STARTED));
        sounds.stop();
        // Unlike manager.stop above, stop on this instance leaves its player STOPPED, and only
        // release moves it to END.
        assertEquals(State.STOPPED, shadowOf(sound).getState());
        sounds.release();
        assertEquals(State.END, shadowOf(sound).getState());
        sounds.playRawResource(BaseApplication.getContext(), R.raw.right);
        // After release, the next sound plays on a new player.
        assertTrue(Api.await(() -> sounds.player != sound && shadowOf(sounds.player).getState() == State.STARTED));
    }

    @Test
    public void anOpenableLuckyBoxHoldsTheAudioBack() throws Exception {
        // With luckyDrawPop at 1, starting the page posts lucky_box_info.
        AppConfig.luckyDrawPop = 1;
        String boxes = new String(Files.readAllBytes(Paths.get("stubs/api/ent/reward/lucky_box_info.json")), "UTF-8");
        // The regex turns a button_status of 1 or 2 into 0; with 0 the audio still starts.
        Api.put("ent/reward/lucky_box_info", boxes.replaceAll("\"button_status\": [12]", "\"button_status\": 0"));
        start();
        assertTrue(Api.await(() -> state() == State.STARTED));
        assertTrue(Api.requests().contains("POST /ent/reward/lucky_box_info"));
        controller.pause().stop().destroy();
        assertTrue(Api.await(() -> manager.player == null));

        // Serves the stub's own button_status again, and with that status the refresh below never
        // starts the audio.
        Api.put("ent/reward/lucky_box_info", boxes);
        start();
        // The next question is asked once the box's status is in, so its audio is held back.
        int mark = Api.requests().length();
        answer().onMessageEvent(new AnswerRefreshMessageEvent(1));
        assertTrue(Api.await(() -> Api.requests().indexOf("/ent/game/get_question ", mark) >= 0));
        Api.settle();
        // Even after settling and moving the clock past any delayed start, no player exists.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        Api.settle();
        assertNull(manager.player);
    }

    private void start() {
        controller = Api.launch();
        // Waits until the answer header shows, which happens only once a question has loaded.
        assertTrue(Api.await(() -> answer().getView().findViewById(R.id.layout_answer_head).getVisibility() == View.VISIBLE));
        Api.settle();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private State state() {
        MediaPlayer player = manager.player;
        // Null when the manager has no player, so a wait that compares against a State just stays
        // false.
        return player == null ? null : shadowOf(player).getState();
    }

    private AnswerFragment answer() {
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AnswerFragment) {
                return (AnswerFragment) fragment;
            }
        }
        // Fails clearly when the answer fragment is not attached.
        throw new AssertionError("no answer page");
    }
}
