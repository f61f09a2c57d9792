// Stand-in for the outside newbie-guide library (not served here): a guide page, its highlights, its
// layout and whether a tap anywhere removes it.
package app.config;

import android.view.View;

import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

public class gu {
    final List<HighLight> highLights = new ArrayList<>();
    int layoutRes;
    int[] dismissIds = new int[0];
    boolean everywhereCancelable;

    // new page
    public static gu a() {
        return new gu();
    }

    // add a highlighted view
    public gu a(View view, HighLight.Shape shape, int round, int padding, gv options) {
        highLights.add(new HighLight(view, shape, round, padding, options));
        return this;
    }

    // the guide layout and the ids in it whose tap removes the guide
    public gu a(int layoutRes, int... dismissIds) {
        this.layoutRes = layoutRes;
        this.dismissIds = dismissIds;
        return this;
    }

    // a tap anywhere removes the guide
    public gu a(boolean everywhereCancelable) {
        this.everywhereCancelable = everywhereCancelable;
        return this;
    }
}
