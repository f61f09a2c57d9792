/*
 * Robolectric tests of the lucky box flow. BoxRewardItemAdapter's button starts
 * DailyLottieActivity, which loads boxes over Api and lists them with LottieItemAdapter; that
 * adapter's countdowns are also tested on their own. Server replies come from stub files or from
 * Api.put, and calls are checked against the Api.requests() log. start() keeps the activity
 * controller in lottie so tearDown can destroy it before calling Api.reset. The Events collector
 * is public so the other test classes can reuse it.
 */
package com.prilatia.poetry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.liquid.box.message.MessageEvent;
import com.prilatia.poetry.home.answer.DailyLottieActivity;
import com.prilatia.poetry.home.answer.adapter.BoxRewardItemAdapter;
import com.prilatia.poetry.home.answer.adapter.LottieItemAdapter;
import com.prilatia.poetry.home.answer.entity.LottieEntry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.prilatia.poetry.Api.row;
import static com.prilatia.poetry.Api.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lucky boxes, from BoxRewardItemAdapter's button through DailyLottieActivity and LottieItemAdapter. */
@RunWith(AppTestRunner.class)
public class LuckyBoxTest {

    /**
     * Values passed to the reward adapter's listener, kept in call order.
     */
    private final List<String> opened = new ArrayList<>();

