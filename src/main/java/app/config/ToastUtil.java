/*
 * Builds toasts through one place so a caller holding a possibly null context, such as a detached
 * fragment, still gets a toast on the application context.
 */
package app.config;

import android.content.Context;
import android.widget.Toast;

import com.liquid.box.BaseApplication;

public class ToastUtil {

    public static void show(Context context, CharSequence text, int duration) {
        makeText(context, text, duration).show();
    }

    /**
     * A null context (a detached fragment) uses the application context.
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context != null ? context : BaseApplication.getContext(), text, duration);
    }
}
