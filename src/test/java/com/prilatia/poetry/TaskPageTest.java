/*
 * Drives the task tab of MainActivity against stubbed answers. start() launches the activity and
 * taps the second bar item, and openTaskPage() also waits for the task list to fill. The tests
 * cover the pass, daily and cash lists, the empty view shown when offline or after a bad answer,
 * answer tasks for guests and logged-in users, and TaskQuestionActivity's submit. tearDown
 * destroys the activity, resets zbTaskFlag and hideCgTaskFlag, resets the stubs and refreshes
 * UserInfo, so a guest user set by one test does not carry over. Helpers count a path in the
 * request log, read texts, and clear TaskFragment's lastClickTime by reflection.
 */
package com.prilatia.poetry;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.liquid.box.BaseApplication;
import com.liquid.box.message.TaskRefreshMessageEvent;
import com.prilatia.poetry.home.task.CashTaskAdapter;
import com.prilatia.poetry.home.task.DailyTaskAdapter;
import com.prilatia.poetry.home.task.PassTaskAdapter;
import com.prilatia.poetry.home.task.SignListAdapter;
import com.prilatia.poetry.home.task.TaskFragment;
import com.prilatia.poetry.home.task.TaskFragmentNew;
import com.prilatia.poetry.home.task.TaskFragmentSingle;
import com.prilatia.poetry.home.task.TaskQuestionActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import app.config.AppConfig;
import app.config.UserInfo;

import static com.prilatia.poetry.Api.bound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task page, its lists, gates and answer tasks. */
@RunWith(AppTestRunner.class)
public class TaskPageTest {

