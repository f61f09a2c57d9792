package app.config;

import android.widget.Toast;

import com.liquid.box.BaseApplication;
import com.liquid.box.message.TaskRefreshMessageEvent;
import com.prilatia.poetry.home.answer.entity.AnswerEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The video behind a task reward dialog. A video watched to the end claims the ad reward of the
 * entity's ad_reward_info; a skipped one claims nothing.
 */
public class TaskRewardHelper {

    /**
     * The reward dialog's button: the reward video, with a toast when it is skipped.
     */
    public static void reward(final AnswerEntity answerEntity, final String taskId) {
        TrackReporter.reportEvent("b_click_ad_reward", null);
        AdManager.getInstance().loadRewardAd(new AdManager.RewardCallback() {
            @Override
            public void onRewardResult(String tag, boolean completed) {
                if (!completed) {
                    ToastUtil.show(BaseApplication.getHostContext(), "跳过视频，获取奖励失败", Toast.LENGTH_LONG);
                    return;
                }
                claimAdReward(answerEntity);
            }

            @Override
            public void onRewardEarned(String tag) {
            }

            @Override
            public void onAdShown(String tag) {
                Map<String, String> params = new HashMap<>();
                params.put("dialogType", taskId);
                TrackReporter.reportEvent("b_show_video", params);
            }

            @Override
            public void onAdLoaded(String tag) {
            }
        }, AdManager.getRewardSlotId(), taskId);
    }

    /**
     * Closing a dialog whose force_video is 1: the forced video of the answer dialogs.
     */
    public static void forceReward(AnswerEntity answerEntity, String taskId) {
        DialogHelper.forceWatchVideo(answerEntity, false, null);
    }

    private static void claimAdReward(AnswerEntity answerEntity) {
        if (answerEntity == null || answerEntity.getAd_reward_info() == null) {
            return;
        }
        RedRequestApi.addAdReward(answerEntity.getAd_reward_info().getAd_type(), answerEntity.getAd_reward_info().getTask_order_num(),
                answerEntity.getAd_reward_info().getTask_level(), answerEntity.getAd_reward_info().getQuestion_id(),
                new RedRequestApi.AdRewardCallback() {
                    @Override
                    public void onRewarded() {
                        EventBus.getDefault().post(new TaskRefreshMessageEvent());
                    }
                });
    }
}
