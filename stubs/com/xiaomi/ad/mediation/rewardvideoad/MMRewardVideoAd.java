// Stand-in for the Xiaomi ad mediation SDK: a loaded reward video. Nobody watches it here, so
// showAd reports the ad shown and the video skipped - unless a test has called
// setNextVideoWatched(true) first; then the video completes and rewards, once.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);
    }

    private static boolean nextVideoWatched = false;
    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd() {
    }

    // Only tests call this: the next showAd (of any ad) plays the video to the end.
    public static void setNextVideoWatched(boolean watched) {
        nextVideoWatched = watched;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    // 同步回调；看完标记只用一次
    public void showAd(Activity activity) {
        boolean watched = nextVideoWatched;
        nextVideoWatched = false;
        listener.onAdShown(this);
        if (watched) {
            listener.onAdVideoComplete(this);
            listener.onAdReward(this, new MMAdReward());
        } else {
            listener.onAdVideoSkipped(this);
        }
        listener.onAdClosed(this);
    }
}