    /** Collects the MessageEvents posted on EventBus as "code:message". */
    public static class Events {
        public final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            // The "code:message" form is what assertions such as "6:1" or "2:key_my_page" match
            // against.
            seen.add(event.code + ":" + event.message);
        }
    }

    private final Events events = new Events();
    /**
     * Null until start() runs; a test that destroys the activity itself sets it back to null so
     * tearDown does not destroy it twice.
     */
    private ActivityController<DailyLottieActivity> lottie;

    @Before
    public void setUp() {
        Api.settle();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(events);
        if (lottie != null) {
            // Pausing, stopping and destroying ends the activity's countdowns before the next
            // test.
            lottie.pause().stop().destroy();
        }
        Api.reset();
    }

    @Test
    public void rewardButtonOpensTheListWhichShowsStatusesHelpAndClaims() throws Exception {
        // The same stub file that feeds the activity's request also fills the reward list, so both
        // screens show the same boxes.
        String info = new String(Files.readAllBytes(Paths.get("stubs/api/ent/reward/lucky_box_info.json")), "UTF-8");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BoxRewardItemAdapter rewards = new BoxRewardItemAdapter(host,
                new Gson().fromJson(info, LottieEntry.class).getData().getLucky_list());
        rewards.listener = isOpen -> opened.add("" + isOpen);
        RecyclerView rewardList = show(host, rewards);
        // Row 0's button starts no activity.
        row(rewardList, 0).findViewById(R.id.tv_btn).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Row 1's button reports true to the listener and starts DailyLottieActivity.
        row(rewardList, 1).findViewById(R.id.tv_btn).performClick();
        assertEquals("[true]", opened.toString());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DailyLottieActivity.class.getName(), started.getComponent().getClassName());

        // Built from the started intent, so the activity receives whatever extras the button
        // added.
        DailyLottieActivity activity = start(Robolectric.buildActivity(DailyLottieActivity.class, started));
        RecyclerView list = activity.findViewById(R.id.lottie_recycler);
        assertTrue(Api.await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3));
        // Button backgrounds follow box state: opened gray, openable red, locked blue.
        assertEquals(color(activity, R.drawable.box_status_gray), color(row(list, 0).findViewById(R.id.tv_btn)));
        assertEquals(color(activity, R.drawable.box_status_red), color(row(list, 1).findViewById(R.id.tv_btn)));
        assertEquals(color(activity, R.drawable.box_status_blue), color(row(list, 2).findViewById(R.id.tv_btn)));
        assertEquals("开启", text(row(list, 1), R.id.tv_btn));

        row(list, 0).performClick();
        assertEquals("宝箱已打开了哦", ShadowToast.getTextOfLatestToast());
        row(list, 2).performClick();
        assertEquals("再答对38首即可开启", ShadowToast.getTextOfLatestToast());

        // The help icon opens a dialog with the day's progress and a grid of possible rewards.
        row(list, 1).findViewById(R.id.img_help).performClick();
        Dialog boxes = ShadowDialog.getLatestDialog();
        assertEquals("今日已答对20首，可开启", text(boxes.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView grid = boxes.findViewById(R.id.lottie_recycler);
        assertTrue(Api.await(() -> grid.getChildCount() == 3));
        assertEquals("0.5元红包", text(grid.getChildAt(0), R.id.lottie_title));
        boxes.findViewById(R.id.img_close).performClick();

        // After reset, the open call uses level 2, shows the reward dialog, and then reloads both
        // box info and user info.
        Api.reset();
        row(list, 1).performClick();
        assertTrue(Api.await(() -> ShadowDialog.getLatestDialog() != boxes));
        assertTrue(Api.requests().contains("/ent/reward/lucky_box {level=2}"));
        assertEquals("恭喜获得0.3元红包", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_reward));
        assertTrue(Api.await(() -> Api.requests().contains("/ent/reward/lucky_box_info")));
        assertTrue(Api.requests().contains("/ent/user/info"));
    }

    @Test
    public void countdownExpiryReloadsAndActionsSwitchPageWarnOrFailQuietly() throws Exception {
        // box(status, action, mark, expire, button): row 0 counts down 90 s, row 1 has mark 0, row
        // 2 expires in 2 s, row 3 has status 0.
        Api.put("ent/reward/lucky_box_info", "{\"code\":1,\"data\":{\"lucky_list\":["
                + box(2, 1, 1, 90, "去答题") + "," + box(2, 2, 0, 0, "提现") + ","
                + box(2, 0, 1, 2, "开启") + "," + box(0, 0, 1, 0, "已过期") + "]}}");
        // A code of 0 from the open call is treated as a failure.
        Api.put("ent/reward/lucky_box", "{\"code\":0}");
        DailyLottieActivity activity = start(Robolectric.buildActivity(DailyLottieActivity.class));
        RecyclerView list = activity.findViewById(R.id.lottie_recycler);
        assertTrue(Api.await(() -> list.getChildCount() == 4));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_time).getVisibility());
        assertEquals("00:01:29 后失效", text(row(list, 0), R.id.tv_time));
        // With button_mark 0 the help icon is hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.img_help).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv_time).getVisibility());
        // This box shows its countdown in tv_desc rather than tv_time.
        assertEquals("本次抽奖: 00:00:01 后失效", text(row(list, 2), R.id.tv_desc));
        // The failed open shows the network-error toast and opens no dialog.
        row(list, 2).performClick();
        assertTrue(Api.await(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(ShadowDialog.getLatestDialog());

        // Split on the path, the log yields more pieces as more box-info requests are made, so a
        // larger count later proves a reload.
        int loads = Api.requests().split("/ent/reward/lucky_box_info").length;
        // After one second row 2's countdown ends, posts code 6 with message 1 and reloads the
        // list.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(events.seen.contains("6:1"));
        assertTrue(Api.await(() -> Api.requests().split("/ent/reward/lucky_box_info").length > loads));
        Api.settle();

        // Action 1 switches to the my page.
        row(list, 0).performClick();
        assertTrue(events.seen.contains("2:key_my_page"));
        row(list, 3).performClick();
        assertEquals("很遗憾，抽奖已过期", ShadowToast.getTextOfLatestToast());
        // Action 2 shows a dialog whose left button switches to the answer page.
        row(list, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.left).performClick();
        assertTrue(Api.await(() -> events.seen.contains("2:key_answer_page")));
    }

    @Test
    public void countdownsGoOnAfterARebindAndEndWithTheirRowOrTheScreen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Rows: 90 s countdown, 2 s countdown, no countdown.
        LottieItemAdapter adapter = new LottieItemAdapter(host, new Gson().fromJson("{\"data\":{\"lucky_list\":["
                + box(2, 1, 1, 90, "去答题") + "," + box(2, 0, 1, 2, "开启") + "," + box(2, 1, 0, 0, "去答题") + "]}}",
                LottieEntry.class).getData().getLucky_list());
        // A throwaway FrameLayout parent is enough, since the holder is bound by hand and never
        // shown.
        LottieItemAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(host), 0);
        adapter.bindViewHolder(holder, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        String left = text(holder.itemView, R.id.tv_time);
        // Binding the same position again keeps the running countdown, so the text does not jump
        // back to 90 seconds.
        adapter.bindViewHolder(holder, 0);
        assertEquals(left, text(holder.itemView, R.id.tv_time));
        // After rebinding to a row without expiry, the old countdown no longer writes into this
        // holder.
        adapter.bindViewHolder(holder, 2);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(left, text(holder.itemView, R.id.tv_time));

        adapter.bindViewHolder(holder, 1);
        // Two binds of the 2 s box and three seconds of waiting still give exactly one expiry
        // event.
        adapter.bindViewHolder(holder, 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Collections.singletonList("6:1"), events.seen);

        Api.put("ent/reward/lucky_box_info", "{\"code\":1,\"data\":{\"lucky_list\":[" + box(2, 0, 1, 2, "开启") + "]}}");
        RecyclerView list = start(Robolectric.buildActivity(DailyLottieActivity.class)).findViewById(R.id.lottie_recycler);
        assertTrue(Api.await(() -> list.getChildCount() == 1));
        // Destroying the screen before its 2 s box runs out means no second event is posted.
        lottie.pause().stop().destroy();
        lottie = null;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, events.seen.size());
    }

    private DailyLottieActivity start(ActivityController<DailyLottieActivity> controller) {
        // Kept in the field so tearDown tears the activity down.
        lottie = controller.setup();
        return lottie.get();
    }

    private static String box(int status, int action, int mark, long expire, String button) {
        // box_level repeats the action number; the icons, tips and top_desc are fixed, and button
        // text fills both bottom_desc and button_desc.
        return "{\"box_level\":\"" + action + "\",\"box_icon\":\"\",\"top_desc\":\"宝箱\",\"bottom_desc\":\""
                + button + "\",\"button_desc\":\"" + button + "\",\"button_status\":" + status
                + ",\"button_action\":" + action + ",\"button_mark\":" + mark + ",\"expire_time\":" + expire
                + ",\"tips\":\"\",\"lucky_box_icon\":[]}";
    }

    private static RecyclerView show(Activity host, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        // Unlike ListPartsTest, this uses no fixed height and ignores the result of await.
        host.setContentView(list);
        Api.await(() -> list.getChildCount() == adapter.getItemCount());
        return list;
    }


    private static int color(View view) {
        // GradientDrawable returns a ColorStateList, so its default colour is compared with the
        // drawable resource's.
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    private static int color(Activity activity, int drawable) {
        return ((GradientDrawable) activity.getDrawable(drawable)).getColor().getDefaultColor();
    }
}
