/*
 * Holds the player's life count and life timer as static state shared by the whole program, along
 * with fixed gold amounts and purchase ids. addLife, subLife and setLifeTime write their value
 * through the given GameBase under a string key and flush it at once. setLife only changes the
 * in-memory count, so it can restore a saved value without writing it again.
 */
package var3d.net.candy;

import app.ui.GameBase;

public final class Config {

	public static final int LIFE_INIT_TIME = 5;// 基础生命
	public static final int LIFE_MAX_TIME = 10;// 最大生命
	/**
	 * 60 * 10 * 1000 milliseconds, which is ten minutes.
	 */
	public static final int LIFE_TIME = 60 * 10 * 1000;// 生命回复时间
	private static int life;
	private static long liftTime;
	public static boolean isClick = true;

	/**
	 * Adds and then caps at LIFE_MAX_TIME, so with life at 8, adding 5 gives 10 rather than 13;
	 * the capped value is what gets saved under "lifevalue".
	 */
	public static final void addLife(int addSize, GameBase game) {
		life += addSize;
		if (life > LIFE_MAX_TIME) {
			life = LIFE_MAX_TIME;
		}
		game.putVaule("lifevalue", life);
		game.flush();
		System.out.println("hel: addLife:" + life);
	}

	public static int getLife() {
		return life;
	}

	public static long getLiftTime() {
		return liftTime;
	}

	/**
	 * Applies the same cap as addLife but saves nothing, so a caller that needs the value kept
	 * must persist it separately.
	 */
	public static final void setLife(int life) {
		Config.life = life;
		if (Config.life >= LIFE_MAX_TIME) {
			Config.life = LIFE_MAX_TIME;
		}
		System.out.println("hel: setLife:" + Config.life);
	}

	public static void setLifeTime(long time, GameBase game) {
		liftTime = time;
		game.putVaule("lifetimevalue", liftTime);
		game.flush();
		System.out.println("hel: setLiftTime:" + liftTime);
	}

	/**
	 * Floors at zero, so calling it at 0 leaves 0; the value is saved on every call, even when it
	 * did not change.
	 */
	public static final void subLife(GameBase game) {
		life--;
		if (life < 0) {
			life = 0;
		}
		game.putVaule("lifevalue", life);// 保存生命数字
		game.flush();
		System.out.println("hel: subLife:" + life);
	}

	/**
	 * Gold amounts; each one has a matching PAYGOLD purchase id below.
	 */
	public static final int GOLD5000 = 5000;
	public static final int GOLD11000 = 11000;
	public static final int GOLD23000 = 23000;
	public static final int GOLD50000 = 50000;
	public static final int GOLD100000 = 100000;
	public static final int GOLD220000 = 220000;
	public static final int GOLD500000 = 500000;
	public static final int GOLD1100000 = 1100000;
	public static final int GOLD1600000 = 1600000;

	/**
	 * Purchase ids run from 1 to 26 with no gaps or repeats.
	 */
	public static final int PAYLEVEL48 = 1;// 关前购买48关
	public static final int PAYLEVEL96 = 2;// 关前购买96关
	public static final int PAYLEVEL144 = 3;// 关前购买144关
	public static final int PAY30MLINSHI = 4;// 临时彩球30M
	public static final int PAY60MLINSHI = 5;// 临时彩球60M
	public static final int PAY5M = 6;// 体力5M
	public static final int PAY10M = 7;// 体力10M
	public static final int PAY30SLINSHI = 8;
	public static final int PAY60SLINSHI = 9;
	public static final int PAY5S = 10;
	public static final int PAY10S = 11;
	public static final int PAYXIAOLIBAO = 12;
	public static final int PAYDALIBAO = 13;
	public static final int PAYREMOVEADS = 14;// 免广告
	public static final int PAYGOLD5000 = 15;
	public static final int PAYGOLD11000 = 16;
	public static final int PAYGOLD23000 = 17;
	public static final int PAYGOLD50000 = 18;
	public static final int PAYGOLD100000 = 19;
	public static final int PAYGOLD220000 = 20;
	public static final int PAYGOLD500000 = 21;
	public static final int PAYGOLD1100000 = 22;
	public static final int PAYGOLD1600000 = 23;
	public static final int PAYLOVE = 24;// /爱心
	public static final int PAYFUHUO = 25;// /复活
	public static final int PAYLOVEMAX = 26;// /爱心

}
