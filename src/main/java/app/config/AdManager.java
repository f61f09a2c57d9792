package app.config;

import com.liquid.union.sdk.AdUnionTool;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionFeedAd;
import com.liquid.union.sdk.UnionRewardVideoAd;

/**
 * The app's ad slots and its reward videos over the ad SDK (com.liquid.union.sdk).
 */
public class AdManager {
    private static final String TAG = "AdManager";
    private static final long BANNER_SLOT_ID = 392101;
    private static final long FEED_SLOT_ID = 392102;
    private static final int REWARD_SLOT_ID = 392104;
    private static final int FORCE_SLOT_ID = 392105;
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public static long getBannerSlotId() {
        return BANNER_SLOT_ID;
    }

    public static int getRewardSlotId() {
        return REWARD_SLOT_ID;
    }

    /**
     * The slot of the video that a flow shows without being asked (force_video).
     */
    public static int getForceSlotId() {
        return FORCE_SLOT_ID;
    }

    /**
     * A feed ad for the dialogs' ad area, or null when the ad SDK has none.
     */
    public UnionFeedAd getFeedAd() {
        UnionAdSlot slot = new UnionAdSlot.Builder()
                .setSlotId(FEED_SLOT_ID)
                .setAdCount(1)
                .build();
        return AdUnionTool.getAdTool().getAdManager().loadFeedAd(slot);
    }

    /**
     * Loads and shows a reward video of the slot. The callback hears onAdLoaded and onAdShown, then
     * onRewardResult with whether the video was watched to the end; a video that fails to load
     * reports onRewardResult(tag, false). tag is handed back in every call.
     */
    public void loadRewardAd(final RewardCallback callback, long slotId, final String tag) {
        UnionAdSlot slot = new UnionAdSlot.Builder()
                .setSlotId(slotId)
                .setAdCount(1)
                .build();
        AdUnionTool.getAdTool().getAdManager().loadRewardVideoAd(slot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                if (callback != null) {
                    callback.onAdLoaded(tag);
                }
                ad.setRewardAdInteractionListener(new UnionRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (callback != null) {
                            callback.onAdShown(tag);
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean completed) {
                        Logger.d(TAG, "reward video completed=" + completed);
                        if (callback != null) {
                            callback.onRewardResult(tag, completed);
                        }
                    }
                });
                ad.show();
            }

            @Override
            public void onError(int code, String message) {
                Logger.d(TAG, "reward video error " + code + " " + message);
                if (callback != null) {
                    callback.onRewardResult(tag, false);
                }
            }
        });
    }

    /**
     * onRewardResult reports whether the video was watched to the end. onRewardEarned is for an ad
     * service that grants the reward apart from a video result; the ad SDK here has no such event.
     */
    public interface RewardCallback {
        void onRewardResult(String tag, boolean completed);

        void onRewardEarned(String tag);

        void onAdShown(String tag);

        void onAdLoaded(String tag);
    }
}
