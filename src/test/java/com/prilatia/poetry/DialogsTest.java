/*
 * Drives each public DialogHelper dialog in a Robolectric activity, opening it the way the app
 * does and then tapping its buttons by view id. The click helper also runs any main-looper work a
 * tap queues, and timed steps such as countdowns advance by idling the looper for a set duration.
 * Each test then checks listener calls, toasts, started intents, stubbed API requests and EventBus
 * messages. Those messages are collected in the seen list as "code:message" or "refresh", and each
 * test asserts them in order. ClickUtil's tap times are reset in setUp, and again before close
 * repeated taps, so a tap is never measured against an older tap time.
 */
package com.prilatia.poetry;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.liquid.box.R;
import com.liquid.box.message.MessageEvent;
import com.liquid.box.message.TaskRefreshMessageEvent;
import com.liquid.box.x5Webview.X5WebViewActivity;
import com.liquid.union.sdk.UnionRewardVideoAd;
import com.prilatia.poetry.customview.WheelLayout;
import com.prilatia.poetry.home.answer.PhoneFragmentActivity;
import com.prilatia.poetry.home.answer.entity.AnswerEntity;
import com.prilatia.poetry.home.answer.entity.FragmentLotteryEntry;
import com.prilatia.poetry.home.answer.entity.FragmentSignEntry;
import com.prilatia.poetry.home.answer.entity.LottieEntry;
import com.prilatia.poetry.home.answer.entity.LottieRewardEntry;
import com.prilatia.poetry.home.me.withdraw.WithdrawSuccessEntity;
import com.prilatia.poetry.home.me.withdraw.WxWithdrawActivity;
import com.prilatia.poetry.home.virus.entry.VirusAllEntry;
import com.prilatia.poetry.home.virus.entry.VirusHomeEntry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.config.AppConfig;
import app.config.ClickUtil;
import app.config.DialogHelper;
import app.config.UserInfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The public dialogs of DialogHelper, opened as the app opens them, and their buttons. */
@RunWith(AppTestRunner.class)
public class DialogsTest {

