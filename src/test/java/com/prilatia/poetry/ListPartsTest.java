/*
 * Robolectric tests that parse JSON into item lists with Gson, bind them through the app's list
 * adapters in a RecyclerView on a bare Activity, and check each row's texts, colours, gravity,
 * visibility and tap results. The header test instead calls NewHeaderView.bindEntity directly,
 * several times on one view. Each list test passes its adapter to show(), which waits until every
 * item has a child row. Rows are then read through Api.row and Api.text and the local colour
 * helpers. setUp registers a shared MessageEvent collector on the default EventBus and tearDown
 * unregisters it, so the header test can check what a tap posted.
 */
package com.prilatia.poetry;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilatia.poetry.customview.NewHeaderView;
import com.prilatia.poetry.home.answer.adapter.FragmentSignAdapter;
import com.prilatia.poetry.home.answer.adapter.HomeTitleListAdapter;
import com.prilatia.poetry.home.answer.adapter.LuckListAdapter;
import com.prilatia.poetry.home.answer.adapter.LuckyLevelListAdapter;
import com.prilatia.poetry.home.answer.entity.FragmentPhoneEntry;
import com.prilatia.poetry.home.answer.entity.LuckListEntry;
import com.prilatia.poetry.home.answer.entity.QuestionEntity;
import com.prilatia.poetry.home.task.SignListAdapter;
import com.prilatia.poetry.home.task.entity.TaskEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.config.ClickUtil;
import app.config.DensityUtil;

import static com.prilatia.poetry.Api.row;
import static com.prilatia.poetry.Api.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The list parts, each bound with given items in a RecyclerView, and NewHeaderView.bindEntity. */
@RunWith(AppTestRunner.class)
public class ListPartsTest {

    /**
     * Activity built through setup(); it is the context for every adapter, and its content view is
     * replaced by each list that show() creates.
     */
    private Activity host;
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    private final LuckyBoxTest.Events events = new LuckyBoxTest.Events();

    @Before
    public void setUp() {
        Api.settle();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // The default EventBus is a process-wide singleton, so leaving this subscriber registered
        // would let later tests post into a dead instance.
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void fragmentSignUsesSideLayoutsAtFourAndSixAndStatusTwoColours() {
        // Seven entries: index 4 carries status 2, index 5 is a JSON null and the rest have few or
        // no fields, so binding must cope with null items and missing fields.
        List<FragmentPhoneEntry.DataBean.SignListBean> signs = items("["
                + "{\"label\":\"1天\",\"title\":\"a\"},{},{},{},{\"label\":\"5天\",\"title\":\"e\",\"status\":2},null,{}]",
                FragmentPhoneEntry.DataBean.SignListBean.class);
        RecyclerView list = show(new FragmentSignAdapter(host, signs));
        // CENTER_HORIZONTAL has no relative-direction bit, so the plain horizontal mask is enough
        // here; rows 4 and 6 use the relative mask so START and END are kept rather than reduced
        // to LEFT and RIGHT.
        assertEquals(Gravity.CENTER_HORIZONTAL, gravity(row(list, 0)) & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(Gravity.START, gravity(row(list, 4)) & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertEquals(Gravity.END, gravity(row(list, 6)) & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        // The label goes into tv_title and the title into tv_time, which gives "5天 e" once joined
        // with a space.
        assertEquals("5天 e", text(row(list, 4), R.id.tv_title) + " " + text(row(list, 4), R.id.tv_time));
        // Status 2 gives the row a second pair of colours; row 0, with no status, keeps the first
        // pair.
        assertEquals(Color.parseColor("#A9511A"), textColor(row(list, 4), R.id.tv_title));
        assertEquals(Color.parseColor("#FFF6D6"), textColor(row(list, 4), R.id.tv_time));
        assertEquals(Color.parseColor("#C8B0FC"), textColor(row(list, 0), R.id.tv_title));
        assertEquals(Color.parseColor("#CBA7FF"), textColor(row(list, 0), R.id.tv_time));
        // The null entry at index 5 still gets a row, with an empty title.
        assertEquals("", text(row(list, 5), R.id.tv_title));
    }

    @Test
    public void luckyLevelsAnimateTheSelectedLevelToastNegativeAndTellTheListener() {
        // Four levels: 1 (icon_type 2), 2, -1 and 0.
        List<QuestionEntity.LuckyLevels> levels = items("[{\"level\":1,\"icon_type\":2},{\"level\":2},"
                + "{\"level\":-1},{\"level\":0}]", QuestionEntity.LuckyLevels.class);
        LuckyLevelListAdapter adapter = new LuckyLevelListAdapter(host, levels);
        List<String> clicks = new ArrayList<>();
        adapter.setOnLevelClickListener((level, index, iconType) -> clicks.add(level + "," + index + "," + iconType));
        // Selecting level 2 marks row 1, whose reward background must then be shown and animated
        // while the other rows hide theirs.
        adapter.setSelection(2, "test");
        RecyclerView list = show(adapter);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_reward_bg).getVisibility());
        assertNotNull(row(list, 1).findViewById(R.id.iv_reward_bg).getAnimation());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_reward_bg).getVisibility());
        assertEquals("1", text(row(list, 0), R.id.tv_level));

        // A negative level only shows a toast, so the listener receives two entries, not three.
        row(list, 2).performClick();
        assertEquals("该宝箱还未解锁", ShadowToast.getTextOfLatestToast());
        row(list, 0).performClick();
        row(list, 3).performClick();
        // Each entry is "level,index,iconType"; row 3 has no icon_type in its JSON and reports -1.
        assertEquals("[1,0,2, 0,3,-1]", clicks.toString());
    }

