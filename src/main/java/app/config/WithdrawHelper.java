/*
 * Sends one withdraw request and acts on the answer: a code-1 answer refreshes UserInfo so balance
 * and cash follow the payout, parses data with Gson into the entity the success dialog shows, and
 * opens it; any other code toasts the server's message or a default text; a request error toasts a
 * network message.
 */
package app.config;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.prilatia.poetry.home.me.withdraw.WithdrawSuccessEntity;

import org.json.JSONObject;

/**
 * Withdraws cash to the user's WeChat.
 */
public class WithdrawHelper {
    private static final String TAG = "WithdrawHelper";

    /**
     * Asks the server to pay out money yuan. On success the user refreshes and the withdraw success
     * dialog opens; a refusal shows the server's message.
     */
    public static void withdraw(final Activity activity, double money, String withdrawType, String extractId) {
        RetrofitHttpManager.post("https://api.example/ent/extract/withdraw")
                .params("money", money + "")
                .params("withdraw_type", withdrawType)
                .params("extract_id", extractId)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((String) o);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Logger.d(TAG, "withdraw onError " + e);
                        ToastUtil.show(activity, "网络异常，请稍后再试", Toast.LENGTH_SHORT);
                    }

                    public void handleResponse(String str) {
                        Logger.d(TAG, "withdraw " + str);
                        try {
                            JSONObject root = new JSONObject(str);
                            if (root.optInt("code") == 1) {
                                // refresh runs its own request, so the dialog opens without
                                // waiting for the new balance.
                                UserInfo.getInstance().refresh();
                                WithdrawSuccessEntity entity = new Gson().fromJson(root.optJSONObject("data").toString(), WithdrawSuccessEntity.class);
                                // With a null or finishing activity the dialog is skipped, but the
                                // refresh has already started.
                                if (activity != null && !activity.isFinishing()) {
                                    DialogHelper.showWithdrawSuccessDialog(activity, entity);
                                }
                            } else {
                                String message = root.optString("message");
                                // An empty or missing message falls back to the default failure
                                // text.
                                ToastUtil.show(activity, TextUtils.isEmpty(message) ? "提现失败" : message, Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            // A body that is not JSON is only logged; the user sees no toast.
                            Logger.d(TAG, "withdraw error " + e);
                        }
                    }
                });
    }
}
