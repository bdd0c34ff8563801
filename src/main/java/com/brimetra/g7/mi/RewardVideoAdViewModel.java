/*
 * Loads rewarded video ads for the reward video position id and reports each outcome through two
 * separate LiveData fields. The activity from setActivity goes into the config of each load, so it
 * must be set beforehand. An observer of getAd receives loaded ads, and an observer of getAdError
 * receives failures. Playing the video and granting the reward happen outside this class.
 */
package com.brimetra.g7.mi;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

/**
 * 激励视频：requestAd 拉取一条广告，结果通过 getAd / getAdError 的 LiveData 发出。
 */
public class RewardVideoAdViewModel extends AndroidViewModel {
    private final MutableLiveData<MMRewardVideoAd> ad = new MutableLiveData<>();
    private final MutableLiveData<MMAdError> adError = new MutableLiveData<>();
    private final MMAdRewardVideo adLoader;
    /**
     * Only read when requestAd builds the load config.
     */
    private Activity activity;

    public RewardVideoAdViewModel(Application application) {
        super(application);
        // The loader is created once and used for every request of this ViewModel.
        adLoader = new MMAdRewardVideo(application, MiConfig.REWARD_VIDEO_POS_ID);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public MutableLiveData<MMRewardVideoAd> getAd() {
        return ad;
    }

    public MutableLiveData<MMAdError> getAdError() {
        return adError;
    }

    // 可在任意线程调用，结果用 postValue 发到主线程
    public void requestAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.setRewardVideoActivity(activity);
        // Every call issues a fresh load. The outcome overwrites the last value of ad or adError,
        // and the other field is left untouched.
        adLoader.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                // Posting from the SDK callback thread is safe for LiveData. Observers run on the
                // main thread and see only the latest of several quick posts.
                adError.postValue(error);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd rewardVideoAd) {
                // The video ad object is passed on as is for the observer to show.
                ad.postValue(rewardVideoAd);
            }
        });
    }
}
