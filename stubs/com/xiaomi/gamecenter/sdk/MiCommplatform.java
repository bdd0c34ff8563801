// Stand-in for the Xiaomi game center SDK: Init reports its listener's callbacks; there is no
// account, so miLogin answers "not signed in".
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.Collections;

public class MiCommplatform {
    private static final int NOT_SIGNED_IN = -1;
    private static final MiCommplatform instance = new MiCommplatform();

    // 同步回调
    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        listener.finishInitProcess(Collections.<String>emptyList(), 0);
        listener.onMiSplashEnd();
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
    }

    // 同步回调：未登录，没有账号
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(NOT_SIGNED_IN, null);
    }
}
