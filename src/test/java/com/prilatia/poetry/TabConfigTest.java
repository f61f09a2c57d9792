/*
 * Tests TabIndexManager's tab config: fetching it, dropping forbidden tabs, sorting, saving to a
 * file, and falling back to cached or bundled tabs. It also tests how TabFragmentResolver picks a
 * fragment class from AppConfig flags, the position and the tab key. setUp clears the static tab
 * list, the saved TabIndexConfig.txt and the private loading flag, which is reached by reflection.
 * tearDown restores api.base and the three AppConfig flags the tests change. Requests run
 * asynchronously, so tests wait on keys() until the result has been applied.
 */
package com.prilatia.poetry;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.liquid.box.BaseApplication;
import com.prilatia.poetry.home.answer.AnswerFragment;
import com.prilatia.poetry.home.answer.AnswerNewFragment;
import com.prilatia.poetry.home.me.PersonFragment;
import com.prilatia.poetry.home.me.PersonFragment2;
import com.prilatia.poetry.home.task.TaskFragment;
import com.prilatia.poetry.home.task.TaskFragmentNew;
import com.prilatia.poetry.home.task.TaskFragmentSingle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.config.AppConfig;
import app.config.TabFragmentResolver;
import app.config.TabIndexManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The tab config rules of TabIndexManager and TabFragmentResolver. */
@RunWith(AppTestRunner.class)
public class TabConfigTest {

    /**
     * The three entries come out of index order and the middle one is forbidden. The expected
     * result is key_task_page_new followed by key_my_page: sorted by index, with the forbidden one
     * dropped.
     */
    private static final String LIST = "{\"code\":1,\"data\":{\"navigation_list\":["
            + "{\"index\":2,\"navigation_key\":\"key_my_page\",\"navigation_name\":\"我的\"},"
            + "{\"index\":1,\"navigation_key\":\"key_virus_page\",\"navigation_name\":\"病毒\",\"forbid\":1},"
            + "{\"index\":0,\"navigation_key\":\"key_task_page_new\",\"navigation_name\":\"任务\"}]}}";