    @Test
    public void luckListShowsStatusesCountsDownAndToastsStatusZeroAndThree() {
        // One day for each btn_status 0 to 3; only the status-2 day has expire_time, 90000, which
        // shows as 00:01:30, that is 90 seconds.
        List<LuckListEntry.DataBean.DayListBean> days = items("["
                + "{\"day_level\":\"1\",\"reach_level\":\"5\",\"middle_desc\":\"d0\",\"btn_status\":0,\"toast_desc\":\"t0\"},"
                + "{\"btn_status\":1,\"toast_desc\":\"t1\"},{\"btn_status\":2,\"expire_time\":90000},"
                + "{\"btn_status\":3,\"toast_desc\":\"t3\"}]", LuckListEntry.DataBean.DayListBean.class);
        RecyclerView list = show(new LuckListAdapter(host, days));
        // day_level, reach_level prefixed with "/", and middle_desc, joined with spaces.
        assertEquals("1 /5 d0", text(row(list, 0), R.id.progress) + " " + text(row(list, 0), R.id.total_progress)
                + " " + text(row(list, 0), R.id.tv_desc));
        // Both arrays are indexed by row, which here equals btn_status.
        int[] backgrounds = {R.drawable.luck_no_cash, R.drawable.luck_withdraw, R.drawable.luck_withdraw, R.drawable.luck_out};
        String[] descColors = {"#D0D2D9", "#D0D2D9", "#FA6400", "#FA6400"};
        for (int i = 0; i < 4; i++) {
            View withdraw = row(list, i).findViewById(R.id.tv_withdraw);
            assertEquals(((GradientDrawable) host.getDrawable(backgrounds[i])).getColor(),
                    ((GradientDrawable) withdraw.getBackground()).getColor());
            assertEquals(Color.parseColor(descColors[i]), textColor(row(list, i), R.id.tv_desc));
            // Only status 2 shows the countdown, and only status 3 shows the divider.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, row(list, i).findViewById(R.id.tv_time).getVisibility());
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, row(list, i).findViewById(R.id.view_line).getVisibility());
        }
        assertEquals("00:01:30", text(row(list, 2), R.id.tv_time));

        // forgets the taps of earlier tests, which share ClickUtil's memory
        ClickUtil.isFastClick(0);
        // A status-1 tap shows no toast.
        row(list, 1).findViewById(R.id.tv_withdraw).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        // Moving the clock one second keeps the next tap from counting as a fast click.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        row(list, 0).findViewById(R.id.tv_withdraw).performClick();
        assertEquals("t0", ShadowToast.getTextOfLatestToast());
        // Tapped right after row 0, row 3 is still inside the fast-click window, so the latest
        // toast stays "t0".
        row(list, 3).findViewById(R.id.tv_withdraw).performClick();
        assertEquals("t0", ShadowToast.getTextOfLatestToast());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        row(list, 3).findViewById(R.id.tv_withdraw).performClick();
        assertEquals("t3", ShadowToast.getTextOfLatestToast());

