/*
 * Tests how the answer page loads a question and lays it out: a picture or the title lines, the
 * options with their guide hint and a banner row, the end text, the network and server error
 * states, the invite data broadcast on update_share_stu, and the lucky day request. Each test
 * launches MainActivity, finds the AnswerFragment, and refreshes it by calling onMessageEvent
 * directly after changing the stubbed responses with Api.put. The screen is 360x1000dp. tearDown
 * destroys the activity, unregisters the test's receiver and resets the static endText and
 * bannerAd.
 */
package com.prilatia.poetry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liquid.box.BaseApplication;
import com.liquid.box.message.AnswerRefreshMessageEvent;
import com.liquid.box.message.PersonRefreshMessageEvent;
import com.prilatia.poetry.home.answer.AnswerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.config.SpUtil;

import static com.prilatia.poetry.Api.row;
import static com.prilatia.poetry.Api.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The answer page loads and shows a question, its errors, and the share data and lucky day info. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class AnswerPageTest {

    private ActivityController<MainActivity> controller;
    private View page;
    private BroadcastReceiver receiver;

    @Before
    public void setUp() {
        Api.settle();
        SpUtil.putBoolean("file_user_data", "is_first_enter_home", false);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (receiver != null) {
            LocalBroadcastManager.getInstance(BaseApplication.getContext()).unregisterReceiver(receiver);
        }
        Api.reset();
        AppConfig.endText = "";
        AppConfig.bannerAd = false;
    }

    @Test
    public void questionShowsAPictureThenTitleLinesOptionsGuideAndBannerRow() throws Exception {
        // With key_second_use_step false the guide hint stays hidden on every row; when it is true
        // the hint shows only on row 0.
        SpUtil.putBoolean("file_answer_data", "key_second_use_step", false);
        AppConfig.bannerAd = false;
        // A non-empty pic_url shows the picture and leaves the title lines INVISIBLE.
        Api.put("ent/game/get_question", question().replace("\"pic_url\": \"\"", "\"pic_url\": \"http://img.example/p.png\""));
        start();
        RecyclerView options = page.findViewById(R.id.recycler_question);
        // Without the banner, the list shows the three options.
        assertTrue(Api.await(() -> options.getChildCount() == 3));
        assertEquals(View.VISIBLE, page.findViewById(R.id.question_img).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.recyvlerview).getVisibility());
        assertEquals(View.GONE, row(options, 0).findViewById(R.id.img_guide_item).getVisibility());

        SpUtil.putBoolean("file_answer_data", "key_second_use_step", true);
        AppConfig.bannerAd = true;
        Api.put("ent/game/get_question", question());
        answer().onMessageEvent(new AnswerRefreshMessageEvent(1));
        // With bannerAd on, a fourth row holding the ad label is added after the three options.
        assertTrue(Api.await(() -> options.getChildCount() == 4));
        assertEquals(View.GONE, page.findViewById(R.id.question_img).getVisibility());
        // With no picture, the title lines show and their list holds four items.
        assertEquals(4, ((RecyclerView) page.findViewById(R.id.recyvlerview)).getAdapter().getItemCount());
        assertEquals("请选出这首诗的下一句", text(page, R.id.tv_question_title));
        assertEquals("十二", text(page, R.id.tv_music_level));
        assertEquals("/15", text(page, R.id.tv_progress_all));
        assertEquals("低头思故乡", text(row(options, 0), R.id.tv_answer));
        assertEquals(View.VISIBLE, row(options, 0).findViewById(R.id.img_guide_item).getVisibility());
        assertEquals(View.GONE, row(options, 1).findViewById(R.id.img_guide_item).getVisibility());
        assertEquals("广告", ((TextView) ((ViewGroup) row(options, 3)).getChildAt(0)).getText().toString());

        // the banner moves to the holder bound last
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = options.getAdapter();
        // Binds a fresh holder of view type 1 to position 3; the banner container then holds one
        // child, because the banner moves into whichever holder was bound last.
        RecyclerView.ViewHolder banner = adapter.createViewHolder(options, 1);
        adapter.bindViewHolder(banner, 3);
        assertEquals(1, ((ViewGroup) banner.itemView.findViewById(R.id.fragment_container_banner)).getChildCount());
    }

    @Test
    public void endTextShowsInsteadAndMinus404LoadsItFromTheBehaviorConfig() throws Exception {
        // A non-empty endText shows in place of the options, which are GONE.
        AppConfig.endText = "今日题目已答完";
        start();
        TextView end = page.findViewById(R.id.tv_end_text);
        assertTrue(Api.await(() -> end.getVisibility() == View.VISIBLE));
        assertEquals("今日题目已答完", end.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.recycler_question).getVisibility());

        AppConfig.endText = "";
        // Code -404 makes the page read end_text from the behaviors config and hide the music
        // header.
        Api.put("ent/game/get_question", "{\"code\":-404,\"message\":\"\"}");
        Api.put("ent/behaviors/config", "{\"code\":1,\"data\":{\"end_text\":\"明天再来\"}}");
        answer().onMessageEvent(new AnswerRefreshMessageEvent(1));
        assertTrue(Api.await(() -> end.getText().toString().equals("明天再来")));
        assertEquals(View.GONE, page.findViewById(R.id.music_header_view).getVisibility());
    }

    @Test
    public void noNetworkShowsNetEmptyATapLoadsAgainOtherCodesToastABadBodyShowsNetEmpty() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored after the offline check.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        View empty = page.findViewById(R.id.layout_net_empty);
        // Offline, the page shows the net-empty view over an INVISIBLE content area and sends no
        // question request.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.layout_content).getVisibility());
        Api.settle();
        assertFalse(Api.requests().contains("get_question"));

        shadowOf(cm).setActiveNetworkInfo(network);
        // Code 0 shows the server's message as a toast; with an empty message the page shows its
        // own retry text instead.
        Api.put("ent/game/get_question", "{\"code\":0,\"message\":\"稍后再试\"}");
        empty.performClick();
        assertTrue(Api.await(() -> "稍后再试".equals(ShadowToast.getTextOfLatestToast())));
        Api.put("ent/game/get_question", "{\"code\":0,\"message\":\"\"}");
        empty.performClick();
        assertTrue(Api.await(() -> "请重试".equals(ShadowToast.getTextOfLatestToast())));
        Api.put("ent/game/get_question", question());
        empty.performClick();
        // A successful load hides the net-empty view and shows the content again.
        assertTrue(Api.await(() -> empty.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_content).getVisibility());

        // A body that is not JSON brings the net-empty view back.
        Api.put("ent/game/get_question", "oops");
        answer().onMessageEvent(new AnswerRefreshMessageEvent(1));
        assertTrue(Api.await(() -> empty.getVisibility() == View.VISIBLE));
    }

    @Test
    public void inviteDataIsBroadcastAndAgainOnResumeAndEvent8LoadsLuckyDayInfo() throws Exception {
        List<Intent> shares = new ArrayList<>();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shares.add(intent);
            }
        };
        // Collects each update_share_stu broadcast; tearDown unregisters the receiver.
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).registerReceiver(receiver, new IntentFilter("update_share_stu"));
        start();
        assertTrue(Api.await(() -> ((RecyclerView) page.findViewById(R.id.recycler_question)).getChildCount() > 0));
        // With the stub's invite_rule 0, pausing and resuming neither broadcasts nor posts
        // invite_data.
        controller.pause().resume();
        Api.settle();
        assertEquals(0, shares.size());
        assertFalse(Api.requests().contains("invite/invite_data"));

        // With invite_rule 2 and invite_data in the question, the refresh broadcasts once with the
        // rule and the data as text.
        Api.put("ent/game/get_question", question().replace("\"invite_rule\": 0,", "\"invite_rule\": 2,"
                + "\"invite_data\": {\"task_status\": 0, \"first_title\": \"邀请好友\"},"));
        answer().onMessageEvent(new AnswerRefreshMessageEvent(1));
        assertTrue(Api.await(() -> shares.size() == 1));
        assertEquals(2, shares.get(0).getIntExtra("invite_rule", -1));
        assertTrue(shares.get(0).getStringExtra("result").contains("first_title='邀请好友'"));
        // Resuming now posts invite_data and broadcasts a second time, carrying the invite URL
        // built with the user's code.
        controller.pause().resume();
        assertTrue(Api.await(() -> shares.size() == 2));
        assertTrue(Api.requests().contains("POST /ent/invite/invite_data"));
        assertEquals("https://api.example/h5/invite.html?code=10086", shares.get(1).getStringExtra("invite_url"));

        // A PersonRefreshMessageEvent with 8 makes the page request lucky_day_info.
        answer().onMessageEvent(new PersonRefreshMessageEvent(8));
        assertTrue(Api.await(() -> Api.requests().contains("POST /ent/reward/lucky_day_info")));
    }

    private void start() {
        controller = Api.launch();
        // The fragment's view is read once at launch and reused for every lookup in the test.
        page = answer().getView();
    }

    private AnswerFragment answer() {
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AnswerFragment) {
                return (AnswerFragment) fragment;
            }
        }
        throw new AssertionError("no answer page");
    }

    private static String question() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/api/ent/game/get_question.json")), "UTF-8");
    }

}
