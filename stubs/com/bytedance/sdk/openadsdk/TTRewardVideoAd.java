// Stand-in for the Pangle (CSJ) ad SDK: a loaded reward video that plays through at once when shown.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onVideoError();

        void onVideoComplete();

        void onAdClose();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        // Fires show, complete, reward and close callbacks at once, on this thread; Pangle plays
        // the video first.
        l.onAdShow();
        l.onVideoComplete();
        l.onRewardVerify(true, 1, "reward", 0, "");
        l.onRewardArrived(true, 0, new Bundle());
        l.onAdClose();
    }
}
