// Stand-in for the Xiaomi ad mediation SDK: the interstitial loader; each load hands over one ad.
package com.xiaomi.ad.mediation.interstitialad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialAdLoadError(MMAdError error);

        void onInterstitialAdLoaded(MMInterstitialAd ad);
    }

    public MMAdInterstitial(Context context, String posId) {
    }

    // 同步回调
    public void load(MMAdConfig config, InterstitialAdListener listener) {
        listener.onInterstitialAdLoaded(new MMInterstitialAd());
    }
}
