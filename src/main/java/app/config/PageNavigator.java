package app.config;

import com.liquid.box.message.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class PageNavigator {

    /**
     * Asks the tab screen to switch to the tab with this navigation key, e.g. "key_my_page".
     */
    public static void navigate(String key) {
        EventBus.getDefault().post(new MessageEvent(2, key));
    }
}
