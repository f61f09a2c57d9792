package app.config;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat SDK's API for this app. Without WeChat on the device its sendReq answers false.
 */
public class WxHelper {
    public static final String APP_ID = "wx5e7b2c1d0a9f3e48";
    private final IWXAPI api;

    public WxHelper(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public IWXAPI getApi() {
        return api;
    }
}
