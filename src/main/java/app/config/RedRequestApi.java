/*
 * Sends three POST requests for answer-dialog data, ad rewards and the lucky draw, and turns their
 * JSON replies into dialogs, a toast or callbacks. Each method builds its request, runs it
 * asynchronously and parses the String body in a handleResult helper on its anonymous callback.
 * Only a reply with code 1 takes the success path, and parse exceptions are swallowed without
 * notifying anyone. Callbacks may be null and are checked before each use.
 */
package app.config;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.prilatia.poetry.home.answer.entity.AnswerEntity;

import org.json.JSONObject;

public class RedRequestApi {

    /**
     * Log tag shared by all three requests.
     */
    private static String tag = "RedRequestUtil";
    /**
     * Holds the index given to the most recent requestAdDialogData call.
     */
    private static int currentIndex;

    /**
     * 获取回答问题弹窗数据
     */
    public static void requestAdDialogData(int index,ResultCallback callback) {
        currentIndex = index;
        PostRequest req = RetrofitHttpManager.post("https://api.example/ent/tasks/small_extract");
        // index is sent as a decimal string, e.g. 3 becomes "3".
        req.params("if_video", "0").params("index", "" + index);
        req.execute(new SimpleCallBack() {
            // The body is cast to String before parsing, so handleResult works on the raw response
            // text.
            @Override
            public void onSuccess(Object o) {
                //成功
                handleResult((String) o);
            }

            // Empty: a network failure shows no dialog and never calls callback.
            @Override
            public void onError(ApiException e) {

            }

            public void handleResult(String result) {
                Logger.debug(tag, "getAdDialogData>>>>result " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws when code is absent; the catch below swallows it, so no dialog
                    // is shown.
                    if (jsonObject.getInt("code") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Order: refresh user info, map data into an AnswerEntity, show the reward
                        // dialog on the top activity, then notify the callback.
                        UserInfo.getInstance().refresh();
                        Gson gson = new Gson();
                        AnswerEntity entity = gson.fromJson(data.toString(), AnswerEntity.class);
                        DialogHelper.showTaskRewardDialog(ActivityTracker.getInstance().getTopActivity(), entity, DialogHelper.redPackDialogType);
                        // The callback receives the whole response string, not just data.
                        if (callback!=null){
                            callback.onResult(result);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }


    /**
     * 领取广告奖励
     */
    public static void addAdReward(String adType, String taskOrderNum, String taskLevel, String questionId, AdRewardCallback adRewardCallback) {
        Logger.debug(tag, "addAdReward");
        PostRequest req = RetrofitHttpManager.post("https://api.example/ent/tasks/ad_reward");
        // All four arguments go into the request unchanged as string params.
        req.params("ad_type", adType).params("task_order_num", taskOrderNum).params("task_level", taskLevel).params("question_id", questionId);
        req.execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object o) {
                //成功
                handleResult((String) o);
            }

            @Override
            public void onError(ApiException e) {

            }

            public void handleResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when code is missing, so a missing code counts as failure
                    // without an exception, unlike the getInt used in requestAdDialogData.
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        UserInfo.getInstance().refresh();
                        // The toast helper is given the full response string.
                        DialogHelper.showDailyRewardToast(result);
                        if (adRewardCallback != null) {
                            adRewardCallback.onRewarded();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * 获取转盘数据
     */
    public static void requestLuckyDraw(int index, LuckyDrawCallback callback) {
        Logger.debug(tag, "getLuckyDrawData>>>>index  " + index);
        PostRequest req = RetrofitHttpManager.post("https://api.example/ent/reward/lucky_draw");
        // The caller's index is sent as the level param.
        req.params("level", index + "");
        req.execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object o) {
                //成功
                handleResult((String) o);
            }

            @Override
            public void onError(ApiException e) {
                // Network failures reach onFailure as "onError" followed by the exception text.
                Logger.debug(tag, "getLuckyDrawData>>>>onError e " + e);
                if (callback != null) {
                    callback.onFailure("onError" + e);
                }
            }

            public void handleResult(String result) {
                Logger.debug(tag, "getLuckyDrawData>>>>result>>>> " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // optInt gives 0 and optString gives "" for absent fields, so a sparse
                        // data object still reaches onDrawResult.
                        int rotaryIndex = data.optInt("rotary_index");
                        int nextIndex = data.optInt("next_level");
                        String txType = data.optString("tx_type");
                        String reward = data.optString("reward");
                        if (callback != null) {
                            callback.onDrawResult(rotaryIndex, nextIndex, txType, reward);
                        }
                    } else {
                        // A code other than 1 passes the server's message to onFailure; if parsing
                        // throws, neither callback method runs.
                        if (callback != null) {
                            callback.onFailure(jsonObject.optString("message"));
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * For each parsed reply exactly one of the two methods is called.
     */
    public interface LuckyDrawCallback {
        void onDrawResult(int rotaryIndex, int nextIndex, String txType, String txReward);

        void onFailure(String msg);
    }

    public interface AdRewardCallback {
        void onRewarded();
    }

    public interface ResultCallback {
        void onResult(String result);
    }

}
