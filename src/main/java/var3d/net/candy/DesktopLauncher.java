/*
 * Runs the game in a desktop window through the LWJGL3 backend and acts as its GameListener. main
 * builds the window configuration and hands Lwjgl3Application a Game that wraps a new launcher.
 * Most callbacks only write one line to the libGDX log under the DesktopLauncher tag. pay also
 * sets Config.isClick, onEsc exits the application, isHideRemoveAdsBtn answers false, and
 * getLocale gives the JVM default.
 */
package var3d.net.candy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.util.Locale;

import app.ui.GameListener;

/**
 * 桌面启动(含关卡编辑器)：480x800 窗口运行同一个 Game。桌面没有支付、广告和排行榜，只记录调用。
 */
public class DesktopLauncher implements GameListener {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Candy");
		// A portrait window of 480 by 800 pixels.
		config.setWindowedMode(480, 800);
		// The game gets this launcher as its listener, so every platform call below comes back
		// here.
		new Lwjgl3Application(new Game(new DesktopLauncher()), config);
	}

	private void log(String message) {
		// Gdx.app is set once the application runs, and these callbacks come from the game, so
		// logging is available whenever they fire.
		Gdx.app.log("DesktopLauncher", message);
	}

	@Override
	public void showOffers() {
		log("showOffers");
	}

	@Override
	public void onAddGold(int gold) {
		log("onAddGold " + gold);
	}

	@Override
	public void onSubmitPpe(int score, int level, int gold) {
		log("onSubmitPpe " + score + " " + level + " " + gold);
	}

	@Override
	public void toast(String text) {
		log("toast " + text);
	}

	@Override
	public void pay(String stage, int code) {
		// 桌面不能购买：放开按钮，不给任何东西
		log("pay " + stage + " " + code + ": no billing on desktop");
		// Sets the shared click flag back to true. No gold or item is granted.
		Config.isClick = true;
	}

	@Override
	public void onSubGold(int gold) {
		log("onSubGold " + gold);
	}

	@Override
	public void showToast(String msg) {
		log("showToast " + msg);
	}

	@Override
	public boolean isHideRemoveAdsBtn() {
		// Answering false keeps the remove-ads button visible on desktop.
		return false;
	}

	@Override
	public void openFullAd() {
		log("openFullAd");
	}

	@Override
	public void showBanner() {
		log("showBanner");
	}

	@Override
	public void initGold() {
		log("initGold");
	}

	@Override
	public void startCoinRank() {
		log("startCoinRank");
	}

	@Override
	public void startLevelRank() {
		log("startLevelRank");
	}

	@Override
	public void onIOSPause() {
		log("onIOSPause");
	}

	@Override
	public void onIOSResume() {
		log("onIOSResume");
	}

	@Override
	public void hideBanner() {
		log("hideBanner");
	}

	@Override
	public void showInsertAd() {
		log("showInsertAd");
	}

	@Override
	public void onEsc() {
		log("onEsc");
		// The only callback that changes the running program: exit ends the application loop after
		// the current frame.
		Gdx.app.exit();
	}

	@Override
	public void startScoreRank() {
		log("startScoreRank");
	}

	@Override
	public void startAchievement() {
		log("startAchievement");
	}

	@Override
	public Locale getLocale() {
		// The JVM default locale, so the game's text language follows the operating system
		// settings.
		return Locale.getDefault();
	}
}
