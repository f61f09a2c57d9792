/*
 * Holds one process-wide account snapshot that refresh overwrites from the server's user-info
 * response; callers read it through the getters and public counters, and registered
 * AccountListeners are called after each accepted response. Both outcomes of refresh set
 * refreshEnded and then call AppConfig.notifyListeners, which lets start-up code waiting on the
 * user request see that it has ended.
 */
package app.config;

import android.text.TextUtils;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The user's account as the user-info request last gave it. A user is logged in once the server
 * has given a user id; a guest ("is_travel") has an account but no WeChat login. balance counts
 * coins, cash is in yuan, coinRate coins make one yuan.
 */
public class UserInfo {
    private static final String TAG = "UserInfo";
    /**
     * Created eagerly, so getInstance never returns null and every caller shares these fields.
     */
    private static final UserInfo instance = new UserInfo();

    /**
     * Guarded by locking the list itself; notifyListeners iterates a copy, so a listener may add
     * or remove listeners during its callback.
     */
    private final List<AccountListener> listeners = new ArrayList<>();
    /**
     * Empty means logged out: isLogin only tests emptiness, so a response without user_id logs the
     * user out.
     */
    private String userId = "";
    private String uid = "";
    private String gender = "";
    /**
     * Starts true, and a response lacking is_travel keeps it true through the default of 1.
     */
    private boolean guest = true;
    private long balance;
    private double cash;
    /**
     * Kept when a response omits coin_rate, because the current value is the fallback; at 10000, a
     * balance of 5000 coins is 0.5 yuan.
     */
    public int coinRate = 10000;
    public int cgRedPointCount;
    public int dailyRedPointCount;
    // Whether a user request has ended (answered, refused or failed).
    public boolean refreshEnded;

    public static UserInfo getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(userId);
    }

    public boolean isGuest() {
        return guest;
    }

    public String getUserId() {
        return userId;
    }

    public String getUid() {
        return uid;
    }

    public String getGender() {
        return gender;
    }

    public long getBalance() {
        return balance;
    }

    public double getCash() {
        return cash;
    }

    public void addListener(AccountListener listener) {
        synchronized (listeners) {
            // A listener added twice is stored once, so it hears each notification once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(AccountListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Asks the server for the account. On code 1 the fields are replaced; listeners hear
     * accountStateChange when the login or guest state changed, then updateAccountInfo.
     */
    public void refresh() {
        RetrofitHttpManager.post("https://api.example/ent/user/info").execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
                // Set after handleResponse whatever it did, so a refused or unparseable answer
                // still counts as ended.
                refreshEnded = true;
                AppConfig.notifyListeners();
            }

            @Override
            public void onError(ApiException e) {
                Logger.d(TAG, "refresh onError " + e);
                refreshEnded = true;
                AppConfig.notifyListeners();
            }

            public void handleResponse(String str) {
                Logger.d(TAG, "refresh " + str);
                try {
                    JSONObject root = new JSONObject(str);
                    JSONObject data = root.optJSONObject("data");
                    // A code other than 1, or no data object, leaves every field as it was and
                    // calls no AccountListener.
                    if (root.optInt("code") != 1 || data == null) {
                        return;
                    }
                    // Captured before the overwrite so the transition can be compared afterwards.
                    boolean wasLogin = isLogin();
                    boolean wasGuest = guest;
                    userId = data.optString("user_id");
                    uid = data.optString("uid");
                    gender = data.optString("gender");
                    // Any value other than 1 marks a full account; e.g. is_travel 0 after a guest
                    // logs in flips guest to false, so stateChanged becomes true.
                    guest = data.optInt("is_travel", 1) == 1;
                    balance = data.optLong("balance");
                    cash = data.optDouble("cash", 0);
                    coinRate = data.optInt("coin_rate", coinRate);
                    cgRedPointCount = data.optInt("cg_red_point");
                    dailyRedPointCount = data.optInt("daily_red_point");
                    notifyListeners(wasLogin != isLogin() || wasGuest != guest);
                } catch (Exception e) {
                    Logger.d(TAG, "refresh error " + e);
                }
            }
        });
    }

    private void notifyListeners(boolean stateChanged) {
        List<AccountListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (AccountListener listener : copy) {
            // Each listener receives accountStateChange, when due, and then updateAccountInfo
            // before the next listener is called.
            if (stateChanged) {
                listener.accountStateChange();
            }
            listener.updateAccountInfo();
        }
    }

    public interface AccountListener {
        void accountStateChange();

        void updateAccountInfo();
    }
}