    /**
     * Holds the api.base value found at start, since two tests point it at a closed port.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = System.getProperty("api.base");
        Api.settle();
        // Some requests leave the flag true, as checked below, so it is set back to false before
        // each test.
        loading().set(false);
        TabIndexManager.tabItems.clear();
        // The saved file would otherwise feed getTabItems and MainActivity in the next test.
        BaseApplication.getContext().getFileStreamPath("TabIndexConfig.txt").delete();
    }

    @After
    public void tearDown() throws Exception {
        Api.reset();
        System.setProperty("api.base", base);
        AppConfig.uiFlag = 0;
        AppConfig.hideCgTaskFlag = 0;
        AppConfig.reviewing = 0;
    }

    @Test
    public void requestSortsDropsForbiddenSavesAndLoadsNextTime() throws Exception {
        Api.put("ent/navigation_config", LIST);
        TabIndexManager.requestTabConfig();
        assertTrue(Api.await(() -> keys().equals("key_task_page_new,key_my_page")));
        File saved = BaseApplication.getContext().getFileStreamPath("TabIndexConfig.txt");
        assertTrue(saved.exists());

        TabIndexManager.tabItems.clear();
        // With the list cleared, getTabItems reads the tabs back from the saved file, in the same
        // order.
        assertEquals("key_task_page_new,key_my_page", names(TabIndexManager.getTabItems()));
    }

    @Test
    public void bundledTabsWhenNothingIsSaved() {
        // With no file saved, loadLocalConfig returns the three bundled tabs.
        assertEquals("key_answer_page,key_task_page,key_my_page", names(TabIndexManager.loadLocalConfig()));
    }

    @Test
    public void emptyListKeepsTabsAndCodeOtherThanOneClearsLoading() throws Exception {
        // An empty navigation_list changes nothing: tabItems hold the bundled three, no file is
        // written and loading stays true.
        Api.put("ent/navigation_config", "{\"code\":1,\"data\":{\"navigation_list\":[]}}");
        TabIndexManager.requestTabConfig();
        Api.settle();
        assertEquals("key_answer_page,key_task_page,key_my_page", keys());
        assertFalse(BaseApplication.getContext().getFileStreamPath("TabIndexConfig.txt").exists());
        assertTrue(loading().get());

        loading().set(false);
        // A code 0 answer sets loading back to false, which the wait below polls for.
        Api.put("ent/navigation_config", "{\"code\":0}");
        TabIndexManager.requestTabConfig();
        assertTrue(Api.await(() -> !loadingValue()));
    }

    @Test
    public void networkErrorAppliesTheCachedResponseOrLetsALaterCallRetry() throws Exception {
        Api.put("ent/navigation_config", LIST);
        TabIndexManager.requestTabConfig();
        assertTrue(Api.await(() -> keys().equals("key_task_page_new,key_my_page")));

        BaseApplication.getContext().getFileStreamPath("TabIndexConfig.txt").delete();
        TabIndexManager.tabItems.clear();
        loading().set(false);
        BaseApplication.getContext().getSharedPreferences("tab_config", 0).edit().clear().commit();
        System.setProperty("api.base", "http://127.0.0.1:1");
        TabIndexManager.requestTabConfig();
        assertTrue(Api.await(() -> !loadingValue()));
        assertEquals("key_answer_page,key_task_page,key_my_page", keys());

        BaseApplication.getContext().getSharedPreferences("tab_config", 0).edit()
                .putString("config", LIST).commit();
        TabIndexManager.requestTabConfig();
        assertTrue(Api.await(() -> keys().equals("key_task_page_new,key_my_page")));
        assertTrue(loading().get());
    }

    @Test
    public void everyTabForbiddenStartsWithTheFallbackPage() throws Exception {
        // Adds forbid to the two entries that were allowed, so all three tabs are forbidden.
        Api.put("ent/navigation_config", LIST.replace("\"index\":2,", "\"index\":2,\"forbid\":1,")
                .replace("\"index\":0,", "\"index\":0,\"forbid\":1,"));
        TabIndexManager.requestTabConfig();
        assertTrue(Api.await(() -> BaseApplication.getContext().getFileStreamPath("TabIndexConfig.txt").exists()));
        // tabItems is cleared so that MainActivity builds its tabs from the saved file.
        TabIndexManager.tabItems.clear();
        ActivityController<MainActivity> controller = Api.launch();
        Fragment page = controller.get().getSupportFragmentManager().getFragments().get(0);
        // With every tab dropped, the first fragment is an AnswerFragment and it is not hidden.
        assertEquals(AnswerFragment.class, page.getClass());
        assertFalse(page.isHidden());
        controller.pause().stop().destroy();
    }

    @Test
    public void resolverFollowsFlagsByPositionAndKey() {
        List<TabIndexManager.TabItem> items = new ArrayList<>();
        for (String key : new String[]{"key_answer_page", "key_task_page", "key_my_page", "key_task_page_new", "other"}) {
            TabIndexManager.TabItem item = new TabIndexManager.TabItem();
            item.key = key;
            items.add(item);
        }
        Bundle state = null;
        assertEquals(AnswerFragment.class.getName(), TabFragmentResolver.getFragmentClassName(7, state));
        assertEquals(TaskFragment.class.getName(), TabFragmentResolver.getTabFragmentName(items, 1, state));
        assertEquals(TaskFragmentNew.class.getName(), TabFragmentResolver.getTabFragmentName(items, 3, state));
        assertEquals(PersonFragment.class.getName(), TabFragmentResolver.getFragmentClassName(2, state));
        AppConfig.uiFlag = 1;
        AppConfig.hideCgTaskFlag = 1;
        AppConfig.reviewing = 1;
        assertEquals(AnswerNewFragment.class.getName(), TabFragmentResolver.getTabFragmentName(items, 4, state));
        assertEquals(AnswerNewFragment.class.getName(), TabFragmentResolver.getTabFragmentName(null, 0, state));
        assertEquals(TaskFragmentSingle.class.getName(), TabFragmentResolver.getFragmentClassName(1, state));
        assertEquals(PersonFragment2.class.getName(), TabFragmentResolver.getTabFragmentName(items, 2, state));
    }

    private static String keys() {
        return names(TabIndexManager.tabItems);
    }

    /**
     * Joins the keys with commas, giving "" for an empty list.
     */
    private static String names(List<TabIndexManager.TabItem> items) {
        StringBuilder keys = new StringBuilder();
        for (TabIndexManager.TabItem item : items) {
            keys.append(keys.length() > 0 ? "," : "").append(item.key);
        }
        return keys.toString();
    }

    /**
     * Wraps the reflection call so it can be used inside Api.await's lambda, which cannot throw
     * checked exceptions.
     */
    private static boolean loadingValue() {
        try {
            return loading().get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the private static AtomicBoolean named loading; tests read and set it through the
     * returned object.
     */
    private static AtomicBoolean loading() throws Exception {
        Field field = TabIndexManager.class.getDeclaredField("loading");
        field.setAccessible(true);
        return (AtomicBoolean) field.get(null);
    }
}
