/*
 * Turns a tap on a task row into an action. A row below its needed level only shows a toast with
 * the count still missing. A withdraw task asks the tab screen to switch to the my page, and any
 * other task posts its type and needed level to receive_task. On code 1 the user data refreshes,
 * task lists are told over EventBus to reload, and the reward dialog shows the parsed data.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.liquid.box.message.TaskRefreshMessageEvent;
import com.prilatia.poetry.home.answer.entity.AnswerEntity;
import com.prilatia.poetry.home.task.entity.TaskEntity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Acts on a task row. Once its level is reached, a withdraw task ("go_extract") opens the my page,
 * where withdrawing is; any other task claims its reward and shows the task reward dialog.
 */
public class TaskHandler {
    private static final String TAG = "TaskHandler";

    /**
     * A tapped task row: below its level it tells how many are still missing, else handleTask.
     */
    public static void handleTaskRow(Context context, TaskEntity.CgTaskListBean task) {
        if (task.getNow_level() < task.getNeed_level()) {
            // For example, now_level 2 with need_level 5 gives a toast saying 3 more are needed.
            String tips = "还差" + (task.getNeed_level() - task.getNow_level()) + "次即可领取奖励";
            ToastUtil.show(context, tips, Toast.LENGTH_SHORT);
        } else {
            handleTask(context, task);
        }
    }

    public static void handleTask(final Context context, TaskEntity.CgTaskListBean task) {
        // The withdraw task makes no server call; it only posts the page switch event.
        if ("go_extract".equals(task.getType())) {
            PageNavigator.navigate("key_my_page");
            return;
        }
        // task_level carries the needed level, not the current one, converted to a string.
        RetrofitHttpManager.post("https://api.example/ent/tasks/receive_task")
                .params("type", task.getType())
                .params("task_level", task.getNeed_level() + "")
                .execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleResult((String) o);
            }

            @Override
            public void onError(ApiException e) {
                Logger.d(TAG, "handleTask onError " + e);
                ToastUtil.show(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT);
            }

            public void handleResult(String str) {
                Logger.d(TAG, "handleTask " + str);
                try {
                    JSONObject root = new JSONObject(str);
                    if (root.optInt("code") == 1) {
                        // The refresh and the reload event go out before the dialog is built, so
                        // they still happen if parsing data throws.
                        UserInfo.getInstance().refresh();
                        EventBus.getDefault().post(new TaskRefreshMessageEvent());
                        AnswerEntity entity = new Gson().fromJson(root.optJSONObject("data").toString(), AnswerEntity.class);
                        DialogHelper.showTaskRewardDialog(context, entity, DialogHelper.taskDialogType);
                    } else if (!TextUtils.isEmpty(root.optString("message"))) {
                        ToastUtil.show(context, root.optString("message"), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or showing the dialog is only logged, and the
                    // user sees no toast.
                    Logger.d(TAG, "handleTask error " + e);
                }
            }
        });
    }
}
