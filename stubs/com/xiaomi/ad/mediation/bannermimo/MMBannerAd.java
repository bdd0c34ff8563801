// Stand-in for the Xiaomi ad mediation SDK: a loaded banner; show puts a plain "AD" view into the
// container given by MMAdConfig.setBannerContainer.
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }

    private final MMAdConfig config;
    private TextView view;

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        ViewGroup container = config.getBannerContainer();
        view = new TextView(container.getContext());
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.viewHeight));
        listener.onAdShow();
    }

    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
