package app.config;

import com.liquid.box.message.TaskRefreshMessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles a change of the user's login or guest state once: the task lists reload for the new
 * account. A second call for the same state does nothing.
 */
public class AccountChangeNotifier {
    private static final AccountChangeNotifier instance = new AccountChangeNotifier();
    private Boolean handledLogin;
    private Boolean handledGuest;

    public static AccountChangeNotifier getInstance() {
        return instance;
    }

    public void handleAccountChange() {
        boolean login = UserInfo.getInstance().isLogin();
        boolean guest = UserInfo.getInstance().isGuest();
        if (handledLogin != null && handledLogin == login && handledGuest == guest) {
            return;
        }
        handledLogin = login;
        handledGuest = guest;
        Logger.d("AccountChangeNotifier", "account changed login=" + login + " guest=" + guest);
        EventBus.getDefault().post(new TaskRefreshMessageEvent());
    }
}
