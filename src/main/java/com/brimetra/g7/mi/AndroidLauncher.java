/*
 * Hosts the libGDX game inside an Android activity and routes the game's requests for purchases,
 * ads and exit to native dialogs, the mediation ad SDK and the game-center SDK. onCreate builds a
 * layout with the game view and a bottom banner container, then checkPrivacy either shows the
 * privacy dialog or goes straight to initMiSdk. When the mediation SDK starts, the interstitial
 * and reward-video view models are created, a 60-second banner refresh begins, and sdkReady opens
 * ad requests. A pay(stage, code) call stores stageName and payCode, shows a confirm dialog, and
 * requests a reward video; completion, skip or load error ends in grantPurchase, which toasts, may
 * add gold to preferences, and reports to the named stage. stageName and payCode hold one pending
 * purchase at a time, so a new pay call replaces the old one.
 */
package com.brimetra.g7.mi;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.brimetra.privacy.PrivacyDialog;
import com.brimetra.privacy.PrivacyPolicyActivity;
import com.brimetra.privacy.UserAgreementActivity;

import app.ui.BaseStage;
import app.ui.GameListener;
import base.common.util.ConfirmDialog;
import base.common.util.SpUtils;

import java.util.List;
import java.util.Locale;

import var3d.net.candy.Config;
import var3d.net.candy.Game;
import var3d.net.candy.StageGame;
import var3d.net.candy.StageHead;
import var3d.net.candy.StageMenu;
import var3d.net.candy.StageSelect;

public class AndroidLauncher extends AndroidApplication implements GameListener, LifecycleOwner, OnLoginProcessListener {
    /**
     * Returned by getLifecycle, so the LiveData observers registered in initInterstitialAd and
     * initRewardVideoAd are bound to this registry; onSaveInstanceState is the only place that
     * sets its state.
     */
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    /**
     * Loaded from the "sp_privacy" flag in checkPrivacy; false on first launch because that is the
     * default read.
     */
    private boolean privacyAccepted = false;
    /**
     * Set true only at the end of the mediation SDK's onSuccess; showInterstitial and
     * showRewardVideo refuse to request ads while it is false, because the view models they use do
     * not exist before then.
     */
    private boolean sdkReady = false;
    private Game game;
    public Preferences preferences;
    /**
     * Name of the stage that started the pending purchase, stored by pay and read by
     * notifyBuyResult to pick which stage's buyCallBack to call.
     */
    private String stageName;
    /**
     * Purchase code stored by pay and read by grantPurchase; 77 is written by the skip and error
     * paths to force the failure branch.
     */
    private int payCode;
    /**
     * Created during field initialisation, so it posts to the looper of the thread constructing
     * the activity, which is the main thread.
     */
    Handler handler = new Handler();
    /**
     * Loads a new banner and reposts itself, so after the first post in the SDK's onSuccess the
     * banner reloads every 60 * 1000 = 60000 ms for the life of the handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadBannerAd();
            handler.postDelayed(this, 60 * 1000);//60秒执行一次
        }
    };

    private InterstitialViewModel interstitialViewModel;//插屏广告
    /**
     * Last interstitial delivered by the view model, kept only so onDestroy can release it.
     */
    private MMInterstitialAd interstitialAd = null;//插屏广告
    /**
     * Last reward video delivered by the view model and not yet shown; cleared in onAdShown, and
     * used by the reward error observer to show an earlier ad instead of failing the purchase.
     */
    private MMRewardVideoAd rewardVideoAd = null;//激励视频

    /**
     * FrameLayout pinned to the bottom of the root layout in onCreate; emptied and refilled on
     * every banner load.
     */
    private ViewGroup bannerContainer;
    private MMAdBanner bannerAdLoader;
    /**
     * Banner currently on screen; destroyed before each reload and in onDestroy so only one banner
     * is alive.
     */
    private MMBannerAd currentBannerAd;
    private RewardVideoAdViewModel rewardVideoViewModel;
    /**
     * Single reused toast so showToast replaces the shown text instead of stacking messages.
     */
    private Toast toast;


    /**
     * Only called from onBannerAdLoaded right after currentBannerAd is assigned, so it is non-null
     * here; the listener only logs, and a render failure leaves the container empty until the next
     * 60-second reload.
     */
    private void showBannerAd() {
        currentBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                Log.d("AndroidLauncher", "onAdShow");
            }

