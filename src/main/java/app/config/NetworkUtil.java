package app.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.liquid.box.BaseApplication;

public class NetworkUtil {

    /**
     * True when the device has a connected network. A null context (a detached fragment) uses the
     * application context.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            context = BaseApplication.getContext();
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