        // one holder bound twice to a row keeps one countdown, which asks for one refresh
        LuckListAdapter soon = new LuckListAdapter(host, items("[{\"btn_status\":2,\"expire_time\":1500}]",
                LuckListEntry.DataBean.DayListBean.class));
        // Made by hand with the list as parent, so the holder is bound outside any layout pass.
        LuckListAdapter.ViewHolder holder = soon.createViewHolder(list, 0);
        soon.bindViewHolder(holder, 0);
        soon.bindViewHolder(holder, 0);
        // Registered only now, so only events posted while the looper idles are counted.
        NewTaskPageTest.Events refreshes = new NewTaskPageTest.Events();
        EventBus.getDefault().register(refreshes);
        // Three seconds is well past the 1500 ms expiry.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        EventBus.getDefault().unregister(refreshes);
        // A single code 8 shows that the second bind did not start another countdown.
        assertEquals(Arrays.asList(8), refreshes.codes);
    }

    @Test
    public void signListTipsTheLastDayAndColoursTextAndBarsByStatus() {
        // Statuses 1, -1 and 0; only the first has a time.
        List<TaskEntity.SignInListBean> signs = items("[{\"reward\":\"10\",\"time\":\"今天\",\"status\":1},"
                + "{\"reward\":\"20\",\"status\":-1},{\"reward\":\"30\",\"status\":0}]", TaskEntity.SignInListBean.class);
        RecyclerView list = show(new SignListAdapter(host, signs));
        assertEquals("+10 今天", text(row(list, 0), R.id.tv_daily_reward_num) + " " + text(row(list, 0), R.id.tv_sign_desc));
        // The last row shows tv_last_tips in place of its reward number.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.tv_last_tips).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv_daily_reward_num).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_last_tips).getVisibility());
        // Text colour follows status: 1 rewarding, -1 disabled, 0 enabled.
        assertEquals(host.getColor(R.color.sign_rewarding), textColor(row(list, 0), R.id.tv_sign_desc));
        assertEquals(host.getColor(R.color.sign_reward_disable), textColor(row(list, 1), R.id.tv_daily_reward_num));
        assertEquals(host.getColor(R.color.sign_reward_enable), textColor(row(list, 2), R.id.tv_sign_desc));

        // The first row has no left bar and the last has no right bar.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_left_bg).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv_right_bg).getVisibility());
        // Row 0's right bar and row 1's left bar share one colour, as do row 1's right and row 2's
        // left, so each joint between two days is drawn in one colour.
        assertEquals(Color.parseColor("#AE804D"), barColor(row(list, 0), R.id.tv_right_bg));
        assertEquals(Color.parseColor("#AE804D"), barColor(row(list, 1), R.id.tv_left_bg));
        assertEquals(Color.parseColor("#F47F14"), barColor(row(list, 1), R.id.tv_right_bg));
        assertEquals(Color.parseColor("#F47F14"), barColor(row(list, 2), R.id.tv_left_bg));
    }

    @Test
    public void homeTitlesPadAllButTheLastAndHighlightAWord() {
        // The third line is empty; 30 is the bottom padding expected on every row except the last.
        HomeTitleListAdapter adapter = new HomeTitleListAdapter(host,
                Arrays.asList("床前明月光", "疑是地上霜", "", "低头思故乡"), 30);
        RecyclerView list = show(adapter);
        TextView first = row(list, 0).findViewById(R.id.tv_poetry);
        // Top padding is 2dp converted to px, bottom padding the 30 given to the constructor.
        assertEquals(DensityUtil.dp2px(host, 2.0F) + "," + 30, first.getPaddingTop() + "," + first.getPaddingBottom());
        assertEquals(0, row(list, 3).findViewById(R.id.tv_poetry).getPaddingBottom());
        assertEquals("", text(row(list, 2), R.id.tv_poetry));

        HashMap<Integer, String> highlights = new HashMap<>();
        highlights.put(1, "举头望明");
        adapter.setHighlights(highlights);
        // setHighlights only schedules a rebind, so the test waits for layout to finish before
        // reading rows.
        Api.await(() -> !list.isDirty() && !list.isLayoutRequested());
        // The four highlighted characters replace the first four of "疑是地上霜" and its last one is
        // kept.
        assertEquals("举头望明霜", text(row(list, 1), R.id.tv_poetry));
        assertEquals(Color.parseColor("#A40A19"), textColor(row(list, 1), R.id.tv_poetry));
        assertEquals("床前明月光", text(row(list, 0), R.id.tv_poetry));
        // Rows without a highlight keep their plain text and colour.
        assertEquals(Color.parseColor("#845345"), textColor(row(list, 0), R.id.tv_poetry));
    }

    @Test
    public void newHeaderShowsLuckOrExtractProgressAndSkipsEntitiesWithoutVideo() {
        NewHeaderView header = new NewHeaderView(host);
        // With no video_url the entity is skipped and the labels stay empty.
        header.bindEntity(host, new Gson().fromJson("{\"total_game_count\":12}", QuestionEntity.class));
        assertEquals("", header.musicLevel.getText().toString());

        header.bindEntity(host, new Gson().fromJson("{\"video_url\":\"v\",\"total_game_count\":12,\"game_level\":3,"
                + "\"can_luck\":1,\"next_luck_level\":10,\"can_luck_level\":4}", QuestionEntity.class));
        // total_game_count, game_level and can_luck_level over next_luck_level (4 then "/10"),
        // then the can-luck tip.
        assertEquals("12 3 4/10 恭喜，可以抽奖提现了", header.musicLevel.getText() + " " + header.totalMusic.getText()
                + " " + header.progress.getText() + header.progressAll.getText() + " " + header.guessTips.getText());
        assertEquals(4, ((ProgressBar) header.findViewById(R.id.progress_bar_cg)).getProgress());
        View redAnim = header.findViewById(R.id.red_cg_anim);
        assertEquals(View.VISIBLE, redAnim.getVisibility());
        // A tap on the red animation posts a switch to key_my_page and logs a click under the
        // BoxTracker tag.
        redAnim.performClick();
        assertTrue(events.seen.contains("2:key_my_page"));
        assertTrue(ShadowLog.getLogsForTag("BoxTracker").stream().anyMatch(l -> l.msg.startsWith("u_click_home_chou_jiang")));

        // can_luck 0: the tip counts down next_extract (5) and progress shows game_level (3) over
        // next_luck_level.
        header.bindEntity(host, new Gson().fromJson("{\"video_url\":\"v\",\"game_level\":3,\"can_luck\":0,"
                + "\"next_extract\":5,\"next_luck_level\":10}", QuestionEntity.class));
        assertEquals("再答对5题可提现 3/10", header.guessTips.getText() + " " + header.progress.getText()
                + header.progressAll.getText());
        // The same header view is reused, so this bind must hide the animation that the previous
        // bind showed.
        assertEquals(View.GONE, redAnim.getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.red_cg_icon).getVisibility());
        assertTrue(header.guessTips.getText() instanceof Spanned);
        header.hideViews();
        assertEquals(View.GONE, header.questionTitle.getVisibility());
    }

    /**
     * TypeToken.getParameterized builds List<type> at run time, since a generic list type cannot
     * be passed as a plain Class; a JSON null element becomes a null entry.
     */
    private static <T> List<T> items(String json, Class<T> type) {
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    /** Shows the adapter's rows in a RecyclerView tall enough for all of them. */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        // A fixed height of 5000 px gives every row room to be laid out.
        host.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5000));
        // Fails the test if any item has no child row.
        assertTrue(Api.await(() -> list.getChildCount() == adapter.getItemCount()));
        return list;
    }


    private static int textColor(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getCurrentTextColor();
    }

    private static int barColor(View parent, int id) {
        // Throws ClassCastException if the view's background is not a plain ColorDrawable.
        return ((ColorDrawable) parent.findViewById(id).getBackground()).getColor();
    }

    private static int gravity(View view) {
        // Holds only for adapters whose row root is a LinearLayout.
        return ((LinearLayout) view).getGravity();
    }
}