    /**
     * A fresh host activity for each test. Every dialog opens on it, and its shadow records the
     * intents the dialogs start.
     */
    private FragmentActivity activity;
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Api.settle();
        // Static tap times go back to 0 before this test's first click.
        resetClicks();
        // setup() runs create, start and resume, so dialogs can be shown on the activity.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Registered last and unregistered first in tearDown, so events land in seen only while a
        // test body runs.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        // rewardDialogsCountDownCloseRefreshAndReward sets this static flag to true, so it is
        // cleared here for later tests.
        UnionRewardVideoAd.setCompletedForTest(false);
        // Drops responses replaced through Api.put, which withdrawDialogs and
        // friendAndVirusDialogs do mid-test.
        Api.reset();
    }

    @Subscribe
    public void onMessage(MessageEvent event) {
        // For example MessageEvent(2, "key_answer_page") is recorded as "2:key_answer_page", the
        // form the assertions compare.
        seen.add(event.code + ":" + event.message);
    }

    @Subscribe
    public void onRefresh(TaskRefreshMessageEvent event) {
        // Only the fact of a refresh is checked, so every such event adds the same entry.
        seen.add("refresh");
    }

    /**
     * Covers the three reward dialog types, refreshing an open reward dialog, the simple reward
     * dialog, and the task reward dialog with the video both skipped and completed. Also covers
     * the daily reward toast for valid and invalid JSON.
     */
    @Test
    public void rewardDialogsCountDownCloseRefreshAndReward() throws Exception {
        // Entry i of types pairs with entry i of labels, the tv_time text after the countdown. The
        // red pack type ends with empty text because it closes through close_img instead.
        String[] types = {DialogHelper.redPackDialogType, DialogHelper.successDialogType, DialogHelper.failDialogType};
        String[] labels = {"", "领奖,开始下一首", "下一首"};
        for (int i = 0; i < types.length; i++) {
            List<String> calls = new ArrayList<>();
            DialogHelper.showRewardAdDialog(activity, "+100金币", "title" + i, types[i], listener(calls));
            Dialog dialog = latest();
            assertEquals("title" + i, text(dialog, R.id.desc_tips2));
            // The countdown starts at "3s". Until it ends the close image does nothing, which the
            // next steps check.
            assertEquals("3s", text(dialog, R.id.tv_time));
            assertEquals(i == 2 ? "看视频复活" : "看视频3-5倍奖励", text(dialog, R.id.go_next));
            click(dialog, R.id.close_img);
            assertTrue(dialog.isShowing());
            // go_wallet fires onRewardClick and leaves the dialog open; onRewardClose only comes
            // with the final close.
            click(dialog, R.id.go_wallet);
            assertEquals(Collections.singletonList("click"), calls);
            // Four seconds outlasts the 3 second countdown, so its last tick has run and the end
            // labels are in place.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals(labels[i], text(dialog, R.id.tv_time));
            View close = dialog.findViewById(R.id.close_img);
            // After the countdown only the red pack type keeps close_img visible; the success and
            // fail types close by tapping tv_time.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, close.getVisibility());
            click(dialog, i == 0 ? R.id.close_img : R.id.tv_time);
            assertFalse(dialog.isShowing());
            // Each pass has its own calls list, so this proves exactly one click then one close
            // per type.
            assertEquals(Arrays.asList("click", "close"), calls);
        }

        List<String> calls = new ArrayList<>();
        // An empty title hides desc_tips2 instead of showing an empty line.
        DialogHelper.showRewardAdDialog(activity, "+1元", "", DialogHelper.successDialogType, listener(calls));
        Dialog dialog = latest();
        assertEquals(View.GONE, dialog.findViewById(R.id.desc_tips2).getVisibility());
        // Writes into the dialog that is open now: 100 coins and 0.5 give "+100金币=0.50元现金", with
        // the cash shown to two decimals.
        DialogHelper.refreshRewardDialog(100, 0.5, listener(calls));
        assertEquals("+100金币=0.50元现金", text(dialog, R.id.desc));
        // After a refresh go_wallet is hidden and tv_title shown, so tv_time is the only way out.
        assertEquals(View.GONE, dialog.findViewById(R.id.go_wallet).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_title).getVisibility());
        click(dialog, R.id.tv_time);
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList("close"), calls);
        // With that dialog closed, a further refresh with 5 and 0 leaves its desc text unchanged.
        DialogHelper.refreshRewardDialog(5, 0, listener(calls));
        assertEquals("+100金币=0.50元现金", text(dialog, R.id.desc));

        // The amount string is shown as given, "0.3" becoming "+0.3元", without the two-decimal
        // form the task dialog uses.
        DialogHelper.showSimpleRewardDialog(activity, "0.3");
        dialog = latest();
        assertEquals("+0.3元", text(dialog, R.id.desc));
        assertEquals("确认领取", text(dialog, R.id.go_next));
        // Confirming closes the dialog and posts one TaskRefreshMessageEvent, the first entry in
        // seen during this test.
        click(dialog, R.id.go_wallet);
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList("refresh"), seen);

        // The reward 0.5 is shown as "+0.50元". The ad_reward_info fields go into the ad_reward
        // request once a video has been watched.
        AnswerEntity entity = new Gson().fromJson("{\"reward\":0.5,\"dialog_info\":{\"reward_type\":\"cash\",\"force_video\":1},"
                + "\"ad_reward_info\":{\"ad_type\":\"task\",\"task_order_num\":\"7\",\"task_level\":\"1\",\"question_id\":\"q\"}}",
                AnswerEntity.class);
        DialogHelper.showTaskRewardDialog(activity, entity, DialogHelper.taskDialogType);
        dialog = latest();
        assertEquals("+0.50元", text(dialog, R.id.desc));
        // With the test video flag off, the video counts as skipped: the dialog closes with a
        // failure toast and no ad_reward request is sent.
        click(dialog, R.id.go_wallet);
        assertFalse(dialog.isShowing());
        assertEquals("跳过视频，获取奖励失败", ShadowToast.getTextOfLatestToast());
        assertFalse(Api.requests().contains("/ent/tasks/ad_reward"));

        // Now the video reports completion, so closing the dialog reports the reward.
        UnionRewardVideoAd.setCompletedForTest(true);
        DialogHelper.showTaskRewardDialog(activity, entity, DialogHelper.taskDialogType);
        dialog = latest();
        // Idling past the countdown first, so that close_img acts and closes the dialog.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        click(dialog, R.id.close_img);
        assertFalse(dialog.isShowing());
        // The request is awaited, not checked at once; its body carries task_order_num 7 taken
        // from the entity.
        assertTrue(Api.await(() -> Api.requests().contains("/ent/tasks/ad_reward {")));
        assertTrue(Api.requests().contains("task_order_num=7"));

        String before = ShadowToast.getTextOfLatestToast();
        // A code 1 reply shows a custom toast view: tv_desc takes data.desc, and tv_reward_gold
        // takes dialog_info.strTitleInfo.
        DialogHelper.showDailyRewardToast("{\"code\":1,\"data\":{\"desc\":\"看视频奖励\",\"dialog_info\":{\"strTitleInfo\":\"+50金币\"}}}");
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("看视频奖励", ((TextView) toast.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("+50金币", ((TextView) toast.findViewById(R.id.tv_reward_gold)).getText().toString());
        int shown = ShadowToast.shownToastCount();
        // Text that is not JSON shows no toast, and no exception reaches the test.
        DialogHelper.showDailyRewardToast("not json");
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    /**
     * Covers the box preview and the reward dialog's timed reveal, its auto close, and the button
     * target for each reward type.
     */
    @Test
    public void lottieBoxAndRewardDialogs() {
        Gson gson = new Gson();
        List<LottieEntry.DataBean.LuckyListBean.LuckyBoxIconBean> icons = Arrays.asList(
                gson.fromJson("{\"icon\":\"\",\"desc\":\"0.3元\"}", LottieEntry.DataBean.LuckyListBean.LuckyBoxIconBean.class),
                gson.fromJson("{\"icon\":\"\",\"desc\":\"手机\"}", LottieEntry.DataBean.LuckyListBean.LuckyBoxIconBean.class));
        // The title is HTML, and the rendered tv_title holds only the plain text. Each icon
        // becomes one recycler row.
        DialogHelper.showLottieBoxDialog(activity, icons, "<b>铜宝箱</b>", 1, 1);
        Dialog dialog = latest();
        assertEquals("铜宝箱", text(dialog, R.id.tv_title));
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.lottie_recycler)).getAdapter().getItemCount());
        click(dialog, R.id.img_close);
        assertFalse(dialog.isShowing());

        // Opening posts MessageEvent 6 with message "1" at once, while the reward layout stays
        // hidden.
        DialogHelper.showLottieRewardDialog(activity, gson.fromJson("{\"reward_type\":\"tx_big\",\"reward_desc\":\"5元\","
                + "\"icon_type\":2,\"expire_time\":2}", LottieRewardEntry.DataBean.class), 2);
        dialog = latest();
        assertEquals(Collections.singletonList("6:1"), seen);
        assertEquals("5元", text(dialog, R.id.tv_reward));
        assertEquals(View.GONE, dialog.findViewById(R.id.lay_reward).getVisibility());
        // By 1.5 seconds the reward layout, tv_time and tv_btn have appeared.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lay_reward).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_time).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_btn).getVisibility());
        // With expire_time 2 the dialog has closed 2.5 seconds after opening, and a second 6:1 has
        // been posted.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("6:1", "6:1"), seen);

        seen.clear();
        // With expire_time 0, tv_time stays hidden after the reveal. For tx_big, tv_btn closes
        // this dialog and opens another.
        DialogHelper.showLottieRewardDialog(activity, gson.fromJson("{\"reward_type\":\"tx_big\",\"reward_desc\":\"5元\","
                + "\"icon_type\":0,\"expire_time\":0}", LottieRewardEntry.DataBean.class), 0);
        dialog = latest();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_time).getVisibility());
        click(dialog, R.id.tv_btn);
        assertFalse(dialog.isShowing());
        // The dialog tv_btn opened; its left button posts 2:key_answer_page and closes.
        Dialog noWithdraw = latest();
        assertTrue(noWithdraw.isShowing());
        click(noWithdraw, R.id.left);
        assertFalse(noWithdraw.isShowing());
        assertEquals(Arrays.asList("6:1", "2:key_answer_page"), seen);

        seen.clear();
        // For delay_tx_small, tv_time shows reward_title and tv_btn leads to the my page, with no
        // second dialog.
        DialogHelper.showLottieRewardDialog(activity, gson.fromJson("{\"reward_type\":\"delay_tx_small\",\"reward_desc\":\"1元\","
                + "\"reward_title\":\"3天后到账\",\"icon_type\":4}", LottieRewardEntry.DataBean.class), 4);
        dialog = latest();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("3天后到账", text(dialog, R.id.tv_time));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_time).getVisibility());
        click(dialog, R.id.tv_btn);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("6:1", "2:key_my_page"), seen);
    }

    /**
     * Covers coin exchange, the withdraw success dialogs, withdrawals of a given amount, and the
     * guide, not-ready, help and tip dialogs.
     */
    @Test
    public void withdrawDialogs() throws Exception {
        // User info arrives asynchronously; balance 35000 and cash 1.2 come from the stubbed user
        // info the rest relies on.
        assertTrue(Api.await(() -> UserInfo.getInstance().getBalance() == 35000 && UserInfo.getInstance().getCash() == 1.2));
        Dialog dialog = DialogHelper.showBalanceGoCashDialog(activity);
        // 35000 coins are shown as 3.5 yuan, that is 10000 coins to one yuan.
        assertEquals("将消耗35000金币", text(dialog, R.id.content_2));
        assertEquals("可兑换3.5元现金", text(dialog, R.id.content));
        // right closes the dialog and sends flash_coin_exchange with the whole balance as amount,
        // then toasts the outcome.
        click(dialog, R.id.right);
        assertFalse(dialog.isShowing());
        assertTrue(Api.await(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Api.requests().contains("/ent/behaviors/flash_coin_exchange {"));
        assertTrue(Api.requests().contains("amount=35000"));
        // A code 0 reply turns the toast into the failure prefix followed by the server message.
        Api.put("ent/behaviors/flash_coin_exchange", "{\"code\":0,\"message\":\"今日已兑换\"}");
        click(DialogHelper.showBalanceGoCashDialog(activity), R.id.right);
        assertTrue(Api.await(() -> "兑换失败：今日已兑换".equals(ShadowToast.getTextOfLatestToast())));

        WithdrawSuccessEntity entity = new Gson().fromJson("{\"title\":\"提现成功0.3元\",\"content\":\"再答对18首可提现\","
                + "\"cash_num\":\"0.3\",\"next_level\":\"18\",\"btn_desc\":\"继续答题\"}", WithdrawSuccessEntity.class);
        // btn_desc goes to the right button, title to content and content to content_2.
        dialog = DialogHelper.showWithdrawSuccessDialog(activity, entity);
        assertEquals("继续答题", text(dialog, R.id.right));
        assertEquals("提现成功0.3元", text(dialog, R.id.content));
        assertEquals("再答对18首可提现", text(dialog, R.id.content_2));
        click(dialog, R.id.right);
        assertFalse(dialog.isShowing());
        // A null entity still gives a shown dialog rather than an exception.
        assertTrue(DialogHelper.showWithdrawSuccessDialog(activity, null).isShowing());

        // cash is 1.2 (stubs/api/ent/user/info): too much, up to 1 withdrawn at once, more on the withdraw page
        List<String> dismissed = new ArrayList<>();
        // This dialog comes back unshown, so the test calls show() itself and reads the return
        // value rather than latest().
        dialog = DialogHelper.showWithdrawSuccess1Dialog(activity, "5", 1, d -> dismissed.add("1"));
        assertFalse(dialog.isShowing());
        dialog.show();
        assertTrue(text(dialog, R.id.withdraw_money_title).endsWith(" 5"));
        // 5 is more than the 1.2 cash, so confirm closes with the insufficient-balance toast and
        // starts no page. The dismiss listener still runs.
        click(dialog, R.id.confirm);
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList("1"), dismissed);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 0.3 is under both 1 and the cash, so confirm calls extract/withdraw with money=0.3 and
        // opens the success dialog on reply.
        Dialog small = DialogHelper.showWithdrawSuccess1Dialog(activity, "0.3", 1, null);
        small.show();
        click(small, R.id.confirm);
        // The success dialog arrives only after the reply, shown by latest() no longer being
        // small.
        assertTrue(Api.await(() -> latest() != small && latest().isShowing()));
        assertTrue(Api.requests().contains("/ent/extract/withdraw {"));
        assertTrue(Api.requests().contains("money=0.3"));
        assertEquals("继续答题", text(latest(), R.id.right));

        // 1.1 lies between the 1 limit and the 1.2 cash, so confirm opens WxWithdrawActivity with
        // "1.1" passed unchanged as money.
        Dialog big = DialogHelper.showWithdrawSuccess1Dialog(activity, "1.1", 1, null);
        big.show();
        click(big, R.id.confirm);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WxWithdrawActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1.1", intent.getStringExtra("money"));

        dismissed.clear();
        // Both title lines end in a value followed by the coin or level string. cancel posts
        // 2:key_answer_page and runs the dismiss listener.
        dialog = DialogHelper.showWithdrawSuccess2Dialog(activity, "cash", "0.5", "3", d -> dismissed.add("2"));
        dialog.show();
        assertTrue(text(dialog, R.id.withdraw_money_title1).endsWith(" 0.5 " + activity.getString(R.string.coin)));
        assertTrue(text(dialog, R.id.withdraw_money_title2).endsWith(" 3 " + activity.getString(R.string.level)));
        click(dialog, R.id.cancel);
        assertEquals(Collections.singletonList("2"), dismissed);
        assertEquals(Collections.singletonList("2:key_answer_page"), seen);

        // For a coin reward, title1 is reward_coin plus the amount. Its cancel posts nothing,
        // which is why seen keeps one entry.
        dialog = DialogHelper.showWithdrawSuccess3Dialog(activity, "coin", "100", "3", d -> dismissed.add("3"));
        dialog.show();
        assertEquals(activity.getString(R.string.reward_coin) + " 100", text(dialog, R.id.withdraw_money_title1));
        click(dialog, R.id.cancel);
        assertEquals(Arrays.asList("2", "3"), dismissed);
        assertEquals(1, seen.size());

        // The guide's right button posts key_my_page, and the not-ready dialog's btn_ok posts
        // key_task_page_new, both after the earlier key_answer_page.
        DialogHelper.showWithdrawGuideDialog(activity);
        dialog = latest();
        assertTrue(text(dialog, R.id.content).contains("1.55"));
        click(dialog, R.id.right);
        assertFalse(dialog.isShowing());
        DialogHelper.showWithdrawNotReadyDialog(activity);
        click(latest(), R.id.btn_ok);
        assertEquals(Arrays.asList("2:key_answer_page", "2:key_my_page", "2:key_task_page_new"), seen);

        DialogHelper.showWithdrawHelpDialog(activity);
        dialog = latest();
        click(dialog, R.id.btn_ok);
        assertFalse(dialog.isShowing());
        // The four strings land one each in tips1 to tips4, in argument order.
        DialogHelper.showTixianTipDialog(activity, "a", "b", "c", "d");
        dialog = latest();
        assertEquals("abcd", text(dialog, R.id.tips1) + text(dialog, R.id.tips2) + text(dialog, R.id.tips3) + text(dialog, R.id.tips4));
        click(dialog, R.id.tv_answer_right_btn);
        assertFalse(dialog.isShowing());
    }

    /**
     * Covers the friend lists, the energy hint, invite binding, the energy rules and the not-ready
     * and first-guide dialogs. It waits until user info reports a login.
     */
    @Test
    public void friendAndVirusDialogs() throws Exception {
        assertTrue(Api.await(() -> UserInfo.getInstance().isLogin()));
        Gson gson = new Gson();
        VirusAllEntry.DataBean data = gson.fromJson("{\"friends\":[{\"nickname\":\"甲\"},{\"nickname\":\"乙\"}]}", VirusAllEntry.DataBean.class);
        // The first list has two friends and the second is empty. Switching tabs shows each list
        // in turn, and an empty one shows lay_no_data with the help text.
        DialogHelper.showVirusFriendDialog(activity, data.getFriends(), new ArrayList<>(), "1");
        Dialog dialog = latest();
        RecyclerView list = dialog.findViewById(R.id.friend_recycler);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.lay_no_data).getVisibility());
        click(dialog, R.id.lay_two);
        // The list turns INVISIBLE, not GONE, while the empty view is shown.
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lay_no_data).getVisibility());
        assertEquals("您还没有收到徒孙，赶紧去收徒吧", text(dialog, R.id.tv_help));
        click(dialog, R.id.lay_one);
        assertEquals(View.VISIBLE, list.getVisibility());
        // tv_invite closes the dialog and requests invite_data.
        click(dialog, R.id.tv_invite);
        assertFalse(dialog.isShowing());
        assertTrue(Api.await(() -> Api.requests().contains("/ent/invite/invite_data")));
        // Null lists are treated as empty and show lay_no_data.
        DialogHelper.showVirusFriendDialog(activity, null, null, "2");
        assertEquals(View.VISIBLE, latest().findViewById(R.id.lay_no_data).getVisibility());

        // Progress 30 of 50 leaves 50 - 30 = 20 energy in the title; the last argument is not
        // checked here.
        DialogHelper.showPowerHintDialog(activity, 30, 50, 5);
        dialog = latest();
        assertEquals("30/50", text(dialog, R.id.tv_progress));
        assertEquals("距离下次提现还差 20 能量", text(dialog, R.id.tv_title));
        click(dialog, R.id.btn_invite);
        assertFalse(dialog.isShowing());

        // With no master, the friend layout is hidden and only the invite part with the user's own
        // code is shown.
        DialogHelper.showBindFriendDialog(activity, null, "ABC");
        Dialog bind = latest();
        dialog = bind;
        assertEquals("我的邀请码:ABC", text(dialog, R.id.tv_invite));
        assertEquals(View.GONE, dialog.findViewById(R.id.layout_friend).getVisibility());
        // User info with an empty user_id and is_travel 1 logs the user out. Invite then only
        // toasts the failure to open the login app, and the dialog stays open.
        Api.put("ent/user/info", "{\"code\":1,\"data\":{\"user_id\":\"\",\"is_travel\":1}}");
        UserInfo.getInstance().refresh();
        assertTrue(Api.await(() -> !UserInfo.getInstance().isLogin()));
        // Tap times are cleared before each invite tap, since these taps follow one another
        // closely within one test.
        resetClicks();
        click(dialog, R.id.btn_invite);
        assertEquals("打开微信失败，请检查微信是否安装！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Reset brings back the stubbed user, so the next refresh logs in again.
        Api.reset();
        UserInfo.getInstance().refresh();
        assertTrue(Api.await(() -> UserInfo.getInstance().isLogin()));
        resetClicks();
        // Logged in but with an empty input, invite shows the error rather than binding.
        click(dialog, R.id.btn_invite);
        TextView error = dialog.findViewById(R.id.tv_error);
        assertEquals("请输入邀请码", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        ((TextView) dialog.findViewById(R.id.tv_invite_input)).setText("X1");
        // Typing into the input hides the error.
        assertEquals(View.GONE, error.getVisibility());
        resetClicks();
        click(dialog, R.id.btn_invite);
        // Binding sends invite_code X1; on success the bind dialog closes and a success dialog
        // opens with the stubbed text.
        assertTrue(Api.await(() -> !bind.isShowing()));
        assertTrue(Api.requests().contains("/ent/invite/bind_master {invite_code=X1}"));
        Dialog success = latest();
        assertEquals("您的师傅获得10能量,预计提现1元", text(success, R.id.tv_desc));
        // Clears the toast history, so the await below can only match a toast raised by this tap.
        ShadowToast.reset();
        click(success, R.id.tv_invite);
        assertFalse(success.isShowing());
        assertTrue(Api.await(() -> "打开微信失败，请检查微信是否安装！".equals(ShadowToast.getTextOfLatestToast())));

        // With a master, the invite layout is hidden and the master's name and money (with 元
        // appended) are shown.
        DialogHelper.showBindFriendDialog(activity, gson.fromJson("{\"master_name\":\"老王\",\"master_code\":\"W1\","
                + "\"master_money\":\"2\"}", VirusHomeEntry.DataBean.MasterInfoBean.class), "ABC");
        dialog = latest();
        assertEquals(View.GONE, dialog.findViewById(R.id.layout_invite).getVisibility());
        assertEquals("老王", text(dialog, R.id.tv_name));
        assertEquals("2元", text(dialog, R.id.tv_money));
        // Copy puts the user's own code, not master_code, on the clipboard.
        click(dialog, R.id.img_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功，快去邀请好友吧", ShadowToast.getTextOfLatestToast());

        VirusHomeEntry.DataBean.RuleInfoBean rule = gson.fromJson("{\"friend_invite_energy\":\"+10\",\"invite_extract_list\":"
                + "[{\"money\":\"1\",\"energy\":\"100\"},{\"money\":\"5\",\"energy\":\"400\"}]}", VirusHomeEntry.DataBean.RuleInfoBean.class);
        // Each invite_extract_list item becomes one recycler row.
        DialogHelper.showPowerChangeDialog(activity, rule);
        dialog = latest();
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.recyvlerview)).getAdapter().getItemCount());
        click(dialog, R.id.img_close);
        assertFalse(dialog.isShowing());
        // A null rule leaves the recycler with no adapter.
        DialogHelper.showPowerChangeDialog(activity, null);
        assertNull(((RecyclerView) latest().findViewById(R.id.recyvlerview)).getAdapter());

        // Returned already shown. desc1 takes the rendered HTML, tv_one_power takes
        // friend_invite_energy, and a tap on layout_content closes the dialog.
        dialog = DialogHelper.showPowerWithdrawDialog(activity, rule, "<b>左</b>", "");
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.recyvlerview)).getAdapter().getItemCount());
        assertEquals("+10", text(dialog, R.id.tv_one_power));
        assertEquals("左", text(dialog, R.id.desc1));
        click(dialog, R.id.layout_content);
        assertFalse(dialog.isShowing());

        // Flag 1 shows the fixed second line in tv_desc2, and flag 0 hides it.
        DialogHelper.showNotReadyDialog(activity, "还差3天", 1);
        dialog = latest();
        assertEquals("还差3天", text(dialog, R.id.tv_desc));
        assertEquals("快去督促徒弟猜诗词吧", text(dialog, R.id.tv_desc2));
        click(dialog, R.id.img_close);
        assertFalse(dialog.isShowing());
        DialogHelper.showNotReadyDialog(activity, "还差3天", 0);
        assertEquals(View.GONE, latest().findViewById(R.id.tv_desc2).getVisibility());

        // The HTML is rendered into tv_desc, and right posts 2:key_virus_page.
        DialogHelper.showFirstGuideDialog(activity, "<b>绑定师傅</b>");
        dialog = latest();
        assertEquals("绑定师傅", text(dialog, R.id.tv_desc));
        click(dialog, R.id.right);
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList("2:key_virus_page"), seen);
    }

    /**
     * Covers the new-user dialogs, the phone prize, the notice and paired-info dialogs, the wheel,
     * and the sign and lottery prize dialogs.
     */
    @Test
    public void guideNoticeAndPrizeDialogs() {
        List<String> calls = new ArrayList<>();
        // The name and level fill user_name and tips; start closes the dialog and runs the
        // callback.
        DialogHelper.showNewUserDialog(activity, "", "小明", "2.88", "7", () -> calls.add("start"));
        Dialog dialog = latest();
        assertEquals("小明送你一笔助力金", text(dialog, R.id.user_name));
        assertEquals("闯到第 7 关即可提现", text(dialog, R.id.tips));
        // The amount is spread over several views under crash_tips' parent, so their joined text
        // is compared with the separators removed.
        assertEquals("2.88元", AnswerTab.texts((View) dialog.findViewById(R.id.crash_tips).getParent()).replace("|", ""));
        click(dialog, R.id.start);
        assertFalse(dialog.isShowing());

        DialogHelper.showNewUserGuideDialog(activity, d -> calls.add("guide"));
        dialog = latest();
        // The number in the guide text is AppConfig.firstTask.
        assertEquals("猜对" + AppConfig.firstTask + "首诗词即可提现", text(dialog, R.id.tv_task_guide));
        click(dialog, R.id.right);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("start", "guide"), calls);

        DialogHelper.showLuckyPhoneDialog(activity, "小明", "3");
        dialog = latest();
        // The phone button closes the dialog and starts PhoneFragmentActivity.
        click(dialog, R.id.iv_phone_btn);
        assertFalse(dialog.isShowing());
        assertEquals(PhoneFragmentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        DialogHelper.showExtractNoticeDialog(activity, "<b>大额提现</b>", "知道了");
        dialog = latest();
        assertEquals("大额提现", text(dialog, R.id.tv_notice));
        click(dialog, R.id.btn_dismiss);
        assertFalse(dialog.isShowing());

        // continuousFlag picks the layout. Both must fill tv_info and close on btn_dismiss, and
        // the old value is restored afterwards.
        String flag = AppConfig.continuousFlag;
        for (String layout : new String[]{"a", "b"}) {
            AppConfig.continuousFlag = layout;
            DialogHelper.showPairedInfoDialog(activity, "连胜<b>3</b>场");
            dialog = latest();
            assertEquals("连胜3场", text(dialog, R.id.tv_info));
            click(dialog, R.id.btn_dismiss);
            assertFalse(dialog.isShowing());
        }
        AppConfig.continuousFlag = flag;

        DialogHelper.showWheelDialog(activity);
        dialog = latest();
        // Tapping starts the spin. After 4 seconds the wheel's child has turned five full turns
        // plus 133 degrees, 360 * 5 + 133 = 1933 in all.
        click(dialog, R.id.tv_reward);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(360 * 5 + 133, ((WheelLayout) dialog.findViewById(R.id.wheel_layout)).getChildAt(0).getRotation(), 0.01);

        Gson gson = new Gson();
        // count is shown as given in tv_desc.
        dialog = DialogHelper.showSignDialog(activity, gson.fromJson("{\"dialog_info\":{\"count\":\"3\"}}", FragmentSignEntry.DataBean.class));
        assertEquals("3", text(dialog, R.id.tv_desc));
        click(dialog, R.id.tv_continue);
        assertFalse(dialog.isShowing());
        // Each row lists a type, then the expected tv_desc and tv_type. Cash adds 元 to the count,
        // while the two fragment types keep it bare and differ only in tv_type.
        String[][] prizes = {{"phone_fragment", "2", "个手机碎片"}, {"cash", "2元", "现金"}, {"extract_fragment", "2", "个提现碎片"}};
        for (String[] prize : prizes) {
            dialog = DialogHelper.showLotteryFragmentDialog(activity, gson.fromJson("{\"type\":\"" + prize[0] + "\",\"count\":\"2\"}",
                    FragmentLotteryEntry.DataBean.DialogInfoBean.class));
            assertEquals(prize[1] + prize[2], text(dialog, R.id.tv_desc) + text(dialog, R.id.tv_type));
            click(dialog, R.id.tv_continue);
            assertFalse(dialog.isShowing());
        }
    }

    /**
     * Covers the permission dialogs, the privacy dialog and its links, the login dialog, the
     * two-button dialog and the delete dialog.
     */
    @Test
    public void permissionPrivacyLoginChoiceAndDeleteDialogs() {
        // createDialog returns an unshown dialog that already holds non-empty default permission
        // text.
        Dialog dialog = DialogHelper.createDialog(activity);
        assertFalse(dialog.isShowing());
        assertFalse(text(dialog, R.id.tv_permisstion_content).isEmpty());
        dialog = DialogHelper.showPermissionDeniedDialog(activity, "需要存储权限");
        dialog.show();
        assertEquals("需要存储权限", text(dialog, R.id.tv_permisstion_content));
        // OK closes the dialog and opens this app's details page in system settings.
        click(dialog, R.id.btn_ok);
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getData().toString());

        List<String> calls = new ArrayList<>();
        // Cancel runs the callback but leaves the dialog open; only OK closes it.
        dialog = DialogHelper.showPrivacyDialog(activity, () -> calls.add("cancel"));
        assertFalse(dialog.isShowing());
        dialog.show();
        click(dialog, R.id.dialog_cancel);
        assertEquals(Collections.singletonList("cancel"), calls);
        assertTrue(dialog.isShowing());
        TextView description = dialog.findViewById(R.id.dialog_description3);
        // description3 holds two clickable spans. The first opens the web view on the privacy
        // policy URL with its title.
        ClickableSpan[] links = ((Spanned) description.getText()).getSpans(0, description.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(description);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(AppConfig.privacyPolicyUrl, intent.getStringExtra("url"));
        assertEquals("隐私政策", intent.getStringExtra("title"));
        click(dialog, R.id.dialog_ok);
        assertFalse(dialog.isShowing());

        // The second span of the rules text opens the user agreement. The login button closes the
        // dialog and toasts the failure to open the login app.
        dialog = DialogHelper.showWxLoginDialog(activity);
        TextView rules = dialog.findViewById(R.id.tv_user_rules);
        ((Spanned) rules.getText()).getSpans(0, rules.length(), ClickableSpan.class)[1].onClick(rules);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppConfig.userAgreementUrl, intent.getStringExtra("url"));
        assertEquals("用户协议", intent.getStringExtra("title"));
        click(dialog, R.id.ib_wx_login_btn);
        assertFalse(dialog.isShowing());
        assertEquals("打开微信失败，请检查微信是否安装！", ShadowToast.getTextOfLatestToast());

        DialogHelper.ChoiceListener choice = new DialogHelper.ChoiceListener() {
            @Override
            public void onLeftClick() {
                calls.add("left");
            }

            @Override
            public void onRightClick() {
                calls.add("right");
            }
        };
        calls.clear();
        // An empty title hides content_text, and icon id 0 hides icon. Left runs onLeftClick and
        // then the dismiss listener.
        dialog = DialogHelper.showLeftRightDialog(activity, "", "确定退出吗", "取消", "确定", 0, d -> calls.add("dismiss"), choice);
        assertEquals(View.GONE, dialog.findViewById(R.id.content_text).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.icon).getVisibility());
        assertEquals("确定退出吗", text(dialog, R.id.desc));
        assertEquals("取消", text(dialog, R.id.btn_left));
        click(dialog, R.id.btn_left);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("left", "dismiss"), calls);
        // A null description hides desc, and a null dismiss listener is accepted; right runs
        // onRightClick.
        dialog = DialogHelper.showLeftRightDialog(activity, "标题", null, "取消", "确定", R.drawable.logo, null, choice);
        assertEquals("标题", text(dialog, R.id.content_text));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.icon).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.desc).getVisibility());
        click(dialog, R.id.btn_right);
        assertEquals(Arrays.asList("left", "dismiss", "right"), calls);

        calls.clear();
        DialogHelper.DeleteListener delete = new DialogHelper.DeleteListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        };
        // no_delete runs onCancel, and on a second dialog delete runs onConfirm and closes it.
        DialogHelper.showDeleteSongDialog(activity, delete);
        click(latest(), R.id.no_delete);
        DialogHelper.showDeleteSongDialog(activity, delete);
        dialog = latest();
        click(dialog, R.id.delete);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("cancel", "confirm"), calls);
    }

    /**
     * Adds "click" for onRewardClick and "close" for onRewardClose to the given list, in call
     * order.
     */
    private static DialogHelper.RewardListener listener(List<String> calls) {
        return new DialogHelper.RewardListener() {
            @Override
            public void onRewardClick() {
                calls.add("click");
            }

            @Override
            public void onRewardClose() {
                calls.add("close");
            }
        };
    }

    /**
     * The dialog Robolectric saw shown most recently; dialogs returned unshown are read from the
     * return value until shown.
     */
    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Throws if the view is missing or is not a TextView, which fails the test.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Idling runs the main-looper tasks the tap queued, so the assertions that follow see its
     * effects.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** ClickUtil's last tap times outlive a test, while the clock starts again in each one. */
    private static void resetClicks() throws Exception {
        // Both fields are static, hence the null receiver; reflection sets them back to 0.
        for (String name : new String[]{"lastClickTime", "lastIdClickTime"}) {
            Field field = ClickUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setLong(null, 0);
        }
    }
}