    /**
     * Set by start(), or directly by the test that builds fragments itself; null when a test never
     * launches, which tearDown checks.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        Api.settle();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AppConfig.zbTaskFlag = 0;
        AppConfig.hideCgTaskFlag = 0;
        Api.reset();
        // The refresh runs after the stubs are reset, so a guest user set by a test is replaced by
        // the default user; the settle lets that request finish.
        UserInfo.getInstance().refresh();
        Api.settle();
    }

    @Test
    public void passListFromTheBarWithRowsGatesAndRedPoints() {
        // The pass list has five rows with view types 0,1,2,4,3, and the row at position 4 shows
        // the next-level text formatted with "2".
        View page = openTaskPage();
        RecyclerView list = page.findViewById(R.id.recycler_task);
        PassTaskAdapter adapter = (PassTaskAdapter) list.getAdapter();
        assertEquals(5, adapter.getItemCount());
        assertEquals("0,1,2,4,3", types(adapter));
        assertEquals(page.getResources().getString(R.string.next_level_desc, "2"),
                text(bound(list, 4), R.id.tv_next_level_desc));
        assertEquals("1", text(page, R.id.cg_red_point_red));
        assertEquals(View.GONE, page.findViewById(R.id.daily_red_point_red).getVisibility());

        View extract = bound(list, 0);
        ProgressBar bar = extract.findViewById(R.id.task_progress);
        // The progress and counts come from the stubbed task_list answer.
        assertEquals(10, bar.getProgress());
        View guafen = bound(list, 1);
        assertEquals("12", text(guafen, R.id.tv_progress));
        // Tapping the button of an unfinished task shows a toast with the number still needed, and
        // does not start the task.
        guafen.findViewById(R.id.ib_task_btn).performClick();
        assertEquals("还差18首诗词即可瓜分", ShadowToast.getTextOfLatestToast());
        bound(list, 2).findViewById(R.id.ib_task_btn).performClick();
        assertEquals("还差2首诗词即可领取奖励", ShadowToast.getTextOfLatestToast());
        // A TaskRefreshMessageEvent makes the page request task_list again, which the count of
        // logged requests shows.
        int before = count("/ent/tasks/task_list ");
        EventBus.getDefault().post(new TaskRefreshMessageEvent());
        assertTrue(Api.await(() -> count("/ent/tasks/task_list ") > before));
        extract.findViewById(R.id.ib_task_btn).performClick();
        // The extract row's button switches the bar to the third page, so the fragment at index 2
        // is shown.
        assertTrue(Api.await(() -> !fragment(2).isHidden()));
    }

    @Test
    public void dailyTabHasTheSignStripMoneyTabWithZbFlagAndDailyAloneWithHiddenCg() {
        View page = openTaskPage();
        // Tapping the daily tab swaps in the daily adapter; its first row is the sign strip, with
        // a nested list of seven days.
        page.findViewById(R.id.layout_daily).performClick();
        RecyclerView list = page.findViewById(R.id.recycler_task);
        DailyTaskAdapter daily = (DailyTaskAdapter) list.getAdapter();
        assertEquals(4, daily.getItemCount());
        View strip = bound(list, 0);
        assertEquals("已连续签到2天", text(strip, R.id.tv_title));
        RecyclerView days = strip.findViewById(R.id.recyvlerview);
        assertEquals(SignListAdapter.class, days.getAdapter().getClass());
        assertEquals(7, days.getAdapter().getItemCount());
        bound(list, 1).findViewById(R.id.ib_task_btn).performClick();
        assertEquals("还差8次即可领取奖励", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.layout_cg).performClick();
        // Tapping the pass tab swaps back to the pass adapter on the same RecyclerView.
        assertEquals(PassTaskAdapter.class, list.getAdapter().getClass());
        // Each start() launches a new activity and overwrites the controller, so the old one is
        // destroyed first.
        controller.pause().stop().destroy();

        // With zbTaskFlag 1, the page shows the cash list, with its own bar title and a single
        // row.
        AppConfig.zbTaskFlag = 1;
        page = openTaskPage();
        list = page.findViewById(R.id.recycler_task);
        assertEquals("赚钱任务", text(page, R.id.ib_task_list));
        assertEquals(CashTaskAdapter.class, list.getAdapter().getClass());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("答对50首赚现金", text(bound(list, 0), R.id.tv_task_title));
        controller.pause().stop().destroy();

        AppConfig.zbTaskFlag = 0;
        // With hideCgTaskFlag 1, the task page is a TaskFragmentSingle, the pass tab is hidden and
        // the daily list is shown at once.
        AppConfig.hideCgTaskFlag = 1;
        page = openTaskPage();
        assertEquals(TaskFragmentSingle.class, fragment(1).getClass());
        assertEquals(View.GONE, page.findViewById(R.id.layout_cg).getVisibility());
        assertEquals(DailyTaskAdapter.class, ((RecyclerView) page.findViewById(R.id.recycler_task)).getAdapter().getClass());
    }

    @Test
    public void noNetworkOrAFailedRequestShowsTheEmptyViewAndATapRetries() throws Exception {
        // The current network is saved so it can be put back after the offline start.
        ConnectivityManager cm = BaseApplication.getContext().getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        View page = start();
        Api.settle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_net_empty).getVisibility());
        // With no active network, the empty view shows and no task_list request is sent.
        assertFalse(Api.requests().contains("/ent/tasks/task_list "));

        shadowOf(cm).setActiveNetworkInfo(network);
        // An answer that is not JSON leaves the empty view showing after a single request.
        Api.put("ent/tasks/task_list", "not json");
        page.findViewById(R.id.layout_net_empty).performClick();
        assertTrue(Api.await(() -> count("/ent/tasks/task_list ") == 1));
        Api.settle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_net_empty).getVisibility());

        // Resetting the stubs brings back the default answer, so the next tap on the empty view
        // loads five rows and hides it.
        Api.reset();
        page.findViewById(R.id.layout_net_empty).performClick();
        RecyclerView list = page.findViewById(R.id.recycler_task);
        assertTrue(Api.await(() -> list.getAdapter().getItemCount() == 5));
        assertEquals(View.GONE, page.findViewById(R.id.layout_net_empty).getVisibility());

        // an answer without a daily or pass section still shows the list it has
        Api.put("ent/tasks/task_list", "{\"code\":1,\"data\":{\"cg_task_list\":[{\"type\":\"answer\",\"status\":1}]}}");
        EventBus.getDefault().post(new TaskRefreshMessageEvent());
        // One answer task with no daily or pass section gives two rows.
        assertTrue(Api.await(() -> list.getAdapter().getItemCount() == 2));
        Api.settle();
        assertEquals(View.GONE, page.findViewById(R.id.layout_net_empty).getVisibility());
    }

    @Test
    public void pagesMadeVisibleOfflineBeforeTheirViewLoadOnceShown() {
        controller = Api.launch();
        ConnectivityManager cm = BaseApplication.getContext().getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        TaskFragment tasks = new TaskFragment();
        // Both fragments are marked visible while offline and before they have a view; the network
        // is back by the time they are added, and each then loads its data once its view exists.
        tasks.setUserVisibleHint(true);
        TaskFragmentNew newTasks = new TaskFragmentNew();
        newTasks.setUserVisibleHint(true);
        shadowOf(cm).setActiveNetworkInfo(network);
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, tasks).add(android.R.id.content, newTasks).commitNow();
        RecyclerView list = tasks.getView().findViewById(R.id.recycler_task);
        assertTrue(Api.await(() -> list.getAdapter().getItemCount() == 5));
        assertTrue(Api.await(() -> "1.20".equals(text(newTasks.getView(), R.id.tv_cash))));
    }

    @Test
    public void answerTaskGatesGuestsOpensQuestionsOrSubmits() throws Exception {
        // A user with an empty user_id and is_travel 1 is treated as a guest, so tapping the
        // answer row shows the login dialog with its wx login button.
        Api.put("ent/user/info", "{\"code\":1,\"data\":{\"user_id\":\"\",\"is_travel\":1}}");
        UserInfo.getInstance().refresh();
        Api.settle();
        View page = openTaskPage();
        RecyclerView list = page.findViewById(R.id.recycler_task);
        View answer = bound(list, 3).findViewById(R.id.iv_answer_btn);
        tap(answer);
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        assertTrue(login.findViewById(R.id.ib_wx_login_btn) != null);
        login.dismiss();

        // Resetting the stubs and refreshing turns the user into a logged-in one.
        Api.reset();
        UserInfo.getInstance().refresh();
        assertTrue(Api.await(() -> UserInfo.getInstance().isLogin()));
        Api.settle(); // the task lists the login asks for come back before the next answer is set
        tap(answer);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(TaskQuestionActivity.class.getName(), intent.getComponent().getClassName());
        // A logged-in tap opens TaskQuestionActivity with the three stubbed questions in
        // answerList.
        assertEquals(3, ((List<?>) intent.getSerializableExtra("answerList")).size());

        // An empty daily list leaves only the answer task, whose button now submits straight away.
        Api.put("ent/tasks/task_list", "{\"code\":1,\"data\":{\"cg_task_list\":[{\"type\":\"answer\",\"status\":1}],"
                + "\"daily_task_list\":[]}}");
        EventBus.getDefault().post(new TaskRefreshMessageEvent());
        assertTrue(Api.await(() -> list.getAdapter().getItemCount() == 2));
        View submit = bound(list, 0).findViewById(R.id.iv_answer_btn);
        tap(submit);
        // The default save_answer_task answer gives a cash reward toast; the coin answer and the
        // code 0 answer show their own texts.
        assertTrue(Api.await(() -> "恭喜获得0.5元红包奖励".equals(ShadowToast.getTextOfLatestToast())));
        Api.put("ent/tasks/save_answer_task", "{\"code\":1,\"data\":{\"reward\":\"100\",\"reward_type\":\"coin\"}}");
        tap(submit);
        assertTrue(Api.await(() -> "恭喜获得100金币奖励".equals(ShadowToast.getTextOfLatestToast())));
        Api.put("ent/tasks/save_answer_task", "{\"code\":0,\"message\":\"今日已完成\"}");
        tap(submit);
        assertTrue(Api.await(() -> "今日已完成".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void questionActivitySubmitsOnlyWhenEveryQuestionIsAnswered() throws Exception {
        View page = openTaskPage();
        tap(bound(page.findViewById(R.id.recycler_task), 3).findViewById(R.id.iv_answer_btn));
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        // The question activity is built from the intent the task page started, so it gets the
        // same answerList.
        TaskQuestionActivity activity = Robolectric.buildActivity(TaskQuestionActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_question);
        View submit = activity.findViewById(R.id.right);
        ViewGroup first = bound(list, 0).findViewById(R.id.check_group);
        ((RadioButton) first.getChildAt(1)).setChecked(true);
        ViewGroup second = bound(list, 1).findViewById(R.id.check_group);
        ((RadioButton) second.getChildAt(0)).setChecked(true);
        // Two of the three questions are answered, so submitting shows a toast and sends no
        // request.
        submit.performClick();
        assertEquals("请回答全部问题后再提交", ShadowToast.getTextOfLatestToast());
        assertFalse(Api.requests().contains("/ent/tasks/save_answer_task "));

        // Checking options 0 and 2 and then unchecking 0 leaves only option 2 picked for the
        // multi-choice question.
        ViewGroup third = bound(list, 2).findViewById(R.id.check_box);
        ((CheckBox) third.getChildAt(0)).setChecked(true);
        ((CheckBox) third.getChildAt(2)).setChecked(true);
        ((CheckBox) third.getChildAt(0)).setChecked(false);
        // a holder bound again shows its question's options once, with the stored picks checked
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // The view types given to createViewHolder are 1 for radio questions and 2 for checkbox
        // questions, matching the rows taken from the list.
        RecyclerView.ViewHolder radios = adapter.createViewHolder(list, 1);
        adapter.bindViewHolder(radios, 0);
        adapter.bindViewHolder(radios, 1);
        ViewGroup again = radios.itemView.findViewById(R.id.check_group);
        // Binding the holder to the first question and then the second still leaves four options,
        // and the second question's stored pick, option 0, is checked.
        assertEquals(4, again.getChildCount());
        assertTrue(((RadioButton) again.getChildAt(0)).isChecked());
        RecyclerView.ViewHolder boxes = adapter.createViewHolder(list, 2);
        adapter.bindViewHolder(boxes, 2);
        adapter.bindViewHolder(boxes, 2);
        ViewGroup checks = boxes.itemView.findViewById(R.id.check_box);
        assertEquals(4, checks.getChildCount());
        assertTrue(((CheckBox) checks.getChildAt(2)).isChecked() && !((CheckBox) checks.getChildAt(0)).isChecked());
        // With all three answered, submitting sends save_answer_task, shows a success toast and
        // finishes the activity.
        submit.performClick();
        assertTrue(Api.await(activity::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The text is taken from the first save_answer_task line, so the checks look only at what
        // was submitted.
        String sent = Api.requests().substring(Api.requests().indexOf("/ent/tasks/save_answer_task "));
        assertTrue(sent, sent.contains("宋词") && sent.contains("李白") && sent.contains("睡前"));
        // Only the options that end up checked are sent, so the option unchecked earlier is
        // absent.
        assertFalse(sent, sent.contains("上班路上"));
    }

    /**
     * Waits for more than one row, or more than zero when zbTaskFlag is 1, because the cash list
     * has a single row.
     */
    private View openTaskPage() {
        View page = start();
        RecyclerView list = page.findViewById(R.id.recycler_task);
        assertTrue(Api.await(() -> list.getAdapter().getItemCount() > (AppConfig.zbTaskFlag == 1 ? 0 : 1)));
        return page;
    }

