// Stand-in for the outside device-config library com.appbox.baseutils (not served here): the device id is
// the system property device.id when set, else the app's Settings.Secure.ANDROID_ID; the channel is the
// system property app.channel, default "official".
package com.appbox.baseutils;

import android.provider.Settings;

import com.liquid.box.BaseApplication;

public class GlobalConfig {
    private static final GlobalConfig instance = new GlobalConfig();

    public static GlobalConfig getInstance() {
        return instance;
    }

    public String getDeviceId() {
        String id = System.getProperty("device.id");
        if (id != null) {
            return id;
        }
        return Settings.Secure.getString(BaseApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getChannel() {
        return System.getProperty("app.channel", "official");
    }
}
