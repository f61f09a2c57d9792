/*
 * Robolectric tests of the task tab inside MainActivity. setUp loads three tab items, with the
 * task page at index 1. openTaskPage launches MainActivity through Api.launch, taps that tab and
 * returns the fragment's view. The tests check the lists and header filled from the new_task_info
 * reply, the empty view shown on a bad code or a failed request, and the PersonRefreshMessageEvent
 * posted by withdraw. tearDown destroys the activity, clears the static tab list and calls
 * Api.reset.
 */
package com.prilatia.poetry;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liquid.box.message.PersonRefreshMessageEvent;
import com.liquid.box.message.TaskRefreshMessageEvent;
import com.prilatia.poetry.home.task.NewTaskAdapter;
import com.prilatia.poetry.home.task.TaskFragmentNew;
import com.prilatia.poetry.home.task.TaskTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.config.TabIndexManager;

import static com.prilatia.poetry.Api.bound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The new task page (key_task_page_new). */
@RunWith(AppTestRunner.class)
public class NewTaskPageTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        Api.settle();
        // The tab list is static, so it must be set before MainActivity is launched and cleared
        // afterwards.
        TabIndexManager.TabItem.parseList(new JSONArray("[{\"index\":0,\"navigation_key\":\"key_answer_page\",\"navigation_name\":\"答题\"},"
                + "{\"index\":1,\"navigation_key\":\"key_task_page_new\",\"navigation_name\":\"任务\"},"
                + "{\"index\":2,\"navigation_key\":\"key_my_page\",\"navigation_name\":\"我的\"}]"));
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        // Clearing the static list keeps these tabs from reaching other test classes.
        TabIndexManager.tabItems.clear();
        Api.reset();
    }

    @Test
    public void newTaskInfoFillsTheListsAndWithdrawOpensTheMyPage() {
        View page = openTaskPage();
        assertEquals(TaskFragmentNew.class, fragment(1).getClass());
        RecyclerView tasks = page.findViewById(R.id.task_recycler);
        RecyclerView types = page.findViewById(R.id.type_recycler);
        // The type adapter is set only after the reply arrives, so the test waits before reading
        // it.
        assertTrue(Api.await(() -> types.getAdapter() != null));
        assertEquals(NewTaskAdapter.class, tasks.getAdapter().getClass());
        assertEquals(2, tasks.getAdapter().getItemCount());
        assertEquals(TaskTypeAdapter.class, types.getAdapter().getClass());
        assertEquals(4, types.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) types.getLayoutManager()).getSpanCount());
        View row = bound(types, 1);
        assertEquals("看视频", text(row, R.id.tv_title));
        assertEquals("+100金币", text(row, R.id.tv_reward));
        assertEquals("邀请好友", text(bound(tasks, 1), R.id.tv_title));
        // Task 0 is not finished: a tap shows how many times are still needed and sends no receive
        // request.
        bound(tasks, 0).performClick();
        assertEquals("还差8次即可领取奖励", ShadowToast.getTextOfLatestToast());
        Api.settle();
        assertFalse(Api.requests().contains("/ent/tasks/receive_task"));
        assertEquals("1.20", text(page, R.id.tv_cash));
        assertEquals("满0.3元即可提现", text(page, R.id.tv_top_desc));
        assertEquals("答题越多，红包越大", text(page, R.id.tv_top_change));

        Events events = new Events();
        EventBus.getDefault().register(events);
        // Withdraw shows fragment 2 and posts exactly one refresh with code 5.
        page.findViewById(R.id.btn_withdraw).performClick();
        EventBus.getDefault().unregister(events);
        assertTrue(!fragment(2).isHidden());
        assertEquals(1, events.codes.size());
        assertEquals(5, (int) events.codes.get(0));
    }

    @Test
    public void codeOtherThanOneOrAFailureShowsTheEmptyViewAndATapRetries() throws Exception {
        // Any code other than 1 shows the empty view and makes the scroll view invisible.
        Api.put("ent/tasks/new_task_info", "{\"code\":0,\"message\":\"\"}");
        View page = openTaskPage();
        View empty = page.findViewById(R.id.layout_net_empty);
        assertTrue(Api.await(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.nestedScrollView).getVisibility());

        Api.reset();
        // A tap on the empty view retries the request, and the page fills in once it succeeds.
        empty.performClick();
        assertTrue(Api.await(() -> empty.getVisibility() == View.GONE));
        assertEquals("1.20", text(page, R.id.tv_cash));

        String base = System.getProperty("api.base");
        // Port 1 on localhost refuses connections, so the reload fails; finally puts the old base
        // URL back even if the assertion fails.
        System.setProperty("api.base", "http://127.0.0.1:1");
        try {
            // A TaskRefreshMessageEvent reloads the page, and the failed request shows the empty
            // view again.
            EventBus.getDefault().post(new TaskRefreshMessageEvent());
            assertTrue(Api.await(() -> empty.getVisibility() == View.VISIBLE));
        } finally {
            System.setProperty("api.base", base);
        }
    }

    private View openTaskPage() {
        controller = Api.launch();
        ViewGroup root = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        return fragment(1).getView();
    }

    private Fragment fragment(int index) {
        // Indexes follow the fragment manager's list, which these tests read in tab order.
        return controller.get().getSupportFragmentManager().getFragments().get(index);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static class Events {
        /**
         * Codes of every PersonRefreshMessageEvent received while registered; ListPartsTest reuses
         * this collector for its refresh code 8.
         */
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void onEvent(PersonRefreshMessageEvent event) {
            codes.add(event.code);
        }
    }
}