    /** Starts the launcher and taps the task tab in its bar. */
    private View start() {
        controller = Api.launch();
        // The first child of the content view is the activity's root; its second child is the bar,
        // and the bar's second child is the task tab.
        ViewGroup root = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        return fragment(1).getView();
    }

    /**
     * Indexes follow the fragment manager's order, where 1 is the task page and 2 the page the
     * extract row opens.
     */
    private Fragment fragment(int index) {
        return controller.get().getSupportFragmentManager().getFragments().get(index);
    }

    /** Taps a pass-list row as a second after the last tap, since the page drops taps within a second. */
    private void tap(View view) throws Exception {
        // The field is declared on TaskFragment, so fragment(1) must be a TaskFragment or a
        // subclass of it. Setting the field to 0 makes the next tap count as more than a second
        // after the last one.
        Field last = TaskFragment.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(fragment(1), 0);
        view.performClick();
    }

    /**
     * Joins the adapter's view types by position, for example "0,1,2,4,3".
     */
    private static String types(RecyclerView.Adapter<?> adapter) {
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.append(i > 0 ? "," : "").append(adapter.getItemViewType(i));
        }
        return types.toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Splitting with limit -1 keeps trailing empty pieces, so a match at the very end still
     * counts. "a /p b /p " split on "/p " gives three pieces, so the count is 2.
     */
    private static int count(String path) {
        return Api.requests().split(path, -1).length - 1;
    }
}
