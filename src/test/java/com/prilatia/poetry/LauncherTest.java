/*
 * Launches MainActivity under Robolectric against the stubbed API, and checks when its tab pages
 * appear and which one is shown. The first test clears startup state kept in statics by earlier
 * tests. It then shows that no page exists until the startup requests for config, behavior config,
 * navigation config and user info have been answered. The second test switches pages through bar
 * taps, EventBus messages and PageNavigator, and reads the visible page through shown().
 */
package com.prilatia.poetry;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.liquid.box.message.MessageEvent;
import com.prilatia.poetry.home.answer.AnswerFragment;
import com.prilatia.poetry.home.me.PersonFragment;
import com.prilatia.poetry.home.task.TaskFragmentSingle;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.config.AppConfig;
import app.config.PageNavigator;
import app.config.TabIndexManager;
import app.config.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start and the tab switching. */
@RunWith(AppTestRunner.class)
public class LauncherTest {

    /**
     * Kept so tearDown can pause, stop and destroy the activity each test built.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        Api.settle();
        // Static tab list, cleared so tabs from an earlier activity are not reused.
        TabIndexManager.tabItems.clear();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        Api.reset();
        // Static flag the first test sets to 1 through config, put back to 0.
        AppConfig.hideCgTaskFlag = 0;
    }

    @Test
    public void startMakesAPagePerTabOnceConfigAndUserHaveAnswered() throws Exception {
        Field loading = TabIndexManager.class.getDeclaredField("loading");
        loading.setAccessible(true);
        ((AtomicBoolean) loading.get(null)).set(false); // a former test's application asked already
        Field userId = UserInfo.class.getDeclaredField("userId");
        userId.setAccessible(true);
        userId.set(UserInfo.getInstance(), ""); // a new user: the user's answer logs in
        Field listeners = UserInfo.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(UserInfo.getInstance())).clear(); // pages of former tests' activities
        // All false, so the pages wait for the answers to the startup requests sent below.
        AppConfig.configEnded = AppConfig.behaviorConfigEnded = UserInfo.getInstance().refreshEnded = false;
        Api.reset();
        String config = new String(Files.readAllBytes(Paths.get("stubs/api/ent/config.json")), StandardCharsets.UTF_8);
        // The config stub is served with hide_cg_task_flag set to 1, and the page and tab checks
        // below run under that value.
        Api.put("ent/config", config.replace("\"hide_cg_task_flag\": 0", "\"hide_cg_task_flag\": 1"));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
        // Running the application's onCreate again sends the startup requests; pages appear only
        // after they are answered.
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(Api.await(() -> !activity.getSupportFragmentManager().getFragments().isEmpty()));
        // The trailing space keeps a path from matching a longer path that starts with it.
        for (String path : new String[]{"/ent/config ", "/ent/behaviors/config ", "/ent/navigation_config ", "/ent/user/info "}) {
            assertTrue(path, Api.requests().contains(path));
        }
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertEquals(AnswerFragment.class, pages.get(0).getClass());
        assertEquals(TaskFragmentSingle.class, pages.get(1).getClass());
        assertEquals(PersonFragment.class, pages.get(2).getClass());
        assertEquals("任务", ((TextView) bar().getChildAt(1)).getText().toString());
        assertEquals(0, shown());
        assertTrue(Api.await(() -> Api.requests().contains("/ent/game/get_question ")));
        Api.settle();
        // Splitting on the path gives 2 parts for one occurrence, so the question was requested
        // exactly once.
        assertEquals(2, Api.requests().split("/ent/game/get_question ").length);
    }

    @Test
    public void barTapsAndPageEventsSwitchPages() {
        controller = Api.launch();
        activity = controller.get();
        bar().getChildAt(1).performClick();
        assertEquals(1, shown());
        // MessageEvent code 2 with a page key switches to that page.
        EventBus.getDefault().post(new MessageEvent(2, "key_my_page"));
        assertEquals(2, shown());
        PageNavigator.navigate("key_answer_page");
        assertEquals(0, shown());
        // Neither key_virus_page with code 2 nor code 6 changes the shown page.
        EventBus.getDefault().post(new MessageEvent(2, "key_virus_page"));
        EventBus.getDefault().post(new MessageEvent(6, "key_my_page"));
        assertEquals(0, shown());
    }

    private ViewGroup bar() {
        // The bar is the second child of the layout root, and its children are the tab buttons in
        // page order.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) root.getChildAt(1);
    }

    /**
     * Returns the index of the one visible page among the first three, or -1 if all are hidden,
     * asserting that no second page is visible.
     */
    private int shown() {
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        int shown = -1;
        for (int i = 0; i < 3; i++) { // Glide adds a page-less fragment after them
            if (!pages.get(i).isHidden()) {
                assertEquals(-1, shown);
                shown = i;
            }
        }
        return shown;
    }
}