            @Override
            public void onAdClicked() {
                Log.d("AndroidLauncher", "onAdClicked");
            }

            @Override
            public void onAdDismissed() {
                Log.d("AndroidLauncher", "onAdDismissed");
            }

            @Override
            public void onAdRenderFail(int i, String s) {
                Log.d("AndroidLauncher", "onAdRenderFail");
            }
        });
    }

    /**
     * Left button only closes the dialog; right button finishes the activity and then calls
     * System.exit(0) to end the process as well.
     */
    private void showExitDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        TextView sure = dialog.findViewById(R.id.dialog_sure);
        sure.setText(R.string.core_exit_message);
        Button btn_left = dialog.findViewById(R.id.btn_left);
        Button btn_right = dialog.findViewById(R.id.btn_right);
        dialog.show();
        Display d = this.getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Dialog width is 80% of the display width, truncated to int; for example a 1080-pixel
        // display gives (int) 864.0 = 864. The attributes are set after show() so the change
        // applies to the shown window.
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        dialog.getWindow().setAttributes(p);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                System.exit(0);
            }
        });
    }

    /**
     * Called from the interstitial LiveData observer only when the value is non-null, so
     * getValue() returns that ad here.
     */
    private void showInterstitialAd() {
        MMInterstitialAd insertAd = interstitialViewModel.getAd().getValue();
        insertAd.show(new MMInterstitialAd.AdInsertActionListener() {
            @Override
            public void onAdShow() {
                Log.d("AndroidLauncher", "onAdShown");
                // Clearing the LiveData makes the observer fire again with null, which its null
                // check skips; this keeps the same ad from being shown a second time.
                interstitialViewModel.getAd().setValue(null);
            }

            @Override
            public void onAdRenderFail(int i, String s) {
                Log.d("AndroidLauncher", "onAdRenderFail");
            }

            @Override
            public void onAdDismissed() {
                Log.d("AndroidLauncher", "onAdDismissed");
                // Reapplies the immersive full-screen flags once the ad window is closed.
                hideSystemUi();
            }

            @Override
            public void onAdClicked() {
                Log.d("AndroidLauncher", "onAdClicked");
            }
        });
    }

    /**
     * 购买弹框
     */
    private void showPayDialog() {
        // Same 80%-width confirm layout as the exit dialog. Confirming starts the reward-video
        // request that drives the purchase; cancelling only dismisses, so no buyCallBack reaches
        // the stage for this pay call.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        TextView sure = dialog.findViewById(R.id.dialog_sure);
        sure.setText(R.string.pay_dialog_message);
        Button btn_left = dialog.findViewById(R.id.btn_left);
        Button btn_right = dialog.findViewById(R.id.btn_right);
        dialog.show();
        Display d = this.getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        dialog.getWindow().setAttributes(p);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showRewardVideo();
            }
        });
    }

    /**
     * Builds the privacy notice as one string and turns the two agreement phrases inside it into
     * coloured, 18 dp, clickable links that open their activities. Refusing stores false and
     * closes the activity; agreeing stores true and starts the SDKs.
     */
    private void showPrivacyDialog() {
        final PrivacyDialog privacyDialog = new PrivacyDialog(this);
        final TextView privacy = privacyDialog.findViewById(R.id.dialog_privacy);
        final TextView dLeft = privacyDialog.findViewById(R.id.privacy_refuse);
        final TextView dSure = privacyDialog.findViewById(R.id.privacy_agree);
        privacyDialog.show();
        String sum = getResources().getString(R.string.privacy_dialog_message);
        String user = getResources().getString(R.string.pri_user_agreement);
        String agree = getResources().getString(R.string.pri_privacy_agreement);
        // indexOf finds the first occurrence of each phrase, and each span runs from that index
        // for the phrase's length; for example a phrase of length 4 found at index 10 is styled
        // over 10..14. The message string must contain both phrases, since -1 from indexOf would
        // give an invalid span range.
        int startUser = sum.indexOf(user);
        int startAgree = sum.indexOf(agree);
        SpannableString spannableString = new SpannableString(sum);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), startUser, startUser + user.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), startAgree, startAgree + agree.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // AbsoluteSizeSpan with dip = true sizes the link text at 18 density-independent pixels
        // rather than raw pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), startUser, startUser + user.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), startAgree, startAgree + agree.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AndroidLauncher.this, UserAgreementActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding updateDrawState without calling super keeps the default link
                // underline and colour off; the colour comes from the ForegroundColorSpan above.
                ds.setUnderlineText(false);
            }
        }, startUser, startUser + user.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AndroidLauncher.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, startAgree, startAgree + agree.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The transparent highlight stops the pressed link from drawing a coloured background.
        privacy.setHighlightColor(Color.TRANSPARENT);//设置点击背景
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // the links would not open.
        privacy.setMovementMethod(LinkMovementMethod.getInstance());
        privacy.setText(spannableString);
        Display d = this.getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = privacyDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        privacyDialog.getWindow().setAttributes(p);

        dLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyDialog.dismiss();
                // Storing false keeps checkPrivacy showing this dialog on the next launch;
                // finish() closes the activity without starting any SDK.
                SpUtils.put(AndroidLauncher.this, "sp_privacy", false);
                finish();
            }
        });
        dSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyDialog.dismiss();
                SpUtils.put(AndroidLauncher.this, "sp_privacy", true);
                // initMiSdk runs only after the flag is stored, so later launches skip the dialog
                // and call initMiSdk straight from checkPrivacy.
                initMiSdk();
            }
        });
    }

    private void showRewardVideoAd() {
        // This local variable shadows the field of the same name, which is why the shown callback
        // clears the field through AndroidLauncher.this.
        MMRewardVideoAd rewardVideoAd = rewardVideoViewModel.getAd().getValue();
        // A full view counts as payment: completion calls grantPurchase with the code stored by
        // pay. A skip overwrites payCode with 77 so grantPurchase takes the failure branch and
        // reports false. onAdReward, onAdClosed, onAdClicked and onAdError only log, so the
        // purchase outcome depends only on complete or skip.
        rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd ad) {
                Log.d("AndroidLauncher", "onAdShown");
                // Clearing both the LiveData and the field once shown means neither the observer
                // nor the error fallback can replay this ad.
                rewardVideoViewModel.getAd().setValue(null);//ad shown ,clear cache
                AndroidLauncher.this.rewardVideoAd = null;
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd ad) {
                Log.d("AndroidLauncher", "onAdVideoComplete");
                grantPurchase();
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd ad) {
                Log.d("AndroidLauncher", "onAdVideoSkipped");
                payCode = 77;//未看完视频
                grantPurchase();
            }

            @Override
            public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                Log.d("AndroidLauncher", "onAdReward");
            }

            @Override
            public void onAdClosed(MMRewardVideoAd ad) {
                Log.d("AndroidLauncher", "onAdClosed");
            }

            @Override
            public void onAdClicked(MMRewardVideoAd ad) {
                Log.d("AndroidLauncher", "onAdClicked");
            }

            @Override
            public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                Log.d("AndroidLauncher", "onAdError");
            }
        });
        // The listener is attached before showAd so that no callback is missed.
        rewardVideoAd.showAd(this);
    }

    /**
     * @param b 购买是否成功，通知当前场景
     */
    private void notifyBuyResult(boolean b) {
        // An empty stage name means no pending stage to notify; pay never stores an empty name, so
        // this covers purchases that were never started through pay.
        if (TextUtils.isEmpty(stageName))
            return;
        BaseStage baseStage = null;
        if ("StageGame".equals(stageName)) {
            baseStage = game.getStage(StageGame.class);
        } else if ("StageMenu".equals(stageName)) {
            baseStage = game.getStage(StageMenu.class);
        } else if ("StageSelect".equals(stageName)) {
            baseStage = game.getStage(StageSelect.class);
        } else if ("StageHead".equals(stageName)) {
            baseStage = game.getStage(StageHead.class);
        }

        // A stage name other than these four gives no stage, and no callback is made.
        if (baseStage != null) {
            // Each branch casts to the concrete stage class that was looked up above and calls its
            // buyCallBack with the purchase result.
            if (baseStage instanceof StageGame) {
                ((StageGame) baseStage).buyCallBack(b);
            } else if (baseStage instanceof StageMenu) {
                ((StageMenu) baseStage).buyCallBack(b);
            } else if (baseStage instanceof StageSelect) {
                ((StageSelect) baseStage).buyCallBack(b);
            } else if (baseStage instanceof StageHead) {
                ((StageHead) baseStage).buyCallBack(b);
            }
        }
    }

    private void checkPrivacy() {
        // SpUtils returns an Object that is cast to Boolean; the false default sends a first
        // launch to the privacy dialog.
        privacyAccepted = (Boolean) SpUtils.get(this, "sp_privacy", false);
        if (!privacyAccepted) {
            showPrivacyDialog();
        } else {
            initMiSdk();
        }
    }

    private void hideSystemUi() {
        // Hides the status and navigation bars and lays the content out under them;
        // IMMERSIVE_STICKY lets a swipe show the bars briefly without clearing these flags.
        this.getWindow()
                .getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Display-cutout modes exist only on API 28 and later; SHORT_EDGES lets the game draw into
        // a notch on the short edges of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    /**
     * Called once from the SDK's onSuccess. The view model is tied to the application and bound to
     * this activity; its ad LiveData is watched so each loaded ad is stored and shown straight
     * away.
     */
    private void initInterstitialAd() {
        interstitialViewModel = new InterstitialViewModel(getApplication());//插屏实例化
        interstitialViewModel.setActivity(this);//绑定
        interstitialViewModel.getAd().observe(this, new Observer<MMInterstitialAd>() {
            @Override
            public void onChanged(@Nullable MMInterstitialAd insertAd) {
                // The wait dialog opened by showInterstitial is closed on every outcome, loaded ad
                // or null value alike.
                closeWaitDialog();
                if (insertAd != null) {
                    interstitialAd = insertAd;
                    showInterstitialAd();
                }
            }
        });
        interstitialViewModel.getAdError().observe(this, new Observer<MMAdError>() {
            @Override
            public void onChanged(@Nullable MMAdError mmAdError) {
                // A failed interstitial load only closes the wait dialog; nothing is shown and the
                // game is not told.
                closeWaitDialog();
            }
        });
    }

    /**
     * 包括插屏，激励视频等初始化
     */
    private void initMiSdk() {
        // Starts the mediation SDK with debug and staging switched off. Ad setup waits for
        // onSuccess; onFailed only logs, leaving sdkReady false so every later ad request shows
        // the retry toast.
        MiMoNewSdk.init(this, MiConfig.APP_ID, getString(R.string.app_name),
                new MIMOAdSdkConfig.Builder()
                        .setDebug(false)
                        .setStaging(false)
                        .build(),
                new IMediationConfigInitListener() {
                    @Override
                    public void onFailed(int errcode) {
                        Log.d("AndroidLauncher", "mediation config init failed");
                    }

                    @Override
                    public void onSuccess() {
                        Log.d("AndroidLauncher", "mediation config init success");
                        // The view models must exist before sdkReady becomes true, because
                        // showInterstitial and showRewardVideo call them once the flag is set.
                        initInterstitialAd();//初始化插屏广告
                        initRewardVideoAd();
                        // The banner loader is created before the runnable is posted, because
                        // loadBannerAd uses it on its first run.
                        bannerAdLoader = new MMAdBanner(getApplication(), MiConfig.BANNER_POS_ID);
                        // post queues the first banner load on the next pass of the main loop; the
                        // runnable then reschedules itself every 60 seconds.
                        handler.post(runnable);//banner，每60秒刷新
                        sdkReady = true;
                    }
                }
        );
        // These game-center calls run right after the mediation init call returns, without waiting
        // for its result. Login results arrive in finishLoginProcess, which is empty.
        MiCommplatform.getInstance().onUserAgreed(this);
        MiCommplatform.getInstance().miLogin(this, this);
    }

    /**
     * Called once from the SDK's onSuccess. Each loaded video is stored in the field and shown at
     * once; a load error falls back to the stored video or fails the purchase.
     */
    private void initRewardVideoAd() {
        rewardVideoViewModel = new RewardVideoAdViewModel(getApplication());//激励视频初始化
        rewardVideoViewModel.setActivity(this);
        rewardVideoViewModel.getAd().observe(this, new Observer<MMRewardVideoAd>() {
            @Override
            public void onChanged(@Nullable MMRewardVideoAd insertAd) {
                closeWaitDialog();
                if (insertAd != null) {
                    rewardVideoAd = insertAd;
                    showRewardVideoAd();
                }
            }
        });
        rewardVideoViewModel.getAdError().observe(this, new Observer<MMAdError>() {
            @Override
            public void onChanged(@Nullable MMAdError mmAdError) {
                closeWaitDialog();
                // On a load error, an ad loaded earlier and not yet shown is shown. With no such
                // ad, the purchase fails. Any exception is only printed, so the error observer
                // never crashes the activity.
                try {
                    if (rewardVideoAd != null) {
                        showRewardVideoAd();
                    } else {
                        payCode = 77;
                        grantPurchase();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Applies the result for payCode: codes 1–14 and 24–26 only report success (14 without a
     * toast), 15–23 also add gold, and 77 reports failure. Any other code reports nothing, and
     * only the wait dialog is closed.
     */
    private void grantPurchase() {
        switch (payCode) {
            case 1:
                showToast("Purchase Level 1-48 Success.");
                notifyBuyResult(true);
                break;
            case 2:
                showToast("Purchase Level 1-96 Success.");
                notifyBuyResult(true);
                break;
            case 3:
                showToast("Purchase Level 1-144 Success.");
                notifyBuyResult(true);
                break;
            case 4:
                showToast("Purchase 30 Moves Success.");
                notifyBuyResult(true);
                break;
            case 5:
                showToast("Purchase 60 Moves Success.");
                notifyBuyResult(true);
                break;
            case 6:
                showToast("Purchase 5 Moves Forever Success.");
                notifyBuyResult(true);
                break;
            case 7:
                showToast("Purchase 10 Moves Forever Success.");
                notifyBuyResult(true);
                break;
            case 8:
                showToast("Purchase 30 Seconds Success.");
                notifyBuyResult(true);
                break;
            case 9:
                showToast("Purchase 60 Seconds Success.");
                notifyBuyResult(true);
                break;
            case 10:
                showToast("Purchase 5 Seconds Forever Success.");
                notifyBuyResult(true);
                break;
            case 11:
                showToast("Purchase 10 Seconds Forever Success.");
                notifyBuyResult(true);
                break;
            case 12:
                showToast("Purchase 10 Seconds and 10 Moves Forever Success.");
                notifyBuyResult(true);
                break;
            case 13:
                showToast("Purchase 20 Seconds and 20 Moves Forever Success.");
                notifyBuyResult(true);
                break;
            case 14:
                notifyBuyResult(true);
                break;
            case 15:
                // The Integer default sends getPreference to getInteger, so the stored gold or 0
                // comes back as an Integer.
                if (getPreference("gold", 0) != null) {
                    showToast("Purchase 5000 Gold Success.");
                    putPreference("gold", (int) getPreference("gold", 0) + 5000);
                    preferences.flush();
                    notifyBuyResult(true);
                }
                break;
            case 16:
                if (getPreference("gold", 0) != null) {
                    showToast("Purchase 11000 Gold Success.");
                    // Reads the current gold, adds the pack amount and writes it back; for example
                    // 2000 stored gold plus this pack gives 13000. flush writes the value to
                    // storage before the stage is told of the purchase.
                    putPreference("gold", (int) getPreference("gold", 0) + 11000);
                    preferences.flush();
                    notifyBuyResult(true);
                }
                break;
            case 17:
                if (getPreference("gold", 0) != null) {
                    showToast("Purchase 23000 Gold Success.");
                    putPreference("gold", (int) getPreference("gold", 0) + 23000);
                    preferences.flush();
                    notifyBuyResult(true);
                }
                break;
            case 18:
                if (getPreference("gold", 0) != null) {
                    showToast("Purchase 50000 Gold Success.");
                    putPreference("gold", (int) getPreference("gold", 0) + 50000);
                    preferences.flush();
                    notifyBuyResult(true);
                }
                break;
            case 19:
                if (getPreference("gold", 0) != null) {
                    showToast("Purchase 100000 Gold Success.");
                    putPreference("gold", (int) getPreference("gold", 0) + 100000);
                    preferences.flush();
                    notifyBuyResult(true);
                }
                break;
            case 20:
                if (getPreference("gold", 0) != null) {
                    showToast("Purchase 220000 Gold Success.");
                    putPreference("gold", (int) getPreference("gold", 0) + 220000);
                    preferences.flush();
                    notifyBuyResult(true);
                }
                break;
            case 21:
                if (getPreference("gold", 0) != null) {
                    showToast("Purchase 500000 Gold Success.");
                    putPreference("gold", (int) getPreference("gold", 0) + 500000);
                    preferences.flush();
                    notifyBuyResult(true);
                }
                break;
            case 22:
                if (getPreference("gold", 0) != null) {
                    showToast("Purchase 1100000 Gold Success.");
                    putPreference("gold", (int) getPreference("gold", 0) + 1100000);
                    preferences.flush();
                    notifyBuyResult(true);
                }
                break;
            case 23:
                if (getPreference("gold", 0) != null) {
                    showToast("Purchase 1600000 Gold Success.");
                    putPreference("gold", (int) getPreference("gold", 0) + 1600000);
                    preferences.flush();
                    notifyBuyResult(true);
                }
                break;
            case 24:
                showToast("Purchase 5 Life Success.");
                notifyBuyResult(true);
                break;
            case 25:
                showToast("Purchase Resurrect Success.");
                notifyBuyResult(true);
                break;
            case 26:
                showToast("Purchase 10 Life Success.");
                notifyBuyResult(true);
                break;

            // 77 is the failure code set when the reward video is skipped or fails to load with no
            // earlier video to show.
            case 77:
                showToast("Problem setting up In-app Billing.");
                notifyBuyResult(false);
                break;
        }
        // Runs after every branch, including unknown codes, so the wait dialog opened by
        // showRewardVideo is always closed.
        closeWaitDialog();
    }

    /**
     * Runs every 60 seconds from the runnable and needs bannerAdLoader, which exists only after
     * the SDK's onSuccess. The old banner is destroyed and the container cleared before the new
     * request, so at most one banner is shown.
     */
    private void loadBannerAd() {
        if (currentBannerAd != null) {
            //如果已经存在广告
            currentBannerAd.destroy();
        }
        //先删除原来的banner
        bannerContainer.removeAllViews();

        MMAdConfig adConfig = new MMAdConfig();
        // 广告参数设置
        adConfig.supportDeeplink = true; // 是否支持Deeplink

        // Sizes passed to the SDK: a 640x320 image and a 600x90 view area inside the container.
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;
        adConfig.setBannerContainer(bannerContainer);
        adConfig.setBannerActivity(this);

        bannerAdLoader.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                // 广告拉取失败
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                // Only the first banner of the returned list is used; a null or empty list leaves
                // the container empty.
                if (ads != null && ads.size() > 0) {
                    currentBannerAd = ads.get(0);
                    showBannerAd();
                }
            }
        });
    }

    /**
     * Requests an interstitial only after SDK setup; the result arrives through the LiveData
     * observer set in initInterstitialAd, which shows it and closes the wait dialog opened here.
     */
    private void showInterstitial() {
        if (!sdkReady) {
            showToast("请稍后再试");
            return;
        }
        showWaitDialog();
        interstitialViewModel.requestAd();//插屏广告调用接口，ViewModel会管理广告请求，并通过LiveData回调, 需要在SDK初始化成功后才可调用。
    }

    /**
     * Requests a reward video only after SDK setup; the observers set in initRewardVideoAd close
     * the wait dialog and then show the video or fail the purchase. Before setup the pending
     * purchase gets no result at all.
     */
    private void showRewardVideo() {
        if (!sdkReady) {
            showToast("请稍后再试");
            return;
        }
        showWaitDialog();
        rewardVideoViewModel.requestAd();//激励视频调用接口，ViewModel会管理广告请求，并通过LiveData回调, 需要在SDK初始化成功后才可调用。
    }


    // 读取sp存储
    public Object getPreference(String key, Object defaultValue) {
        // The runtime class of defaultValue picks the typed getter, and the default is returned
        // when the key is missing. A null default or any other type returns null without touching
        // preferences.
        if (defaultValue != null && defaultValue.getClass() != null && defaultValue.getClass().equals(Boolean.class)) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue != null && defaultValue.getClass() != null && defaultValue.getClass().equals(String.class)) {
            return preferences.getString(key, (String) defaultValue);
        } else if (defaultValue != null && defaultValue.getClass() != null && defaultValue.getClass().equals(Integer.class)) {
            // The Integer default goes through its string form; for example 0 becomes "0" and
            // parses back to 0.
            return preferences.getInteger(key, Integer.parseInt(defaultValue + ""));
        } else if (defaultValue != null && defaultValue.getClass() != null && defaultValue.getClass().equals(Long.class)) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue != null && defaultValue.getClass() != null && defaultValue.getClass().equals(Float.class)) {
            return preferences.getFloat(key, (Float) defaultValue);
        } else {
            return null;
        }
    }


    /**
     * showOffers, onAddGold, onSubmitPpe, toast and the other game callbacks that only log here
     * take no action on this platform.
     */
    @Override
    public void showOffers() {
        Log.d("AndroidLauncher", "showOffers");
    }

    @Override
    public void onAddGold(int gold) {
        Log.d("AndroidLauncher", "onAddgold");
    }

    @Override
    public void onSubmitPpe(int score, int level, int gold) {
        Log.d("AndroidLauncher", "onsubmitppe");
    }

    @Override
    public void toast(String text) {
        Log.d("AndroidLauncher", "Tost");
    }

    @Override
    public void pay(final String stage, final int code) {
        Log.d("AndroidLauncher", "pay");
        Config.isClick = true;
        if (TextUtils.isEmpty(stage))
            return;
        stageName = stage;
        payCode = code;
        // Dialogs must be created on the main thread, so the pay dialog is posted there whichever
        // thread the game calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPayDialog();
            }
        });
    }

    @Override
    public void onSubGold(int gold) {
        Log.d("AndroidLauncher", "onSubgold");
    }

    /**
     * Posted to the main thread because a Toast must be created and shown there; the message
     * always shows for LENGTH_LONG.
     */
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast != null) {
                    toast.setText(msg);
                    // A single toast is reused so that a new message replaces the old one instead
                    // of queueing behind it.
                    toast.setDuration(Toast.LENGTH_LONG);
                } else {
                    toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
                }

                toast.show();
            }
        });
    }

    /**
     * Writes through the typed setter that matches the value's class; null values and other types
     * are ignored. No flush is done here, so callers such as grantPurchase flush themselves.
     */
    public void putPreference(String key, Object defaultValue) {
        if (defaultValue != null && defaultValue.getClass() != null && defaultValue.getClass().equals(Boolean.class)) {
            preferences.putBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue != null && defaultValue.getClass() != null && defaultValue.getClass().equals(String.class)) {
            preferences.putString(key, (String) defaultValue);
        } else if (defaultValue != null && defaultValue.getClass() != null && defaultValue.getClass().equals(Integer.class)) {
            preferences.putInteger(key, (Integer) defaultValue);
        } else if (defaultValue != null && defaultValue.getClass() != null && defaultValue.getClass().equals(Long.class)) {
            preferences.putLong(key, (Long) defaultValue);
        } else if (defaultValue != null && defaultValue.getClass() != null && defaultValue.getClass().equals(Float.class)) {
            preferences.putFloat(key, (Float) defaultValue);
        }
    }

    @Override
    public boolean isHideRemoveAdsBtn() {
        // Always false, so the game is never told to hide its remove-ads button.
        Log.d("AndroidLauncher", "isHideRemoveadsBtn");
        return false;
    }

    @Override
    public void openFullAd() {
        Log.d("AndroidLauncher", "openFullAd");
    }

    @Override
    public void showBanner() {
        Log.d("AndroidLauncher", "showBanner");
    }

    @Override
    public void initGold() {
        Log.d("AndroidLauncher", "initGold");
    }

    @Override
    public void startCoinRank() {
        Log.d("AndroidLauncher", "startCoinRank");
    }

    /**
     * Login results from the game-center SDK are received here and not used.
     */
    @Override
    public void finishLoginProcess(int i, MiAccountInfo miAccountInfo) {

    }

    @Override
    public void startLevelRank() {
        Log.d("AndroidLauncher", "startLevelRank");
    }

    @Override
    public Lifecycle getLifecycle() {
        // Supplies the registry that the view-model observers are bound to.
        return lifecycleRegistry;
    }

    @Override
    public void onIOSPause() {
        Log.d("AndroidLauncher", "onIOSPause");
    }

    @Override
    public void onIOSResume() {
        Log.d("AndroidLauncher", "onIOSResume");
    }

    @Override
    public void hideBanner() {
        Log.d("AndroidLauncher", "hideBanner");
    }

    @Override
    public void showInsertAd() {
        Log.d("AndroidLauncher", "lalala");
        // The game's request for a full-screen ad is served by an interstitial, subject to the
        // same sdkReady check.
        showInterstitial();
    }

    @Override
    public void onEsc() {
        Log.d("AndroidLauncher", "esc");
        // The exit dialog is posted to the main thread for the same reason as the pay dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showExitDialog();
            }
        });
    }

    @Override
    public void startScoreRank() {
        Log.d("AndroidLauncher", "startScoreRank");
    }

    @Override
    public void startAchievement() {
        Log.d("AndroidLauncher", "startAchievement");
    }

    @Override
    public Locale getLocale() {
        Log.d("AndroidLauncher", "getLocale");
        // Gives the game the locale of the activity's current resource configuration.
        return getResources().getConfiguration().locale;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the window, builds the game view and banner layout, checks privacy, loads the
        // game's preferences, and starts the game-center SDK, in that order.
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before setContentView, which is why the window is
        // set up first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // Immersive flags are applied before any content is added, and again after each
        // interstitial closes.
        hideSystemUi();

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

        game = new Game(this);
        // initializeForView starts the libGDX backend for game and returns the view it renders
        // into, so no separate game surface is needed.
        View gameView = initializeForView(game, config);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        // The game view is added first so the banner container added next is drawn on top of it.
        relativeLayout.addView(gameView);

        // 处理banner广告部分
        bannerContainer = new FrameLayout(this); //小米的banner放置于布局
        // Wrap-content height pinned to the bottom, and aligning to both parent edges stretches
        // the container across the full width.
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeLayout.addView(bannerContainer, bannerParams);//添加至布局
        //结束

        setContentView(relativeLayout);

        checkPrivacy();
        // Preferences are opened under the same name the grantPurchase gold updates write to.
        preferences = Gdx.app.getPreferences("var3d.net.candy");
        MiAppInfo miappinfo = new MiAppInfo();
        miappinfo.setAppId(MiConfig.APP_ID);
        miappinfo.setAppKey(MiConfig.APP_KEY);
        // Game-center init with the app id and key; both callbacks only log, so nothing waits for
        // this init.
        MiCommplatform.Init(this, miappinfo, new OnInitProcessListener() {
            public void finishInitProcess(List<String> loginMethod, int gameConfig) {
                Log.d("AndroidLauncher", "finishInitProcess");
            }

            public void onMiSplashEnd() {
                Log.d("AndroidLauncher", "onMiSplashEnd");
            }
        });
    }


    @Override
    public void onDestroy() {
        // Releases the last interstitial and the current banner after the activity is destroyed.
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.onDestroy();
        }
        if (currentBannerAd != null) {
            currentBannerAd.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing the wait dialog on pause keeps it from staying on screen when the user leaves
        // during an ad request.
        closeWaitDialog();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Marks the lifecycle CREATED before the state is saved, before super.onSaveInstanceState
        // runs.
        lifecycleRegistry.markState(Lifecycle.State.CREATED);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Dismisses the shared WaitDialog instance on the main thread; callable from any thread and
     * after any ad or purchase outcome.
     */
    public void closeWaitDialog() {
        Log.d("AndroidLauncher", "closeWaitDiaolog");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WaitDialog.getInstance().dismiss();
            }
        });

    }

    /**
     * Shows the shared WaitDialog instance over this activity on the main thread while an ad
     * request is pending.
     */
    public void showWaitDialog() {
        Log.d("AndroidLauncher", "showWaitDiaolog");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WaitDialog.getInstance().show(AndroidLauncher.this);
            }
        });
    }
}
