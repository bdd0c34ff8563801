/*
 * Loads interstitial ads for the interstitial position id and publishes each outcome into one of
 * two LiveData fields. setActivity should come first so the load config carries the activity.
 * Observers watch getAd for a loaded ad and getAdError for a failure. The ViewModel only loads;
 * showing the ad is left to whoever observes it.
 */
package com.brimetra.g7.mi;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

/**
 * 插屏广告：requestAd 拉取一条广告，结果通过 getAd / getAdError 的 LiveData 发出。
 */
public class InterstitialViewModel extends AndroidViewModel {
    private final MutableLiveData<MMInterstitialAd> ad = new MutableLiveData<>();
    private final MutableLiveData<MMAdError> adError = new MutableLiveData<>();
    private final MMAdInterstitial adLoader;
    /**
     * Held only to be put into the config of the next requestAd call.
     */
    private Activity activity;

    public InterstitialViewModel(Application application) {
        super(application);
        // One loader per ViewModel, reused by every request.
        adLoader = new MMAdInterstitial(application, MiConfig.INTERSTITIAL_POS_ID);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public MutableLiveData<MMInterstitialAd> getAd() {
        return ad;
    }

    public MutableLiveData<MMAdError> getAdError() {
        return adError;
    }

    // 可在任意线程调用，结果用 postValue 发到主线程
    public void requestAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.setInsertActivity(activity);
        // Each call starts a new load. Its result replaces the previous value in the matching
        // LiveData, and the other LiveData keeps whatever it last held.
        adLoader.load(adConfig, new MMAdInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadError(MMAdError error) {
                // postValue hands the value to the main thread. If several posts arrive before it
                // runs, observers get only the last one.
                adError.postValue(error);
            }

            @Override
            public void onInterstitialAdLoaded(MMInterstitialAd interstitialAd) {
                // A loaded ad also arrives through postValue, so observers are called on the main
                // thread.
                ad.postValue(interstitialAd);
            }
        });
    }
}
