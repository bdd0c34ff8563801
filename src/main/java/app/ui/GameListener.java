/*
 * Calls the game makes to its host platform: gold changes, score submission, toasts, payment, ads,
 * rankings, achievements, iOS pause and resume, the escape key and the locale. DesktopLauncher
 * implements it mostly by logging.
 */
package app.ui;

import java.util.Locale;

/**
 * 游戏与启动器(Android/桌面)之间的接口
 */
public interface GameListener {

    void showOffers();

    void onAddGold(int gold);

    void onSubmitPpe(int score, int level, int gold);

    void toast(String text);

    void pay(String stage, int code);

    void onSubGold(int gold);

    void showToast(String msg);

    boolean isHideRemoveAdsBtn();

    void openFullAd();

    void showBanner();

    void initGold();

    void startCoinRank();

    void startLevelRank();

    void onIOSPause();

    void onIOSResume();

    void hideBanner();

    void showInsertAd();

    void onEsc();

    void startScoreRank();

    void startAchievement();

    Locale getLocale();
}
