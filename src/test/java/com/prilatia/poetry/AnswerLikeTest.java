/*
 * Covers the favorite toggle on the answer page and the login gate. For a logged-in user it checks
 * the like_music request each tap posts, the toast for success, for cancel and for failure, and
 * that a question with like -2 hides the control. For a logged-out user, taps on an option, on
 * favorite and on the continuous-win badge each open a new login dialog, and neither an answer nor
 * a like is sent. tearDown refreshes the shared UserInfo and waits until it reports logged in,
 * because the logged-out test replaces the user info response.
 */
package com.prilatia.poetry;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.liquid.box.message.AnswerRefreshMessageEvent;
import com.prilatia.poetry.home.answer.AnswerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.config.SpUtil;
import app.config.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** Like a song; the login gate on options, like and continuous-win. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class AnswerLikeTest {

    private ActivityController<MainActivity> controller;
    private View page;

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
        Api.reset();
        UserInfo.getInstance().refresh();
        // Refreshing after Api.reset brings back the default logged-in user for the next test.
        Api.await(() -> UserInfo.getInstance().isLogin());
        Api.settle();
    }

    @Test
    public void likeTogglesPostsLikeMusicWithToastsAndMinus2HidesIt() throws Exception {
        start();
        View favorite = page.findViewById(R.id.favorite_view);
        assertEquals(View.VISIBLE, favorite.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.favorite_iv).getVisibility());

        // The first tap likes the song: the filled icon shows, the outline hides, and music 1001
        // is posted with status 1.
        favorite.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.favorite).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.favorite_iv).getVisibility());
        assertTrue(Api.await(() -> "收藏成功，可以去我的页面歌单听完整哦～".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Api.requests().contains("POST /ent/behaviors/like_music {music_id=1001, status=1}"));
        // A second tap undoes the like and posts status 0.
        favorite.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.favorite_iv).getVisibility());
        assertTrue(Api.await(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Api.requests().contains("POST /ent/behaviors/like_music {music_id=1001, status=0}"));
        // A body whose code is 0 counts as a failed request, so the third tap shows the failure
        // toast.
        Api.put("ent/behaviors/like_music", "{\"code\":0}");
        favorite.performClick();
        assertTrue(Api.await(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast())));

        // A refreshed question whose like is -2 hides the favorite control.
        Api.put("ent/game/get_question", question().replace("\"like\": 0", "\"like\": -2"));
        answer().onMessageEvent(new AnswerRefreshMessageEvent(1));
        assertTrue(Api.await(() -> favorite.getVisibility() == View.GONE));
    }

    @Test
    public void loggedOutTapsOnAnOptionLikeOrContinuousWinShowTheWeChatLoginDialog() throws Exception {
        // An empty user_id makes isLogin false once UserInfo refreshes.
        Api.put("ent/user/info", "{\"code\":1,\"data\":{\"user_id\":\"\",\"is_travel\":1}}");
        UserInfo.getInstance().refresh();
        assertTrue(Api.await(() -> !UserInfo.getInstance().isLogin()));
        start();
        RecyclerView options = page.findViewById(R.id.recycler_question);
        // The first option's answer button is the first tap that the gate must catch.
        options.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ib_answer_btn).performClick();
        Dialog first = loginDialog();
        first.dismiss();
        page.findViewById(R.id.favorite_view).performClick();
        Dialog second = loginDialog();
        // Each gated tap builds a new dialog instead of showing the dismissed one again.
        assertNotSame(first, second);
        second.dismiss();
        page.findViewById(R.id.layout_paird_bg).performClick();
        Dialog third = loginDialog();
        assertNotSame(second, third);

        // The login button closes the dialog and, because the app it opens cannot be launched
        // here, shows the failure toast.
        third.findViewById(R.id.ib_wx_login_btn).performClick();
        assertFalse(third.isShowing());
        assertEquals("打开微信失败，请检查微信是否安装！", ShadowToast.getTextOfLatestToast());
        Api.settle();
        // Neither gated action reached the server.
        assertFalse(Api.requests().contains("submit_answer"));
        assertFalse(Api.requests().contains("like_music"));
    }

    private Dialog loginDialog() {
        // The latest dialog must be showing and must hold the login button to count as the login
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.ib_wx_login_btn) != null);
        return dialog;
    }

    private void start() {
        controller = Api.launch();
        page = answer().getView();
        RecyclerView options = page.findViewById(R.id.recycler_question);
        // The options list fills only after the question loads, so the taps wait for it.
        assertTrue(Api.await(() -> options.getChildCount() > 0));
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
