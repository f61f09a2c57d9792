// Stand-in for the outside ad SDK com.liquid.union.sdk (ad service, not served here): a reward video that
// plays nothing and reports "not completed" (skipped). Only a test's own call to setCompletedForTest(true)
// makes it report completed.
package com.liquid.union.sdk;

public class UnionRewardVideoAd {
    private static boolean completedForTest;
    private RewardAdInteractionListener listener;

    public static void setCompletedForTest(boolean completed) {
        completedForTest = completed;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener != null) {
            listener.onAdShow();
            listener.onRewardVerify(completedForTest);
        }
    }

    public interface UnionRewardVideoAdListener {
        void onLoad(UnionRewardVideoAd ad);

        void onError(int code, String message);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onRewardVerify(boolean completed);
    }
}
