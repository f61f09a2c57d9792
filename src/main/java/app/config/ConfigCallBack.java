package app.config;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

/**
 * A request callback that hands the body text on to onSuccess(String). Callers override either
 * onSuccess(Object) or onSuccess(String); both log through super.
 */
public class ConfigCallBack extends SimpleCallBack<Object> {
    private static final String TAG = "ConfigCallBack";

    @Override
    public void onSuccess(Object o) {
        onSuccess((String) o);
    }

    public void onSuccess(String s) {
        Logger.d(TAG, "onSuccess " + s);
    }

    @Override
    public void onError(ApiException e) {
        Logger.d(TAG, "onError " + e);
    }
}
