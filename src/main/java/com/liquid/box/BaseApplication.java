package com.liquid.box;

import android.app.Application;
import android.content.Context;

import app.config.ActivityTracker;
import app.config.AppConfig;
import app.config.TabIndexManager;
import app.config.UserInfo;

import stubs.videocache.HttpProxy;

/**
 * The application. At start it keeps its context, tracks the activities and asks for the app
 * config, the behavior config, the tabs and the user.
 */
public class BaseApplication extends Application {
    private static Context context;
    private static HttpProxy proxy;

    public static Context getContext() {
        return context;
    }

    /**
     * The context of the app that hosts this one; the app runs on its own, so that is itself.
     */
    public static Context getHostContext() {
        return context;
    }

    /**
     * The video cache proxy: getProxyUrl(url) gives the URL the player should play.
     */
    public static synchronized HttpProxy getProxy() {
        if (proxy == null) {
            proxy = new HttpProxy();
        }
        return proxy;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        AppConfig.requestAppConfig();
        AppConfig.requestBehaviorConfig(null);
        TabIndexManager.requestTabConfig();
        UserInfo.getInstance().refresh();
    }
}
