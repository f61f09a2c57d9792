// Stand-in for the outside ad SDK com.liquid.union.sdk (ad service, not served here): every banner and
// feed ad is a plain placeholder; every reward video reports "not completed" (see UnionRewardVideoAd).
package com.liquid.union.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class UnionAdManager {

    public UnionBannerAd loadBannerAd(UnionAdSlot slot) {
        return new UnionBannerAd();
    }

    public void fetchBannerAd(UnionAdSlot slot, final UnionBannerAd.UnionBannerAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onLoad(Collections.singletonList(new UnionBannerAd())));
    }

    public UnionFeedAd loadFeedAd(UnionAdSlot slot) {
        return new UnionFeedAd();
    }

    public void loadRewardVideoAd(UnionAdSlot slot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onLoad(new UnionRewardVideoAd()));
    }
}
