// Stand-in for the outside ad SDK com.liquid.union.sdk (ad service, not served here): gives the ad manager.
package com.liquid.union.sdk;

public class AdUnionTool {
    private static final AdUnionTool tool = new AdUnionTool();
    private final UnionAdManager adManager = new UnionAdManager();

    public static AdUnionTool getAdTool() {
        return tool;
    }

    public UnionAdManager getAdManager() {
        return adManager;
    }
}
