package var3d.net.candy;

/**
 * 一次关卡的数据：StageSelect 创建(scene, level)，StageGame 读取并累计。
 */
public class GameData {

	public int scene;// 场景 1..3
	public int level;// 关卡 1..48
	public String type;// "move" 或 "time"
	public int target;// 目标分数
	public int highScore;// 最高分
	public int parameter;// 步数或秒数
	public int extParameter;// 道具加的步数或秒数
	public int score;// 当前分数
	public int brick;// 已消除的钻块
	public int brickMax;// 钻块总数
	public int comeOut;// 场上的水果数
	public int[] fruits = new int[3];// 目标水果
	public int[] fruitsFinsh = new int[3];// 已收集的水果
	public boolean isFruit;// 水果关
	public boolean isBonus;// 已进入奖励时间

	/**
	 * 重玩或下一关前清除本次累计的数据
	 */
	public void reStart() {
		// Only the per-play counters reset. Scene, level, type, target, parameter, extParameter
		// and fruits stay for the replay.
		score = 0;
		brick = 0;
		brickMax = 0;
		comeOut = 0;
		// A new array rather than zeroing in place, so an array reference taken earlier keeps its
		// old counts.
		fruitsFinsh = new int[3];
		isFruit = false;
		isBonus = false;
	}
}
