/*
 * Wraps two invite server calls, both of which treat response code 1 as success. invite fetches
 * the user's invite link and sends it to a single WeChat chat as a web page message, or shows a
 * toast when no link comes back. bindInvite posts an invite code to bind a master. On success it
 * closes the caller's dialog, refreshes the user data and shows the bind success dialog; otherwise
 * it writes the reason into the caller's error TextView.
 */
package app.config;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.liquid.box.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.json.JSONObject;

/**
 * Inviting friends: the user's invite link shared to WeChat, and binding the master's invite code.
 */
public class InviteHelper {
    private static final String TAG = "InviteHelper";

    /**
     * Gets the user's invite link from invite_data and sends it to a WeChat chat.
     */
    public static void invite(final Context context) {
        // The body arrives as a String in onSuccess(Object), and handleResponse parses it.
        RetrofitHttpManager.post("https://api.example/ent/invite/invite_data").execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onError(ApiException e) {
                Logger.d(TAG, "invite onError " + e);
                // A failed request shows the same toast as a response without a link.
                ToastUtil.show(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT);
            }

            public void handleResponse(String str) {
                Logger.d(TAG, "invite_data " + str);
                String url = "";
                try {
                    JSONObject root = new JSONObject(str);
                    // Only code 1 with a data object yields a link; a JSON error is logged and
                    // leaves url empty, which leads to the toast below.
                    if (root.optInt("code") == 1 && root.optJSONObject("data") != null) {
                        url = root.optJSONObject("data").optString("invite_url");
                    }
                } catch (Exception e) {
                    Logger.d(TAG, "invite_data error " + e);
                }
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.show(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT);
                    return;
                }
                WXWebpageObject page = new WXWebpageObject();
                page.webpageUrl = url;
                WXMediaMessage message = new WXMediaMessage(page);
                message.title = context.getString(R.string.app_name);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds makes the transaction string different for each
                // send.
                req.transaction = "invite" + System.currentTimeMillis();
                req.message = message;
                // WXSceneSession sends to a single chat rather than to the timeline.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                // A new WxHelper is built for each send; sendReq returns false when the request
                // could not be handed to WeChat, which leads to a toast.
                boolean isSend = new WxHelper(context).getApi().sendReq(req);
                if (!isSend) {
                    Toast.makeText(context, "打开微信失败，请检查微信是否安装！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Binds the user to the master whose invite code this is. On success the dialog closes and the
     * bind success dialog shows the master's energy and money; otherwise errorView shows why.
     */
    public static void bindInvite(final Context context, final TextView errorView, final Dialog dialog, String inviteCode) {
        // The code is posted exactly as the caller passes it; no trimming or empty check happens
        // here.
        RetrofitHttpManager.post("https://api.example/ent/invite/bind_master")
                .params("invite_code", inviteCode)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((String) o);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Logger.d(TAG, "bindInvite onError " + e);
                        showError("网络异常，请稍后再试");
                    }

                    public void handleResponse(String str) {
                        Logger.d(TAG, "bind_master " + str);
                        try {
                            JSONObject root = new JSONObject(str);
                            if (root.optInt("code") == 1) {
                                JSONObject data = root.optJSONObject("data");
                                // The dialog closes before the refresh and the success dialog.
                                // That dialog reads power and money from data and uses 0 for both
                                // when data is absent.
                                dialog.dismiss();
                                UserInfo.getInstance().refresh();
                                DialogHelper.showBindSuccessDialog(context, data == null ? 0 : data.optInt("power"),
                                        data == null ? 0 : data.optInt("money"));
                            } else {
                                // Any code other than 1 shows the server's message, or a default
                                // invite code error when the message is empty.
                                String message = root.optString("message");
                                showError(TextUtils.isEmpty(message) ? "邀请码错误" : message);
                            }
                        } catch (Exception e) {
                            // A body that is not JSON shows the network error text in errorView.
                            showError("网络异常，请稍后再试");
                        }
                    }

                    // Errors show inline in errorView rather than as toasts, so the dialog stays
                    // open for another try.
                    private void showError(String text) {
                        errorView.setText(text);
                        errorView.setVisibility(View.VISIBLE);
                    }
                });
    }
}
