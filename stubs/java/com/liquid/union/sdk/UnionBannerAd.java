// Stand-in for the outside ad SDK com.liquid.union.sdk (ad service, not served here): a banner ad whose
// view is a placeholder (广告 on grey).
package com.liquid.union.sdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class UnionBannerAd {
    private View view;

    public void render() {
        getView();
    }

    public View getView() {
        if (view == null) {
            view = PlaceholderAdView.create();
        }
        return view;
    }

    public void release() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    public interface UnionBannerAdListener {
        void onLoad(List<UnionBannerAd> list);

        void onError(int code, String message);
    }
}
