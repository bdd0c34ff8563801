// Stand-in for the Xiaomi ad mediation SDK: a loaded interstitial; show reports it shown, then
// dismissed (nothing is drawn).
package com.xiaomi.ad.mediation.interstitialad;

public class MMInterstitialAd {

    public interface AdInsertActionListener {
        void onAdShow();

        void onAdRenderFail(int code, String message);

        void onAdDismissed();

        void onAdClicked();
    }

    MMInterstitialAd() {
    }

    // 同步回调
    public void show(AdInsertActionListener listener) {
        listener.onAdShow();
        listener.onAdDismissed();
    }

    public void onDestroy() {
    }
}
