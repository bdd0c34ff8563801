/*
 * Runs one level of a match-three board built on libGDX: an 8-column by 9-row grid of cells, each
 * holding a stack of piece images keyed by cell number, drawn on the main stage with effects on a
 * second stage drawn above it. A player swap flows through the touch listener, toExchange and
 * eliminate, and every change then funnels into automatic. automatic re-schedules itself as
 * delayed actions, refilling holes, clearing matches and detonating queued specials until the
 * board is still. Only then does it judge a win or a loss, or hand control back and shuffle when
 * no move remains. Pause, shop, lives and result dialogs share the flags isSos, isStop and
 * shopEnable with that loop.
 */
package var3d.net.candy;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import app.ui.FrameAnimationActor;
import app.ui.GameBase;
import app.ui.BaseStage;
import app.ui.DigitDisplay;
import app.ui.VelocityAction;
import app.ui.GameListener;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;

/**
 * Piece types come from each image's user object. "candyN" is a plain piece. A seven-character
 * "candyN" plus a, b or c is a special that clears a row, a column or a 3x3 block. "candyking"
 * clears one whole color. Fruit, stone, ice, lock and brick1 images are level goals or pieces that
 * cannot be swapped. Many checks test the tag length (exactly 7, or below 7) or its prefix, so any
 * new tag must keep to these shapes.
 */
public class StageGame extends BaseStage {
	private Help help;
	private Image bg, rect, stop, shop, title, zuankuai, downLight, upLight,
			leftLight, rightLight, fruitlabel, moveBonus;
	public GameData gameData;
	private GameTool gameTool;
	private Label labelLevel, labelGold, labelParameter, labelBrick,
			labelFruit1, labelFruit2, labelFruit3, labelScore;
	/**
	 * Moves or seconds left, shown in labelParameter; it starts as the map's parameter plus the
	 * stored extra moves or time, and automatic treats zero or less as the end of play.
	 */
	public int labelparams;
	private GroupCompleted groupCompleted;
	private GroupFailed groupFailed;
	private GroupMission groupMission;
	private GroupStop groupStop;
	private GroupStars starRect;
	private StepProp stepProp;
	private StepPropByGold stepPropByGold;
	private TimeProp timeProp;
	private TimePropByGold timePropByGold;
	private HP hpGroup;
	/**
	 * isSos is set while a shop, lives or payment dialog is open, and while queued specials
	 * detonate; it blocks back and pause and freezes the time countdown. iscanback lets back close
	 * the stop dialog although touch is off, and shopEnable gates the shop and pause buttons while
	 * the board settles.
	 */
	private boolean isShowPropByGoldDialog = true, iscanback, isStop = false,
			isSos = false, changemode, isResurrect, shopEnable = true;
	/**
	 * Pools of reusable fly-in sprites and stone and ice break animations; each user hands its
	 * actor back to the pool when its animation ends.
	 */
	private Pool suns, stoneBooms, iceBooms;
	/**
	 * Hint pair, set as a side effect of returnBox and wiggled by needToTip; the first is the
	 * piece to move and the second the piece it swaps with.
	 */
	Image candy1, candy2;
	/**
	 * Hint ticks left before a hint shows; needToTip lowers it every 3 s and
	 * refushNextShowMethodTime resets it to 2 on each touch.
	 */
	int timer = 2;
	/**
	 * Second stage for effects, flying pieces and overlays; act and draw run it after the main
	 * stage, so its actors appear above the board.
	 */
	private Stage top;
	private Array<Image> allBoxs, allFruits, allEdges;
	/**
	 * Specials waiting to detonate; putBlastPrepare keeps one entry per image and autoBlasting
	 * pops one from the end per settle pass.
	 */
	Array<Image> waitBlasting = new Array<Image>();
	private Array<FrameAnimationActor> allFoams, allPropsLights,
			allBoomLights, allSuperLights;
	/**
	 * Cell number as a string mapped to the stack of images in that cell; the last element (peek)
	 * is the piece shown and tested, with a locked piece or a brick possibly beneath it.
	 */
	private HashMap<String, Array<Image>> allCandys;
	private Array<Pool> scoreLights;
	/**
	 * Cell names whose brick has already been counted, so each cell adds to the brick total at
	 * most once per level; cleared in reStart.
	 */
	private final HashMap<String, Boolean> havePassed = new HashMap<String, Boolean>();
	/**
	 * count spaces out fruit spawns in AddCandy; payid records which purchase is pending so
	 * buyCallBack can apply it.
	 */
	private int count = 0, payid;

	public StageGame(GameBase game) {
		super(game);
	}

	/**
	 * Creates the piece that enters an empty top cell, placed at that cell's x but at the top edge
	 * of the screen so the bounce action from findUpCandy drops it in. A queued fruit replaces a
	 * random plain piece only in fruit mode, while fewer than two fruits are out and count is 0.
	 * count advances 0, 1, 2, 3, 4 and the call that sees 4 resets it to 0, so one spawn in five
	 * may be a fruit.
	 */
	private Image AddCandy(Image image) {
		Image result;
		if (gameData.isFruit && allFruits.size > 0 && gameData.comeOut < 2
				&& count == 0) {
			result = allFruits.random();
			allFruits.removeValue(result, false);
			gameData.comeOut++;
		} else {
			String name = "candy" + game.RandomInt(0, 5);
			result = game.getImage(name);
			result.setUserObject(name);
		}
		result.setSize(58, 58);
		result.setPosition(image.getX(), game.HEIGHT - 58);
		addActor(result);
		result.setName(image.getName());
		allCandys.get(image.getName()).add(result);
		if (count++ > 3) {
			count = 0;
		}
		return result;
	}

	/**
	 * Bonus phase after the goal is met: turns some of what is left into specials. In move mode
	 * the number is the moves left, in time mode half the seconds left, clamped to 1..10; 14
	 * seconds give 7 conversions and 40 moves give 10. Meanwhile the counter label ticks down to 0
	 * and its action is cleared once labelparams goes negative.
	 */
	private void ReleaseUltimateProps() {
		final int pro;
		if (gameData.type.equals("move")) {
			pro = labelparams;
		} else {
			pro = labelparams / 2;
		}
		int number = pro;
		if (number < 1) {
			number = 1;
		} else if (number > 10) {
			number = 10;
		}
		// Tick interval that makes the whole countdown last about half a second: with 8 left each
		// tick is 0.0625 s, and nine ticks show 8 down to 0.
		float a = 0.5f / labelparams;

		labelParameter.addAction(forever(delay(a, run(new Runnable() {
			@Override
			public void run() {
				labelParameter.setText(labelparams-- + "");
				labelParameter.setX(game.HALFWIDTH
						- labelParameter.getPrefWidth() / 2);
				if (labelparams < 0) {
					labelParameter.clearActions();
				}
			}
		}))));

		// Visible cells are listed once and each pick removes its key, so no cell is chosen twice.
		Array<String> keys = new Array<String>();
		for (int i = 0; i < 9 * 8; i++) {
			Image image = allBoxs.get(i);
			if (image.isVisible()) {
				keys.add(image.getName());
			}
		}
		Array<Image> candys = new Array<Image>();
		// Only cells whose top tag starts with "candy" are kept; other picks are used up without a
		// conversion, so fewer than number specials can result.
		for (int i = 0; i < number; i++) {
			int index = game.RandomInt(0, keys.size);
			String key = keys.removeIndex(index);
			Array<Image> temps = allCandys.get(key);
			if (temps.size > 0) {
				final Image send = temps.peek();
				if (send.getUserObject().toString().startsWith("candy")) {
					candys.add(send);
				}
			}
		}
		// With no candy to convert no sprite carries "end", so the board settles from here.
		if (candys.size == 0) {
			automatic();
		}
		for (int i = 0; i < candys.size; i++) {
			final Image send = candys.get(i);
			// Each target gets a trail of six sprites from the top center, each 4 px smaller (30
			// down to 10) and 1/12 s later than the one before. Only the sixth gets a non-null
			// name, so only it converts the piece, and the sixth sprite of the last target carries
			// "end".
			for (int s = 0; s < 6; s++) {
				final Image sun = (Image) suns.obtain();
				if (s == 5) {
					sun.setName("");
				}
				if (s == 5 && i == candys.size - 1) {
					sun.setName("end");
				}
				float b = 30 - s * 4;
				sun.setSize(b, b);
				top.getRoot().addActorAt(0, sun);
				float x = game.HALFWIDTH - sun.getWidth() / 2;
				float y = game.HEIGHT;
				sun.setPosition(x, y);
				DelayAction h = delay(s / 12f);
				float x1 = send.getX(Align.center) - sun.getWidth() / 2;
				float y1 = send.getY(Align.center) - sun.getHeight() / 2;
				// Flight time keeps the speed at 300 px per second: a 600 px distance takes 2 s.
				float speed = 300;
				float distance = (float) (Math.sqrt(Math.pow(x - x1, 2)
						+ Math.pow(y - y1, 2)));
				final float time = distance / speed;
				sun.addAction(sequence(h, moveTo(x1, y1, time),
						run(new Runnable() {
							@Override
							public void run() {
								// On arrival the named sprite turns the target into a random
								// special, queues it for detonation and plays the growth light;
								// clearing the name before the sprite returns to the pool keeps a
								// later reuse from converting again.
								if (sun.getName() != null) {
									RunnableAction action = Actions.run(new Runnable() {
										@Override
										public void run() {
											automatic();
										}
									});
									// The last conversion schedules automatic one more flight time
									// later, giving the other trails time to land.
									if (sun.getName().equals("end"))
										addAction(sequence(delay(time), action));
									String[] cs = { "a", "b", "c" };
									String index = game.RandomInt(0, 5) + "";
									String tag = "candy" + index
											+ cs[game.RandomInt(0, 3)];
									send.setDrawable(game.getDrawable(tag));
									send.setUserObject(tag);
									putBlastPrepare(send);
									playLight(send);
									sun.setName(null);
								}
								sun.remove();
								suns.free(sun);
							}
						})));
			}
		}
	}

	/**
	 * Moves the piece onto the cell in 0.2 s, then hops 10 px up and back in 0.1 s; the optional
	 * action runs after the hop, and with null only the movement is queued.
	 */
	private void addBounceAction(Image target, Image box, RunnableAction action) {
		if (action == null) {
			target.addAction(sequence(moveTo(box.getX(), box.getY(), 0.2f),
					moveBy(0f, 10f, 0.05f), moveBy(0f, -10f, 0.05f)));
		} else {
			target.addAction(sequence(moveTo(box.getX(), box.getY(), 0.2f),
					moveBy(0f, 10f, 0.05f), moveBy(0f, -10f, 0.05f), action));
		}
	}

	/**
	 * Pulses the actor between 1.1 and 0.9 scale about its center, one cycle per second, forever.
	 */
	private void addScaleActions(Actor actor) {
		actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
		actor.addAction(forever(sequence(scaleTo(1.1f, 1.1f, 0.5f),
				scaleTo(0.9f, 0.9f, 0.5f))));
	}

	/**
	 * After the bonus, queues every special still on top of a cell and restarts the settle loop
	 * 0.4 s later, so leftover specials detonate before the result is judged.
	 */
	private void aftershock() {
		for (int i = 0; i < 9 * 8; i++) {
			Image image = allBoxs.get(i);
			if (image.isVisible()) {
				Array<Image> candys = allCandys.get(image.getName());
				if (candys.size > 0) {
					Image temp = candys.peek();
					String currentName = temp.getUserObject().toString();
					if (currentName.length() == 7) {
						putBlastPrepare(temp);
					}
				}
			}
		}
		RunnableAction action = run(new Runnable() {
			@Override
			public void run() {
				automatic();
			}
		});
		addAction(sequence(delay(0.4f), action));
	}

	/**
	 * Gravity step. It walks cells from 71 (bottom right) down to 0 so lower holes fill first, and
	 * for every visible cell that is empty or shows a brick it asks findUpCandy to bring a piece
	 * down. Touch is turned off because pieces start moving.
	 */
	private boolean arrangement() {
		gameTool.setCanTouch(false);
		boolean result = false;
		for (int i = 9 * 8 - 1; i > -1; i--) {
			Image box = allBoxs.get(i);
			if (box.isVisible()) {
				Array<Image> candys = allCandys.get(box.getName());
				if (candys.size == 0
						|| candys.peek().getUserObject()
								.equals("brick1")) {
					result = findUpCandy(box) != null;
				}
			}
		}
		return result;
	}

	/**
	 * Detonates one queued special per call. An image that an earlier blast has already taken off
	 * the stage is dropped but still counts as work, so automatic keeps looping until the queue is
	 * empty. The seventh character picks the effect: a clears the row, b the column, c the 3x3
	 * block.
	 */
	private boolean autoBlasting() {
		if (waitBlasting.size == 0)
			return false;
		Image candy = waitBlasting.pop();
		if (!candy.hasParent())
			return true;
		String type = candy.getUserObject().toString().substring(6);
		if (type.equals("a")) {
			playClearanceLight(candy, true);
			clearCandys1(candy);
		} else if (type.equals("b")) {
			playClearanceLight(candy, false);
			clearCandys2(candy);
		} else if (type.equals("c")) {
			play9box(candy);
			clearCandys3(candy);
		}
		return true;
	}

	/**
	 * Settle loop. Each pass tries, in order, refilling holes, clearing matches and detonating one
	 * queued special, and the first that does something schedules the next pass. When none does,
	 * the level is judged. A met goal starts the one-time bonus, then aftershocks, and the
	 * completed dialog shows once no specials remain and the counter is spent. An unmet goal with
	 * nothing left fails. Otherwise touch returns, and a board with no move is shuffled.
	 */
	private void automatic() {
		DelayAction action;
		shopEnable = false;
		gameTool.setCanTouch(false);
		if (arrangement()) {
			action = delay(0.21f, run(new Runnable() {
				@Override
				public void run() {
					automatic();
				}
			}));
		} else if (clearAllMatches()) {
			action = delay(0.2f, run(new Runnable() {
				@Override
				public void run() {
					automatic();
				}
			}));
		} else {
			if (autoBlasting()) {
				isSos = true;
				action = delay(0.2f, run(new Runnable() {
					@Override
					public void run() {
						automatic();
					}
				}));
			} else {
				isSos = false;
				// An empty action list on the bonus banner means its slide is not still running.
				if (isClearance() && moveBonus.getActions().size == 0) {
					if (!gameData.isBonus) {
						top.getRoot().clearActions();
						gameData.isBonus = true;
						moveBonus();
						gameTool.setCanTouch(false);
						return;
					}
					shopEnable = true;
					// The completed dialog waits until no specials remain and the counter has run
					// out; until then aftershock keeps draining them. Each star beyond the first
					// adds 100 gold, so 3 stars add 200.
					if (!isAfterShock() && labelparams <= 0) {
						getRoot().clearActions();
						groupCompleted.play(gameData, starRect.getStarNum() - 1);
						System.out.println("hel: pingjia" + (starRect.getStarNum() - 1));
						int golds = (Integer) game.getVaule("gold", 0)
								+ (starRect.getStarNum() - 1) * 100;
						game.putVaule("gold", golds);
						game.flush();
						labelGold.setText(golds + "");
						GameListener listener = game.var3dListener;
						if (listener != null) {
							listener.onAddGold((starRect.getStarNum() - 1) * 100);
						}
						listener = game.var3dListener;
						if (listener != null) {
							// The submitted level number counts 48 levels per scene, so scene 2
							// level 5 is sent as 53.
							listener.onSubmitPpe(gameData.score, (gameData.scene - 1) * 48
								+ gameData.level, (Integer) game.getVaule("gold", 0));
						}
						addActor(groupCompleted);
						setFocus(groupCompleted);
						return;
					}
					action = delay(0.5f, run(new Runnable() {
						@Override
						public void run() {
							aftershock();
						}
					}));
				} else {
					shopEnable = true;
					if (labelparams <= 0) {
						getRoot().clearActions();
						top.getRoot().clearActions();
						groupFailed.play(gameData);
						GameListener listener = game.var3dListener;
						if (listener != null) {
							listener.onSubmitPpe(gameData.score, (gameData.scene - 1) * 48
								+ gameData.level, (Integer) game.getVaule("gold", 0));
						}
						addActor(groupFailed);
						setFocus(groupFailed);
						return;
					} else {
						// Control returns after 0.2 s, and the board is shuffled first if no swap
						// can make a match.
						action = delay(0.2f, run(new Runnable() {
							@Override
							public void run() {
								gameTool.setCanTouch(true);
								if (!isCanEliminate()) {
									doUpset();
								}
							}
						}));
					}
				}
			}
		}
		addAction(action);
	}

	/**
	 * Closes the lives dialog and clears the busy flag; the close button uses it in the dialog's
	 * gold mode.
	 */
	private void backbackHp() {
		game.playSound("button_down");
		getRoot().clearActions();
		removeFocus();
		hpGroup.remove();
		isSos = false;
	}

	/**
	 * Takes one matched piece out of its cell. A special first fires its own effect, and then a
	 * brick or lock left on top of the stack is freed and flies off. Last, every visible cell
	 * within one row and column that gameTool reports as adjacent gets one hit on a stone or ice
	 * top.
	 */
	private void blast(Image box) {
		String type = box.getUserObject().toString();
		if (type.length() == 7) {
			type = type.substring(6);
			if (type.equals("a")) {
				playClearanceLight(box, true);
				clearCandys1(box);
			} else if (type.equals("b")) {
				playClearanceLight(box, false);
				clearCandys2(box);
			} else if (type.equals("c")) {
				play9box(box);
				clearCandys3(box);
			}
		}
		Array<Image> array = allCandys.get(box.getName());
		if (array.size > 0) {
			array.removeValue(box, false);
		}
		if (array.size > 0) {
			Image puch = array.peek();
			type = puch.getUserObject().toString();
			if (type.equals("brick1")) {
				array.removeValue(puch, false);
				playBrickFly(puch);
			} else if (type.equals("lock")) {
				array.removeValue(puch, false);
				playLockFly(puch);
			}
		}
		// Cell number to grid position: 19 is row 2, column 3, since each row holds 8 cells.
		int id = Integer.parseInt(box.getName());
		int colmn = id % 8;
		int t = id / 8;
		for (int c = colmn - 1; c < colmn + 1 + 1; c++) {
			for (int r = t - 1; r < t + 1 + 1; r++) {
				if (c < 0 || c > 7 || r < 0 || r > 9 - 1) {
					continue;
				} else {
					int index = r * 8 + c;
					Image box2 = allBoxs.get(index);
					if (!box2.isVisible()) {
						continue;
					}
					if (!gameTool.isAdjacent(allBoxs.get(id), box2)) {
						continue;
					}
					array = allCandys.get(index + "");
					if (array.size > 0) {
						playStone(array);
					}
				}
			}
		}
	}

	/**
	 * Applies a special's blast to the gathered pieces: adds two to the star meter per piece,
	 * plays foam and score for each, then acts by type. Locks and bricks fly off. Plain pieces are
	 * removed, with any brick left on top after them. Stone and ice drop from level 1 to 2 and
	 * stay, or vanish from level 2. Tags of any other type are left in place.
	 */
	private void clearCandy(Array<Image> array) {
		starRect.refush(array.size * 2);
		for (Image candy : array) {
			FrameAnimationActor foam = allFoams.get(Integer.parseInt(candy
					.getName()));
			foam.hideAfter(1);
			foam.play();
			playNumberLight(candy);
			Array<Image> array2 = allCandys.get(candy.getName());
			if (array2.size > 0) {
				String type = candy.getUserObject().toString();
				if (type.equals("lock")) {
					array2.removeValue(candy, false);
					candy.remove();
					playLockFly(candy);
					continue;
				} else if (type.equals("brick1")) {
					array2.removeValue(candy, false);
					candy.remove();
					playBrickFly(candy);
					continue;
				} else if (type.startsWith("candy")) {
					array2.removeValue(candy, false);
					candy.remove();
					candy.clear();
					if (array2.size > 0) {
						Image temp = array2.peek();
						if (temp.getUserObject().toString()
								.equals("brick1")) {
							candy = temp;
							candy.remove();
							array2.removeValue(candy, false);
							playBrickFly(candy);
						}
					}
					continue;
				} else if (type.equals("stone1")) {
					candy.setDrawable(game.getDrawable("stone2"));
					candy.setUserObject("stone2");
					playStoneBoom(candy);
					continue;
				} else if (type.equals("stone2")) {
					candy.remove();
					array2.removeValue(candy, false);
					playStoneBoom(candy);
				} else if (type.equals("ice1")) {
					candy.setDrawable(game.getDrawable("ice2"));
					candy.setUserObject("ice2");
					playIceBoom(candy);
					continue;
				} else if (type.equals("ice2")) {
					array2.removeValue(candy, false);
					candy.remove();
					playIceBoom(candy);
				} else {
					continue;
				}
				candy.clear();
			}
		}
	}

	/**
	 * Row blast: takes the top item of every visible cell in the candy's row. Tags shorter than
	 * seven characters are cleared now through clearCandy; longer ones are queued to detonate on
	 * their own, which chains specials.
	 */
	private void clearCandys1(Image candy) {
		Array<Image> array = new Array<Image>();
		array.add(candy);
		int id = Integer.parseInt(candy.getName()) / 8;
		for (int i = 0; i < 8; i++) {
			int index = id * 8 + i;
			if (allBoxs.get(index).isVisible()) {
				Array<Image> array2 = allCandys.get(index + "");
				if (array2.size > 0) {
					Image item = array2.peek();
					String type = item.getUserObject().toString();
					if (type.length() < 7) {
						array.add(item);
					} else {
						if (!candy.equals(item)) {
							putBlastPrepare(item);
						}
					}
				}
			}
		}
		clearCandy(array);
	}

	/**
	 * Column blast: same rule as the row blast, over all 9 rows of the candy's column.
	 */
	private void clearCandys2(Image candy) {
		Array<Image> array = new Array<Image>();
		array.add(candy);
		int id = Integer.parseInt(candy.getName()) % 8;
		for (int i = 0; i < 9; i++) {
			int index = i * 8 + id;
			if (allBoxs.get(index).isVisible()) {
				Array<Image> array2 = allCandys.get(index + "");
				if (array2.size > 0) {
					Image item = array2.peek();
					String type = item.getUserObject().toString();
					if (type.length() < 7) {
						array.add(item);
					} else {
						if (!candy.equals(item)) {
							putBlastPrepare(item);
						}
					}
				}
			}
		}
		clearCandy(array);
	}

	/**
	 * Block blast over the 3x3 cells around the candy; getBox drops cells off the grid or hidden.
	 */
	private void clearCandys3(Image candy) {
		Array<Image> array = new Array<Image>();
		array.add(candy);
		int id = Integer.parseInt(candy.getName());
		int y = id / 8;
		int x = id % 8;
		for (int j = y - 1; j < y + 1 + 1; j++) {
			for (int i = x - 1; i < x + 1 + 1; i++) {
				int index = j * 8 + i;
				Actor box = getBox(i, j);
				if (box == null || !box.isVisible()) {
					continue;
				}
				Array<Image> array2 = allCandys.get(index + "");
				if (array2.size > 0) {
					Image item = array2.peek();
					String type = item.getUserObject().toString();
					if (type.length() < 7) {
						array.add(item);
					} else {
						if (!candy.equals(item)) {
							putBlastPrepare(item);
						}
					}
				}
			}
		}
		clearCandy(array);
	}

	/**
	 * Builds the 72 cells in row-major order, each 58 px square: column i sits at x = 8 + 58i and
	 * row j at y = 540 - 58j, so row 0 is at the top and cell 17 (row 2, column 1) lands at (66,
	 * 424). Each cell also gets four hidden effect animations on the top stage, centered on it and
	 * stored in lists indexed by cell number.
	 */
	private void createBoxs() {
		for (int j = 0; j < 9; j++) {
			for (int i = 0; i < 8; i++) {
				Image box = game.getImage("cube");
				box.setName((j * 8 + i) + "");
				allBoxs.add(box);
				box.setSize(58, 58);
				box.setPosition(i * box.getWidth() + 8, 540 - j * box.getHeight());
				addActor(box);
				FrameAnimationActor foam = new FrameAnimationActor(
						game.getTextureRegion("boomcommon"), 4, 1);
				foam.setSize(80, 80);
				foam.setVisible(false);
				foam.setName((j * 8 + i) + "");
				foam.setPosition(box.getX(Align.center) - foam.getWidth() / 2,
						box.getY(Align.center) - foam.getHeight() / 2);
				allFoams.add(foam);
				top.addActor(foam);
				FrameAnimationActor propsBoomLight = new FrameAnimationActor(
						game.getTextureRegion("makespxia"), 6, 1);
				propsBoomLight.setSize(100, 100);
				propsBoomLight.setVisible(false);
				propsBoomLight.setName((j * 8 + i) + "");
				propsBoomLight.setPosition(
						box.getX(Align.center) - propsBoomLight.getWidth() / 2,
						box.getY(Align.center) - propsBoomLight.getHeight() / 2);
				allPropsLights.add(propsBoomLight);
				top.addActor(propsBoomLight);
				FrameAnimationActor propsBallBoomLight = new FrameAnimationActor(
						game.getTextureRegion("boom9"), 5, 1);
				propsBallBoomLight.setSize(160, 160);
				propsBallBoomLight.setVisible(false);
				propsBallBoomLight.setName((j * 8 + i) + "");
				propsBallBoomLight.setPosition(
						box.getX(Align.center) - propsBallBoomLight.getWidth() / 2,
						box.getY(Align.center) - propsBallBoomLight.getHeight() / 2);
				allBoomLights.add(propsBallBoomLight);
				top.addActor(propsBallBoomLight);
				FrameAnimationActor superLight = new FrameAnimationActor(
						game.getTextureRegion("thunderball"), 7, 1);
				superLight.setSize(80, 250);
				superLight.setVisible(false);
				superLight.setName((j * 8 + i) + "");
				superLight.setPosition(
						box.getX(Align.center) - superLight.getWidth() / 2,
						box.getY());
				allSuperLights.add(superLight);
				top.addActor(superLight);
			}
		}
	}

	/**
	 * Spawns a special at the match spot and pushes it onto that cell's stack, so it becomes the
	 * cell's top piece.
	 */
	private Image createProps(Image candy, String name) {
		Image temp = game.getImage(name);
		temp.setSize(58, 58);
		temp.setUserObject(name);
		temp.setName(candy.getName());
		temp.setPosition(candy.getX(), candy.getY());
		addActor(temp);
		allCandys.get(candy.getName()).add(temp);
		return temp;
	}

	/**
	 * Runs match detection on each visible cell's top piece in cell order. A match removes pieces
	 * at once, so later cells see the board already changed. Returns whether any match was found.
	 */
	private boolean clearAllMatches() {
		boolean result = false;
		for (int i = 0; i < 9 * 8; i++) {
			Image image = allBoxs.get(i);
			if (image.isVisible()) {
				Array<Image> array = allCandys.get(image.getName());
				if (array.size == 0)
					continue;
				Image candy = array.peek();
				boolean canDelete = handle(candy);
				if (canDelete) {
					game.playSound("button_down");
					result = true;
				}
			}
		}
		starRect.refush(1);
		return result;
	}

	/**
	 * Shuffle when no move exists. Each visible cell whose top tag starts with "candy" swaps with
	 * the top piece of one random cell, but only if that piece is also such a candy, is not
	 * animating and is a different image. Failed picks are skipped, not retried. After 0.7 s, once
	 * the 0.6 s slides end, it shuffles again if there is still no move, and otherwise starts the
	 * settle loop.
	 */
	private void doUpset() {
		game.playSound("nomatch");
		gameTool.setCanTouch(false);
		for (int i = 0; i < 72; i++) {

			Actor bc1 = allBoxs.get(i);
			if (!bc1.isVisible()) {
				continue;
			}
			Array<Image> array = allCandys.get(bc1.getName());
			if (array.size <= 0) {
				continue;
			}
			Image candy = array.peek();
			String type = candy.getUserObject().toString();
			if (!type.startsWith("candy")) {
				continue;
			}
			int z = game.RandomInt(0, 72);
			Actor bc2 = allBoxs.get(z);
			if (!bc2.isVisible()) {
				continue;
			}
			Array<Image> array2 = allCandys.get(bc2.getName());
			if (array2.size <= 0) {
				continue;
			}
			Image candy2 = array2.peek();
			String type2 = candy2.getUserObject().toString();
			if (!type2.startsWith("candy")) {
				continue;
			}
			if (candy2.getActions().size != 0 || candy.getActions().size != 0) {
				continue;
			}
			if (candy.equals(candy2)) {
				continue;
			}
			pop(candy);
			pop(candy2);
			array.removeValue(candy, false);
			array2.removeValue(candy2, false);
			candy.setName(bc2.getName());
			candy2.setName(bc1.getName());
			array.add(candy2);
			array2.add(candy);
			candy.addAction(moveTo(bc2.getX(), bc2.getY(), 0.6f));
			candy2.addAction(moveTo(bc1.getX(), bc1.getY(), 0.6f));
		}
		RunnableAction action = run(new Runnable() {
			@Override
			public void run() {
				if (!isCanEliminate()) {
					RunnableAction action = Actions.run(new Runnable() {
						@Override
						public void run() {
							doUpset();
						}
					});
					top.addAction(delay(0.7f, action));
				} else {
					automatic();
				}
			}
		});
		top.addAction(delay(0.7f, action));
	}

	/**
	 * Decides what a finished swap does and returns whether it counts; false makes the touch
	 * listener swap back. Two kings only reopen touch. A king with a row, column or block special
	 * turns that color into specials, and a king with anything but a fruit clears that color. With
	 * a fruit, the fruit is collected if it now sits at the bottom of its column, and the other
	 * piece is tested for a match. Otherwise both pieces are tested. Any success schedules
	 * automatic.
	 */
	private boolean eliminate(Image proper1, Image proper2) {
		String p1 = proper1.getUserObject().toString();
		String p2 = proper2.getUserObject().toString();
		Image bc;
		boolean tf1;
		boolean tf2;
		RunnableAction action;
		int index;
		if (p1.equals("candyking")
				&& p2.equals("candyking")) {
			gameTool.setCanTouch(true);
			return true;
		}
		if (p1.equals("candyking") && p2.length() == 7) {
			goVariable(proper1, proper2);
			return true;
		}
		if (p2.equals("candyking") && p1.length() == 7) {
			goVariable(proper2, proper1);
			return true;
		}

		if (p1.equals("candyking") && !p2.startsWith("fruit")) {
			superClear(proper1, proper2);
			return true;
		}
		if (p2.equals("candyking") && !p1.startsWith("fruit")) {
			superClear(proper2, proper1);
			return true;
		}
		// The fruit leaves its stack, moves to the top stage and flies to its counter at x = 300 +
		// 50 per fruit index, so fruit1 goes to (350, 700). comeOut drops so that AddCandy may
		// spawn another fruit.
		if (p1.startsWith("fruit")) {
			bc = allBoxs.get(Integer.parseInt(proper1.getName()));
			tf1 = isNadir(bc);
			tf2 = handle(proper2);
			if (tf1) {
				proper1.remove();
				allCandys.get(bc.getName()).removeValue(proper1, false);
				top.addActor(proper1);
				action = run(new Runnable() {
					@Override
					public void run() {
						game.playSound("fruit_arrive");
						proper1.remove();
						proper1.clear();
					}
				});
				index = Integer.parseInt(p1.substring(5));
				gameData.comeOut--;
				gameData.fruitsFinsh[index]++;
				refushFruitFont(index);
				proper1.addAction(sequence(moveTo(bc.getX(), bc.getY(), 0.3f,
						Interpolation.pow2),
						moveTo(index * 50 + 300, 700, 0.6f,
								Interpolation.pow2), action));
			}
			action = run(new Runnable() {
				@Override
				public void run() {
					automatic();
				}
			});
			// The 0.5 s wait covers the fruit's 0.3 s drop into its cell; the other branches wait
			// 0.4 s.
			if (tf1 || tf2) {
				addAction(sequence(delay(0.5f), action));
			}
			if (tf1 || tf2) {
				return true;
			} else {
				return false;
			}
		} else if (p2.startsWith("fruit")) {
			bc = allBoxs.get(Integer.parseInt(proper2.getName()));
			tf1 = handle(proper1);
			tf2 = isNadir(bc);
			if (tf2) {
				proper2.remove();
				allCandys.get(bc.getName()).removeValue(proper2, false);
				top.addActor(proper2);
				action = run(new Runnable() {
					@Override
					public void run() {
						game.playSound("fruit_arrive");
						proper2.remove();
						proper2.clear();
					}
				});
				index = Integer.parseInt(p2.substring(5));
				gameData.comeOut--;
				gameData.fruitsFinsh[index]++;
				refushFruitFont(index);
				proper2.addAction(sequence(moveTo(bc.getX(), bc.getY(), 0.3f,
						Interpolation.pow2),
						moveTo(index * 50 + 300, 700, 0.6f,
								Interpolation.pow2), action));
			}
			action = run(new Runnable() {
				@Override
				public void run() {
					automatic();
				}
			});
			if (tf1 || tf2) {
				addAction(sequence(delay(0.4f), action));
			}
			if (tf1 || tf2) {
				return true;
			} else {
				return false;
			}
		} else {
			tf1 = handle(proper1);
			tf2 = handle(proper2);
			action = run(new Runnable() {
				@Override
				public void run() {
					automatic();
				}
			});
			if (tf1 || tf2) {
				addAction(sequence(delay(0.4f), action));
			}
			if (tf1 || tf2) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Tests one cell during a line scan. It succeeds and records the piece only if the cell is
	 * visible, not empty and shows a candy of proper's color. A lock is looked through to the
	 * piece under it. Colors compare on the six-character base tag, so a special matches its plain
	 * color, while "candyking" matches only another king.
	 */
	private boolean explore(Array<Image> repeatCandys, Image proper,
			int boxsArrayId) {
		if (!allBoxs.get(boxsArrayId).isVisible()) {
			return false;
		}
		Array<Image> temp2 = allCandys.get(boxsArrayId + "");
		if (temp2.size == 0) {
			return false;
		}
		Image tempc = temp2.peek();
		String tempColor = tempc.getUserObject().toString();
		if (tempColor.equals("lock")) {
			tempc = temp2.get(temp2.size - 2);
			tempColor = tempc.getUserObject().toString();
		}
		if (!tempColor.startsWith("candy")) {
			return false;
		}
		if (tempColor.length() == 7) {
			tempColor = tempColor.substring(0, 6);
		}
		String propC = proper.getUserObject().toString();
		if (propC.length() == 7) {
			propC = propC.substring(0, 6);
		}
		if (tempColor.equals(propC)) {
			repeatCandys.add(tempc);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Fills the empty cell box. A cell with no visible cell above takes a fresh piece from
	 * AddCandy. Otherwise it scans up the column to the first visible, non-empty cell. A candy
	 * drops in. A fruit drops in too, unless box is the bottom of its column, where the fruit is
	 * collected and the scan goes on upward. Stone, ice or a lock stops the column, and a candy or
	 * fruit may slide in diagonally instead. Other tops, such as a brick, are passed over.
	 */
	private Image findUpCandy(Image box) {
		if (isTopBox(box)) {
			Image newCandy = AddCandy(box);
			newCandy.clearActions();
			addBounceAction(newCandy, box, null);
			return newCandy;
		}
		int column = Integer.parseInt(box.getName()) % 8;
		int id = Integer.parseInt(box.getName()) / 8;
		for (int i = id - 1; i > -1; i--) {
			Image temp = allBoxs.get(i * 8 + column);
			if (!temp.isVisible()) {
				continue;
			}
			Array<Image> array = allCandys.get(temp.getName());
			if (array.size <= 0) {
				continue;
			}
			final Image candy = array.peek();
			String type = candy.getUserObject().toString();
			if (type.startsWith("candy")) {
				pop(candy);
				allCandys.get(box.getName()).add(array.pop());
				candy.setName(box.getName());
				candy.clearActions();
				addBounceAction(candy, box, null);
				return candy;
			}
			if (type.startsWith("fruit")) {
				pop(candy);
				if (isNadir(box)) {
					array.pop();
					top.addActor(candy);
					RunnableAction action = run(new Runnable() {
						@Override
						public void run() {
							game.playSound("fruit_arrive");
							candy.remove();
							candy.clear();
						}
					});
					int index = Integer.parseInt(type.substring(5));
					gameData.comeOut--;
					gameData.fruitsFinsh[index]++;
					refushFruitFont(index);
					candy.clearActions();
					candy.addAction(sequence(moveTo(box.getX(), box.getY(),
							0.2f, Interpolation.pow2), moveTo(index * 50 + 300,
							700, 0.6f, Interpolation.pow2), action));
				} else {
					pop(candy);
					allCandys.get(box.getName()).add(array.pop());
					candy.setName(box.getName());
					candy.clearActions();
					addBounceAction(candy, box, null);
					return candy;
				}
			} else if (type.startsWith("stone") || type.startsWith("ice")
					|| type.equals("lock")) {
				Image candy1 = returnUpLeftOrRightCandy(box);
				RunnableAction action = run(new Runnable() {
					@Override
					public void run() {
					}
				});
				if (candy1 != null) {
					candy1.clearActions();
					allCandys.get(box.getName()).add(candy1);
					candy1.setName(box.getName());
					addBounceAction(candy1, box, action);
					return candy;
				} else {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the visible cell at column x, row y, or null when the position is off the 8 by 9
	 * grid or the cell is hidden.
	 */
	private Image getBox(int x, int y) {
		if (x < 0 || x > 7 || y < 0 || y > 9 - 1) {
			return null;
		}
		Image box = allBoxs.get(y * 8 + x);
		if (!box.isVisible()) {
			return null;
		}
		return box;
	}

	/**
	 * Counts every brick in the stacks of visible cells, not only the top pieces; init and reStart
	 * use it as the level's brick goal.
	 */
	private int getBrickNumber() {
		int count = 0;
		for (int i = 0; i < 72; i++) {
			Actor bc = allBoxs.get(i);
			if (!bc.isVisible()) {
				continue;
			}
			Array<Image> array = allCandys.get(bc.getName());
			for (Image item : array) {
				if (item.getUserObject().toString()
						.equals("brick1")) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Collects the run of same-colored pieces directly right of proper, then directly left, each
	 * side stopping at the first cell that breaks the run. proper is not included, so a size of 2
	 * means a row of three.
	 */
	private Array<Image> getCross(Image proper) {
		Array<Image> array = new Array<Image>();
		int boxsArrayId = Integer.parseInt(proper.getName());
		int t = boxsArrayId / 8;
		int column = boxsArrayId % 8;
		int i = column + 1;
		for (; i < 8; i++) {
			if (explore(array, proper, t * 8 + i)) {

			} else {
				break;
			}
		}
		i = column - 1;
		for (; i > -1; i--) {
			if (explore(array, proper, t * 8 + i)) {

			} else {
				break;
			}
		}

		return array;
	}

	/**
	 * Looks for one swap that would make a line of three in the cell's color. temp lists 23 cells
	 * placed relative to this one, with index 8 being the cell itself; getBox turns each into a
	 * visible cell or null. Each row of cos names four of them in the order returnBox checks: the
	 * piece to move, the piece it swaps with, and two cells already holding the color.
	 */
	private boolean getReadyCandys(Image bc) {
		int id = Integer.parseInt(bc.getName());
		int column = id % 8;
		int t = id / 8;
		String type = bc.getUserObject().toString();
		Array<Image> array = allCandys.get(id + "");
		// A locked cell is judged by the piece under the lock.
		if (type.equals("lock")) {
			int number = array.size;
			if (number > 1) {
				Image tempImage = array.get(number - 2);
				type = tempImage.getUserObject().toString();
			}
		}
		if (type.length() == 7) {
			type = type.substring(0, 6);
		}
		int temp[][] = { { column + 1, t }, { column + 2, t },
				{ column + 3, t }, { column - 1, t + 1 }, { column, t + 1 },
				{ column + 1, t + 1 }, { column, t + 2 }, { column, t + 3 },
				{ column, t }, { column + 2, t + 1 }, { column - 2, t + 1 },
				{ column + 1, t + 2 }, { column - 1, t }, { column - 1, t + 2 },
				{ column, t - 1 }, { column + 1, t - 1 }, { column + 2, t - 1 },
				{ column - 1, t - 1 }, { column - 2, t - 1 },
				{ column + 1, t - 2 }, { column - 1, t - 2 },
				{ column - 2, t }, { column, t - 2 } };
		Array<Image> candys = new Array<Image>();
		for (int i = 0; i < temp.length; i++) {
			Image temp2 = getBox(temp[i][0], temp[i][1]);
			candys.add(temp2);
		}
		// Example: {4, 5, 6, 8} is the cell below, the cell below-right, the cell two below and
		// the cell itself. Swapping the first two brings the color into the cell below, making a
		// vertical line from row t to row t + 2.
		int cos[][] = { { 4, 5, 6, 8 }, { 4, 3, 6, 8 }, { 4, 8, 3, 5 },
				{ 0, 5, 8, 1 }, { 4, 8, 6, 7 }, { 6, 7, 8, 4 }, { 0, 8, 1, 2 },
				{ 1, 2, 8, 0 }, { 4, 8, 5, 9 }, { 4, 8, 3, 10 },
				{ 0, 8, 5, 11 }, { 12, 8, 3, 13 }, { 14, 8, 15, 16 },
				{ 14, 8, 17, 18 }, { 0, 8, 15, 19 }, { 12, 8, 17, 20 },
				{ 21, 10, 12, 8 }, { 1, 9, 0, 8 }, { 6, 13, 4, 8 },
				{ 6, 11, 4, 8 }, { 21, 18, 12, 8 }, { 1, 16, 0, 8 },
				{ 22, 20, 14, 8 }, { 22, 19, 14, 8 } };
		for (int i = 0; i < cos.length; i++) {
			if (returnBox(candys, type, cos[i][0], cos[i][1], cos[i][2],
					cos[i][3])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same run scan down the column, first toward higher row numbers (lower on screen), then
	 * upward; proper is not included.
	 */
	private Array<Image> getVertical(Image proper) {
		Array<Image> array = new Array<Image>();
		int boxsArrayId = Integer.parseInt(proper.getName());
		int t = boxsArrayId / 8;
		int column = boxsArrayId % 8;
		for (int i = t + 1; i < 9; i++) {
			if (explore(array, proper, i * 8 + column)) {

			} else {
				break;
			}
		}
		int i = t - 1;
		for (; i > -1; i--) {
			if (explore(array, proper, i * 8 + column)) {

			} else {
				break;
			}
		}
		return array;
	}

	/**
	 * King combined with a row, column or block special. Every top piece of the special's base
	 * color, the special included, is queued to detonate. Then a trail of sprites flies from the
	 * spinning king to each one and turns it into an a or b special at random. The king leaves its
	 * stack at once but stays on screen until the last trail's "end" sprite, which removes it one
	 * second after its flight and restarts the settle loop.
	 */
	private void goVariable(final Image temp, final Image propers) {
		Array<Image> array = new Array<Image>();
		for (int i = 9 * 8 - 1; i > -1; i--) {
			Actor bc = allBoxs.get(i);
			if (!bc.isVisible()) {
				continue;
			}
			Array<Image> array2 = allCandys.get(bc.getName());
			if (array2.size <= 0) {
				continue;
			}
			Image candy = array2.peek();
			String tag = candy.getUserObject().toString();
			if (tag.startsWith(propers.getUserObject().toString().substring(0, 6))) {
				array.add(candy);
				putBlastPrepare(candy);
			}
		}
		temp.setOrigin(temp.getWidth() / 2, temp.getHeight() / 2);
		temp.addAction(forever(rotateBy(360, 1)));
		allCandys.get(temp.getName()).removeValue(temp, false);
		for (int i = 0; i < array.size; i++) {
			final Image send = array.get(i);
			for (int s = 0; s < 6; s++) {
				final Image sun = (Image) suns.obtain();
				if (s == 5) {
					sun.setName("");
				}
				if (s == 5 && i == array.size - 1) {
					sun.setName("end");
				}
				float b = 30 - s * 4;
				sun.setSize(b, b);
				top.addActor(sun);
				float x = temp.getX(Align.center) - sun.getWidth() / 2;
				float y = temp.getY(Align.center) - sun.getHeight() / 2;
				sun.setPosition(x, y);
				DelayAction h = delay(s / 12f);
				float x1 = send.getX(Align.center) - sun.getWidth() / 2;
				float y1 = send.getY(Align.center) - sun.getHeight() / 2;
				float speed = 300;
				float distance = (float) (Math.sqrt(Math.pow(x - x1, 2)
						+ Math.pow(y - y1, 2)));
				final float time = distance / speed;
				sun.addAction(sequence(h, moveTo(x1, y1, time),
						run(new Runnable() {
							@Override
							public void run() {
								if (sun.getName() != null) {
									if (sun.getName().equals("end")) {
										RunnableAction action = Actions.run(new Runnable() {
											@Override
											public void run() {
												temp.remove();
												automatic();
											}
										});
										addAction(sequence(delay(time + 1),
												action));
									}
									String index = propers.getUserObject()
											.toString().substring(0, 6);
									String tag;
									if (game.RandomTF()) {
										tag = "a";
									} else {
										tag = "b";
									}
									send.setDrawable(game.getDrawable(index
											+ tag));
									send.setUserObject(index + tag);
									playLight(send);
									sun.setName(null);
								}
								sun.remove();
								suns.free(sun);
							}
						})));
			}
		}
	}

	/**
	 * Match test for one piece. It joins its horizontal run when that run has at least two others,
	 * and likewise its vertical run; fewer than three in total means no match. Otherwise each
	 * piece is blasted, foamed and scored, and the shape may leave a special at proper's cell: two
	 * each way gives c, three sideways b, three vertically a, four either way the king. A straight
	 * five seen from its end piece has four others, so it makes a king.
	 */
	private boolean handle(final Image proper) {
		Array<Image> array = new Array<Image>();
		Array<Image> array1 = getCross(proper);
		Array<Image> array2 = getVertical(proper);
		array.add(proper);
		if (array1.size > 1) {
			array.addAll(array1);
		}
		if (array2.size > 1) {
			array.addAll(array2);
		}
		if (array.size < 3) {
			return false;
		}

		for (Image ps : array) {
			ps.remove();
			blast(ps);
			FrameAnimationActor foam = allFoams.get(Integer.parseInt(ps.getName()));
			foam.hideAfter(1);
			foam.play();
			playNumberLight(ps);
		}
		String type = proper.getUserObject().toString();
		if (type.length() == 7) {
			type = type.substring(0, 6);
		}
		String result;
		if (array1.size == 2 && array2.size == 2) {
			result = type + "c";
			// 九宫格
		} else if (array1.size == 3) {
			result = type + "b";
			// 三横条
		} else if (array2.size == 3) {
			result = type + "a";
			// 三竖条
		} else if (array1.size == 4 || array2.size == 4) {
			result = "candyking";
			// 超级糖果
		} else {
			return true;// 无道具掉落
		}
		Image candy = createProps(proper, result);
		playLight(candy);
		return true;
	}

	/**
	 * Closing the moves shop leads on to the gold-priced dialog unless a purchase just succeeded,
	 * which buyCallBack signals by clearing isShowPropByGoldDialog.
	 */
	private void initStepProp() {
		stepProp = new StepProp(this, "StageGame");
		stepProp.play.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound("button_down");
				getRoot().clearActions();
				removeFocus();
				stepProp.remove();
				isSos = false;
				if (isShowPropByGoldDialog) {
					showStepPropByGold();
				}
			}
		});
	}

	/**
	 * Closing the gold-priced moves dialog only dismisses it and clears the busy flag.
	 */
	private void initStepPropByGold() {
		stepPropByGold = new StepPropByGold(this);
		stepPropByGold.play.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound("button_down");
				getRoot().clearActions();
				removeFocus();
				stepPropByGold.remove();
				isSos = false;
			}
		});
	}

	/**
	 * Time-mode twin of the moves shop: closing it also leads on to the gold-priced dialog unless
	 * a purchase just succeeded.
	 */
	private void initTimeProp() {
		timeProp = new TimeProp(this, "StageGame");
		timeProp.play.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound("button_down");
				getRoot().clearActions();
				removeFocus();
				timeProp.remove();
				isSos = false;
				if (isShowPropByGoldDialog) {
					showTimePropByGold();
				}
			}
		});
	}

	/**
	 * Closing the gold-priced time dialog only dismisses it and clears the busy flag.
	 */
	private void initTimePropByGold() {
		timePropByGold = new TimePropByGold(this);
		timePropByGold.play.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound("button_down");
				getRoot().clearActions();
				removeFocus();
				timePropByGold.remove();
				isSos = false;
			}
		});
	}

	/**
	 * True while any special sits on top of a visible cell; automatic waits on this before it
	 * shows the completed dialog.
	 */
	private boolean isAfterShock() {
		boolean result = false;
		for (int i = 0; i < 72; i++) {
			Actor bc = allBoxs.get(i);
			if (!bc.isVisible()) {
				continue;
			}
			Array<Image> array2 = allCandys.get(bc.getName());
			if (array2.size > 0) {
				Image candy = array2.peek();
				String tag = candy.getUserObject().toString();
				if (tag.length() == 7) {
					result = true;// 还有超级糖果发生位移未完成消除
				}
			}
		}
		return result;
	}

	/**
	 * True if a king is on top of any cell, or if some cell topped by a candy or a lock allows a
	 * one-swap match; cells with other tops are skipped.
	 */
	private boolean isCanEliminate() {
		for (int i = 0; i < 72; i++) {
			Actor bc = allBoxs.get(i);
			if (!bc.isVisible()) {
				continue;
			}
			Array<Image> array = allCandys.get(bc.getName());
			if (array.size <= 0) {
				continue;
			}
			Image candy = array.peek();
			String type = candy.getUserObject().toString();
			if (type.equals("candyking")) {
				return true;
			}
			if (!type.startsWith("candy") && !type.startsWith("lock")) {
				continue;
			}
			if (getReadyCandys(candy)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The goal needs the score target first; then fruit levels need every fruit count met, and
	 * brick levels need every brick counted.
	 */
	private boolean isClearance() {
		if (gameData.score < gameData.target) {
			return false;
		}
		if (gameData.isFruit) {
			return groupFailed.isFinishFruit(gameData);
		} else {
			if (gameData.brick != gameData.brickMax) {
				return false;
			}
			return true;
		}
	}

	/**
	 * True when no visible cell lies below box in its column, so pieces there cannot fall further;
	 * row 8 returns true at once.
	 */
	private boolean isNadir(Image box) {
		int number = Integer.parseInt(box.getName());
		int y = number / 8;
		if (y == 9 - 1) {
			return true;
		}
		for (int i = y + 1; i < 9; i++) {
			int id = i * 8 + number % 8;
			if (allBoxs.get(id).isVisible()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when no visible cell lies above box in its column, so new pieces must be spawned for
	 * it; row 0 returns true at once.
	 */
	private boolean isTopBox(Image box) {
		int number = Integer.parseInt(box.getName());
		int y = number / 8;
		if (y == 0) {
			return true;
		}
		for (int i = y - 1; i > -1; i--) {
			int id = i * 8 + number % 8;
			if (allBoxs.get(id).isVisible()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Slides the bonus banner from off the left edge to the center in 1 s, holds it 0.5 s, slides
	 * it back off the left, then starts ReleaseUltimateProps.
	 */
	private void moveBonus() {
		game.playSound("finaltry");
		moveBonus.setPosition(-moveBonus.getWidth(), game.HALFHEIGHT);
		top.addActor(moveBonus);
		MoveToAction action1 = moveTo(game.HALFWIDTH
				- moveBonus.getWidth() / 2, game.HALFHEIGHT, 1);
		MoveToAction action2 = moveTo(-moveBonus.getWidth(), game.HALFHEIGHT, 1);
		RunnableAction action3 = run(new Runnable() {
			@Override
			public void run() {
				ReleaseUltimateProps();
				moveBonus.remove();
			}
		});
		moveBonus.addAction(sequence(action1, delay(0.5f), action2, action3));
	}

	/**
	 * Runs every 3 s from a forever action on the top stage. It counts down only while the player
	 * has touch and no dialog, help or pause is up. On the tick that reaches 0 it shuffles if no
	 * move exists, or else wiggles the hint pair that isCanEliminate just found. The timer then
	 * stays below 0 until it is reset, so a hint shows once per idle spell, 3 to 6 s after the
	 * last touch.
	 */
	private void needToTip() {
		if (!gameTool.isCanTouch) {
			return;
		}
		// A dialog counts as open while it is on a stage and has not slid off to the left, that is
		// x above 0.
		if (groupFailed.getX() > 0 && groupFailed.getParent() != null) {
			return;
		}
		if (groupCompleted.getX() > 0 && groupCompleted.getParent() != null) {
			return;
		}
		if (groupMission.getX() > 0 && groupMission.getParent() != null) {
			return;
		}
		if (help != null && help.getParent() != null) {
			return;
		}
		if (isStop) {
			return;
		}
		timer--;
		if (timer == 0) {
			if (!isCanEliminate()) {
				doUpset();
			} else {
				candy1.setOrigin(candy1.getWidth() / 2, candy1.getHeight() / 2);
				RotateByAction action1 = rotateBy(30f, 0.2f);
				RotateByAction action2 = rotateBy(-60f, 0.4f);
				RotateByAction action3 = rotateBy(30f, 0.2f);
				candy1.addAction(forever(sequence(action1, action2, action3)));
				candy2.setOrigin(candy2.getWidth() / 2, candy2.getHeight() / 2);
				RotateByAction action4 = rotateBy(30f, 0.2f);
				RotateByAction action5 = rotateBy(-60f, 0.4f);
				RotateByAction action6 = rotateBy(30f, 0.2f);
				candy2.addAction(forever(sequence(action4, action5, action6)));
			}
		}
	}

	/**
	 * Block-blast sound and the 160 px animation parked at the special's cell.
	 */
	private void play9box(Image box) {
		game.playSound("bomb_blast");
		FrameAnimationActor propsBallBoomLight = allBoomLights.get(Integer
				.parseInt(box.getName()));
		propsBallBoomLight.hideAfter(1);
		propsBallBoomLight.play();
	}

	/**
	 * Counts a brick toward the goal on brick levels and throws it off the board. It moves to the
	 * back of the top stage, spins, gets a VelocityAction with horizontal speed -200 or 200 away
	 * from the screen's center line, 400 upward and a random gravity, and is removed after 2 s.
	 * havePassed limits this to once per cell name.
	 */
	private void playBrickFly(final Image temp) {
		if (havePassed.get(temp.getName()) == null) {
			game.playSound("brickthrow");
			havePassed.put(temp.getName(), true);
			if (!gameData.isFruit) {
				gameData.brick++;
				labelBrick.setText(gameData.brick + " / " + gameData.brickMax);
			}
			top.getRoot().addActorAt(0, temp);
			RunnableAction action = run(new Runnable() {
				@Override
				public void run() {
					temp.remove();
					temp.clear();
				}
			});
			temp.addAction(sequence(delay(2), action));
			temp.addAction(forever(rotateBy(-360f, 0.5f)));
			int speedY = 400;
			int gravity = game.RandomInt(15, 25);
			if (temp.getX(Align.center) < game.HALFWIDTH) {
				temp.addAction(new VelocityAction(-200, speedY, gravity, 2));
			} else {
				temp.addAction(new VelocityAction(200, speedY, gravity, 2));
			}
		}
	}

	/**
	 * Beam pair for a row or column blast: both beams start centered on the piece and move 800 px
	 * apart in 0.5 s, sideways for a row and vertically for a column.
	 */
	private void playClearanceLight(Image box, boolean transverse) {
		if (transverse) {
			game.playSound("effect_hyper");
			leftLight.setVisible(true);
			rightLight.setVisible(true);
			leftLight.setX(box.getX(Align.center) - leftLight.getWidth() / 2);
			leftLight.setY(box.getY(Align.center) - leftLight.getHeight() / 2);
			rightLight.setX(box.getX(Align.center) - rightLight.getWidth() / 2);
			rightLight.setY(box.getY(Align.center) - rightLight.getHeight() / 2);
			leftLight.addAction(moveBy(-800, 0, 0.5f));
			rightLight.addAction(moveBy(800, 0, 0.5f));
		} else {
			game.playSound("effect_hyper");
			upLight.setVisible(true);
			downLight.setVisible(true);
			upLight.setX(box.getX(Align.center) - upLight.getWidth() / 2);
			upLight.setY(box.getY(Align.center) - upLight.getHeight() / 2);
			downLight.setX(box.getX(Align.center) - downLight.getWidth() / 2);
			downLight.setY(box.getY(Align.center) - downLight.getHeight() / 2);
			upLight.addAction(moveBy(0, -800, 0.5f));
			downLight.addAction(moveBy(0, 800, 0.5f));
		}
	}

	/**
	 * Pooled ice-break animation centered on the piece; the callback handed to runAfterFrames
	 * removes it and returns it to the pool.
	 */
	private void playIceBoom(Image candy) {
		game.playSound("iceboom");
		final FrameAnimationActor iceBoom = (FrameAnimationActor) iceBooms
				.obtain();
		iceBoom.setPosition(candy.getX(Align.center) - iceBoom.getWidth() / 2,
				candy.getY(Align.center) - iceBoom.getHeight() / 2);
		top.addActor(iceBoom);
		iceBoom.runAfterFrames(1, run(new Runnable() {
			@Override
			public void run() {
				iceBoom.remove();
				iceBooms.free(iceBoom);
			}
		}));
		iceBoom.play();
	}

	/**
	 * Growth sound and the light animation parked at the piece's cell, played when a special
	 * appears or is converted.
	 */
	private void playLight(Image candy) {
		game.playSound("candyspgrow1");
		FrameAnimationActor propsBoomLight = allPropsLights.get(Integer
				.parseInt(candy.getName()));
		propsBoomLight.hideAfter(1);
		propsBoomLight.play();
	}

	/**
	 * Same throw-off as a brick, without counting toward any goal.
	 */
	private void playLockFly(final Image temp) {
		game.playSound("lockboom");
		top.getRoot().addActorAt(0, temp);
		RunnableAction action = run(new Runnable() {
			@Override
			public void run() {
				temp.remove();
				temp.clear();
			}
		});
		temp.addAction(sequence(delay(2), action));
		temp.addAction(forever(rotateBy(-360f, 0.5f)));
		int speedY = 400;
		int gravity = game.RandomInt(15, 25);
		if (temp.getX(Align.center) < game.HALFWIDTH) {
			temp.addAction(new VelocityAction(-200, speedY, gravity, 2));
		} else {
			temp.addAction(new VelocityAction(200, speedY, gravity, 2));
		}
	}

	/**
	 * Scores one piece by the digit in its tag. The digit picks the pooled number sprite, and the
	 * points are (digit + 1) × 50, so candy3 gives 200 and stone1 gives 100. Tags with no digit,
	 * such as candyking, score nothing. The number floats up 80 px in 0.6 s and is removed.
	 */
	private void playNumberLight(Image candy) {
		int index = getNumbers(candy.getUserObject().toString());
		if (index == -1)
			return;
		DigitDisplay num = (DigitDisplay) scoreLights.get(index).obtain();
		index += 1;
		index *= 50;
		gameData.score += index;
		labelScore.setText("" + gameData.score);
		labelScore.setX(320);
		num.setCount(index);
		num.setPosition(candy.getX(Align.center) - num.getWidth() / 2,
				candy.getY(Align.center) - num.getHeight() / 2);
		top.addActor(num);
		RunnableAction action3 = run(new Runnable() {
			@Override
			public void run() {
				num.remove();
			}
		});
		num.addAction(sequence(moveBy(0, 80, 0.6f), action3));
	}

	/**
	 * One hit on the top item of a neighbor's stack: level 1 stone or ice becomes level 2, level 2
	 * is removed, and anything else is left alone.
	 */
	private void playStone(Array<Image> array) {
		Image temp = array.peek();
		String type = temp.getUserObject().toString();
		if (type.equals("stone1")) {
			temp.setDrawable(game.getDrawable("stone2"));
			temp.setUserObject("stone2");
			playStoneBoom(temp);
		} else if (type.equals("stone2")) {
			array.pop();
			temp.remove();
			playStoneBoom(temp);
			temp.clear();
		} else if (type.equals("ice1")) {
			temp.setDrawable(game.getDrawable("ice2"));
			temp.setUserObject("ice2");
			playIceBoom(temp);
		} else if (type.equals("ice2")) {
			array.pop();
			temp.remove();
			playIceBoom(temp);
			temp.clear();
		}
	}

	/**
	 * Pooled stone-break animation, handled the same way as the ice one.
	 */
	private void playStoneBoom(Image candy) {
		game.playSound("stonebreak");
		final FrameAnimationActor stoneBoom = (FrameAnimationActor) stoneBooms
				.obtain();
		stoneBoom.setPosition(candy.getX(Align.center) - stoneBoom.getWidth() / 2,
				candy.getY(Align.center) - stoneBoom.getHeight() / 2);
		top.addActor(stoneBoom);
		stoneBoom.runAfterFrames(1, run(new Runnable() {
			@Override
			public void run() {
				stoneBoom.remove();
				stoneBooms.free(stoneBoom);
			}
		}));
		stoneBoom.play();
	}

	/**
	 * Tall beam animation at the piece's cell, used for each piece a king clears.
	 */
	private void playSuperPropLight(Image candy) {
		FrameAnimationActor superLight = allSuperLights.get(Integer
				.parseInt(candy.getName()));
		superLight.hideAfter(1);
		superLight.play();
	}

	/**
	 * Adds a special to the detonation queue unless the same image is already there, so a special
	 * reached by two blasts fires once.
	 */
	private void putBlastPrepare(Image candy1) {
		for (Image image2 : waitBlasting) {
			if (image2.equals(candy1)) {
				return;
			}
		}
		waitBlasting.add(candy1);
	}

	/**
	 * Shows collected/needed for fruit 0, 1 or 2; any other index changes nothing.
	 */
	private void refushFruitFont(int index) {
		switch (index) {
		case 0:
			labelFruit1.setText(gameData.fruitsFinsh[index] + "/"
					+ gameData.fruits[index]);
			break;
		case 1:
			labelFruit2.setText(gameData.fruitsFinsh[index] + "/"
					+ gameData.fruits[index]);
			break;
		case 2:
			labelFruit3.setText(gameData.fruitsFinsh[index] + "/"
					+ gameData.fruits[index]);
			break;
		default:
			break;
		}
	}

	/**
	 * Restarts the hint countdown at two ticks and stops any hint wiggle, setting the rotation
	 * back to 0.
	 */
	private void refushNextShowMethodTime() {
		timer = 2;
		if (candy1 != null) {
			candy1.clearActions();
			candy1.setRotation(0);
		}
		if (candy2 != null) {
			candy2.clearActions();
			candy2.setRotation(0);
		}
	}

	/**
	 * Checks one swap pattern from getReadyCandys. All four cells must exist and have non-empty
	 * stacks, the first must hold some candy, and the other three must show key once specials are
	 * trimmed to their base color; the third and fourth look under a lock. A match stores the
	 * first two as the hint pair.
	 */
	private boolean returnBox(Array<Image> array, String key, int id1, int id2,
			int id3, int id4) {
		if (array.get(id1) == null || array.get(id2) == null
				|| array.get(id3) == null || array.get(id4) == null) {
			return false;
		}
		Array<Image> array1 = allCandys.get(array.get(id1).getName());
		Array<Image> array2 = allCandys.get(array.get(id2).getName());
		Array<Image> array3 = allCandys.get(array.get(id3).getName());
		Array<Image> array4 = allCandys.get(array.get(id4).getName());
		if (array1.size <= 0 || array2.size <= 0 || array3.size <= 0
				|| array4.size <= 0) {
			return false;
		}
		Image ca1 = array1.peek();
		Image ca2 = array2.peek();
		Image ca3 = array3.peek();
		Image ca4 = array4.peek();
		String t1 = ca1.getUserObject().toString();
		if (t1.length() == 7) {
			t1 = t1.substring(0, 6);
		}
		String t2 = ca2.getUserObject().toString();
		if (t2.length() == 7) {
			t2 = t2.substring(0, 6);
		}
		String t3 = ca3.getUserObject().toString();
		if (t3.equals("lock")) {
			int number = array3.size;
			if (number > 1) {
				ca3 = array3.get(number - 2);
				t3 = ca3.getUserObject().toString();
			}
		}
		if (t3.length() == 7) {
			t3 = t3.substring(0, 6);
		}
		String t4 = ca4.getUserObject().toString();
		if (t4.equals("lock")) {
			int number = array4.size;
			if (number > 1) {
				ca4 = array4.get(number - 2);
				t4 = ca4.getUserObject().toString();
			}
		}
		if (t4.length() == 7) {
			t4 = t4.substring(0, 6);
		}

		if (t1.startsWith("candy") && t2.equals(key) && t3.equals(key)
				&& t4.equals(key)) {
			candy1 = ca1;
			candy2 = ca2;
			return true;
		}
		return false;
	}

	/**
	 * Finds a piece to slide diagonally into box past a blocker. It tries the cell up and to the
	 * left (id - 9), then up and to the right (id - 7), skipping the left try on column 0 and the
	 * right try on column 7 so the search never wraps into another row. For cell 20 (row 2, column
	 * 4) these are 11 and 13. The first candy or fruit found is taken off its stack and returned.
	 */
	private Image returnUpLeftOrRightCandy(Image box) {
		int id = Integer.parseInt(box.getName());
		int idLeft = id - 8 - 1;
		if (idLeft < 0 || idLeft > 8 * 9 - 1 || id % 8 == 0) {
			// no box up and to the left
		} else {
			Actor temp = allBoxs.get(idLeft);
			if (temp.isVisible()) {
				Array<Image> array2 = allCandys.get(temp.getName());
				if (array2.size > 0) {
					Image temp2 = array2.peek();
					String type = temp2.getUserObject().toString();
					if (type.startsWith("candy") || type.startsWith("fruit")) {
						array2.pop();
						pop(temp2);
						return temp2;
					}
				}
			}
		}
		int idRight = id - 8 + 1;
		if (idRight < 0 || idRight > 8 * 9 - 1 || id % 8 == 8 - 1) {
			// no box up and to the right
		} else {
			Actor temp = allBoxs.get(idRight);
			if (temp.isVisible()) {
				Array<Image> array2 = allCandys.get(temp.getName());
				if (array2.size > 0) {
					Image temp2 = array2.peek();
					String type = temp2.getUserObject().toString();
					if (type.startsWith("candy") || type.startsWith("fruit")) {
						array2.pop();
						pop(temp2);
						return temp2;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Opens the lives dialog, which has two modes. In the first, the buy buttons request payment
	 * through the listener with ids 24 and 26, but only when Config.isClick allows a new request.
	 * Close switches to the second mode, where the same buttons buy 5 lives for 5000 gold or 10
	 * for 11000, or show offers when gold is short. Close there dismisses the dialog.
	 */
	private void setHpGroupClick() {
		isSos = true;
		changemode = false;
		hpGroup = new HP(game);
		hpGroup.buy1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (changemode) {
					game.playSound("button_down");
					int golds = (Integer) game.getVaule("gold", 0);
					if (golds >= 5000) {
						Config.addLife(5, game);
						Config.setLifeTime(System.currentTimeMillis(), game);
						game.putVaule("gold", golds - 5000);
						game.flush();
						GameListener listener = game.var3dListener;
						if (listener != null) {
							listener.onSubGold(5000);
						}
						labelGold.setText(game.getVaule("gold", 0) + "");
						listener = game.var3dListener;
						if (listener != null) {
							listener.toast("Add 5 life.");
						}
					} else {
						GameListener listener = game.var3dListener;
						if (listener != null) {
							listener.showOffers();
						}
					}
				} else {
					payid = 24;
					game.playSound("button_down");
					GameListener listener = game.var3dListener;
					if (listener != null && Config.isClick) {
						Config.isClick = false;
						listener.pay("StageGame",24);
					}
				}
			}
		});
		hpGroup.buy2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (changemode) {
					game.playSound("button_down");
					int golds = (Integer) game.getVaule("gold", 0);
					if (golds >= 11000) {
						Config.addLife(10, game);
						Config.setLifeTime(System.currentTimeMillis(), game);
						game.putVaule("gold", golds - 11000);
						game.flush();
						GameListener listener = game.var3dListener;
						if (listener != null) {
							listener.onSubGold(11000);
						}
						labelGold.setText(game.getVaule("gold", 0) + "");
						listener = game.var3dListener;
						if (listener != null) {
							listener.toast("Add 10 life.");
						}
					} else {
						GameListener listener = game.var3dListener;
						if (listener != null) {
							listener.showOffers();
						}
					}
				} else {
					payid = 26;
					game.playSound("button_down");
					GameListener listener = game.var3dListener;
					if (listener != null && Config.isClick) {
						Config.isClick = false;
						listener.pay("StageGame",26);
					}
				}
			}
		});
		hpGroup.close.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				if (changemode) {
					backbackHp();
				} else {
					changemode = true;
					hpGroup.play(2);
				}
			}
		});
		game.playSound("button_down");
		getRoot().clearActions();
		hpGroup.play(1);
		addActor(hpGroup);
		setFocus(hpGroup);
	}

	/**
	 * Opens the moves shop and records 6 as the pending purchase; isShowPropByGoldDialog is set
	 * again so closing the shop leads on to the gold dialog.
	 */
	private void showStepProp() {
		payid = 6;
		isShowPropByGoldDialog = true;
		game.playSound("button_down");
		getRoot().clearActions();
		addActor(stepProp);
		setFocus(stepProp);
		isSos = true;
	}

	private void showStepPropByGold() {
		game.playSound("button_down");
		getRoot().clearActions();
		addActor(stepPropByGold);
		setFocus(stepPropByGold);
		isSos = true;
	}

	/**
	 * Opens the time shop with 10 as the pending purchase, following the same pattern as the moves
	 * shop.
	 */
	private void showTimeProp() {
		payid = 10;
		isShowPropByGoldDialog = true;
		game.playSound("button_down");
		getRoot().clearActions();
		addActor(timeProp);
		setFocus(timeProp);
		isSos = true;
	}

	private void showTimePropByGold() {
		game.playSound("button_down");
		getRoot().clearActions();
		addActor(timePropByGold);
		setFocus(timePropByGold);
		isSos = true;
	}

	/**
	 * Destroys the gathered pieces one at a time every 0.2 s, popping from the end, so the king
	 * that was added first goes last. Each piece gets the beam, sound, foam and score. Specials
	 * are queued for detonation, locks fly off, and anything else is removed, with a brick left on
	 * top after it freed. When the list is empty the settle loop restarts.
	 */
	private void superAuto(final Array<Image> array) {
		if (array.size <= 0) {
			automatic();
		} else {
			Image candy = array.pop();
			playSuperPropLight(candy);
			game.playSound("bomb_blast");
			FrameAnimationActor foam = allFoams.get(Integer.parseInt(candy.getName()));
			foam.hideAfter(1);
			foam.play();
			playNumberLight(candy);
			Array<Image> array2 = allCandys.get(candy.getName());
			if (array2.size > 0) {
				String type = candy.getUserObject().toString();
				if (type.length() == 7) {
					putBlastPrepare(candy);
				} else if (type.equals("lock")) {
					array2.removeValue(candy, false);
					playLockFly(candy);
				} else {
					boolean tf = type.equals("brick1");
					candy.remove();
					candy.clear();
					array2.removeValue(candy, false);
					if (!tf) {
						if (array2.size > 0) {
							Image brick = array2.peek();
							if (brick.getUserObject().toString()
									.equals("brick1")) {
								candy = brick;
								candy.remove();
								array2.removeValue(candy, false);
								playBrickFly(candy);
							}
						}
					} else {
						playBrickFly(candy);
					}
				}
			}
			RunnableAction action = run(new Runnable() {
				@Override
				public void run() {
					superAuto(array);
				}
			});
			addAction(sequence(delay(0.2f), action));
		}
	}

	/**
	 * King swapped with a plain piece: gathers every top piece whose tag starts with that piece's
	 * tag, looking under locks, so candy2 picks up candy2 and its specials. The king spins and is
	 * destroyed along with them.
	 */
	private void superClear(final Image temp, final Image goChange) {
		temp.setOrigin(temp.getWidth() / 2, temp.getHeight() / 2);
		temp.addAction(forever(rotateBy(360, 1)));
		Array<Image> array = new Array<Image>();
		array.add(temp);
		for (int i = 9 * 8 - 1; i > -1; i--) {
			Image temp2 = allBoxs.get(i);
			if (!temp2.isVisible()) {
				continue;
			}
			Array<Image> array2 = allCandys.get(temp2.getName());
			if (array2.size > 0) {
				Image candy = array2.peek();
				String type = candy.getUserObject().toString();
				if (type.equals("lock")) {
					type = array2.get(array2.size - 2).getUserObject()
							.toString();
				}
				if (type.startsWith(goChange.getUserObject().toString())) {
					array.add(candy);
				}
			}
		}
		superAuto(array);
	}

	/**
	 * Swaps the top pieces of two cells in both the stacks and the names, then slides each onto
	 * the other's old spot in 0.2 s; action runs when the second slide ends. The same call undoes
	 * a failed swap.
	 */
	private void toExchange(Array<Image> array1, Array<Image> array2,
			RunnableAction action) {
		Image candy1 = array1.pop(), candy2 = array2.pop();
		pop(candy2);
		pop(candy1);
		array1.add(candy2);
		array2.add(candy1);
		String tempName = candy1.getName();
		candy1.setName(candy2.getName());
		candy2.setName(tempName);

		float tempx = candy1.getX(), tempy = candy1.getY();
		candy1.addAction(moveTo(candy2.getX(), candy2.getY(), 0.2f));
		candy2.addAction(sequence(moveTo(tempx, tempy, 0.2f), action));
	}

	/**
	 * While paused neither stage runs its actions, so every animation and timer holds still.
	 */
	@Override
	public void act() {
		if (!isStop) {
			super.act();
			top.act();
		}
	}

	/**
	 * Back key: acts only when the board is idle or the stop dialog is open, and never over a
	 * result, mission or help screen. When paused it closes the stop dialog and resumes; otherwise
	 * it pauses.
	 */
	@Override
	public void back() {
		if ((!isSos && gameTool.isCanTouch) || iscanback) {
			if (groupFailed.getX() > 0 && groupFailed.getParent() != null) {
				return;
			}
			if (groupCompleted.getX() > 0 && groupCompleted.getParent() != null) {
				return;
			}
			if (groupMission.getX() > 0 && groupMission.getParent() != null) {
				return;
			}
			if (help != null && help.getParent() != null) {
				return;
			}
			if (isStop) {
				iscanback = false;
				isStop = false;
				gameTool.setCanTouch(true);
				groupStop.remove();
				removeFocus();
				game.resume();
				GameListener listener = game.var3dListener;
				if (listener != null) {
					listener.hideBanner();
				}
			} else {
				game.pause();
				pause();
			}
		}
	}


	/**
	 * Result of the purchase recorded in payid; Config.isClick is reopened either way. On success
	 * the gold dialog is skipped next time and the item is applied. Case 25 continues a failed
	 * level with a counter of 20, adds 3 lives, shows the mission panel again and restarts the
	 * hint timer. On failure the gold dialog is offered again, and a declined 25 clears the busy
	 * flag.
	 */
	public void buyCallBack(boolean b) {
		Config.isClick = true;
		if (b) {
			isShowPropByGoldDialog = false;
			switch (payid) {
			case 6:
				stepProp.buyCallBack();
				break;
			case 10:
				timeProp.buyCallBack();
				break;
			case 24:
				Config.addLife(5, game);
				Config.setLifeTime(System.currentTimeMillis(), game);
				break;
			case 25:
				isResurrect = true;
				gameData.parameter = 20;
				labelparams = 20;
				Config.addLife(3, game);
				labelParameter.setText(labelparams + "");
				getRoot().clearActions();
				removeFocus();
				groupFailed.remove();
				groupMission.play(gameData, false);
				setFocus(groupMission);
				RunnableAction action2 = run(new Runnable() {
					@Override
					public void run() {
						needToTip();
					}
				});
				top.addAction(forever(delay(3.0f, action2)));
				refushNextShowMethodTime();
				isStop = false;
				gameTool.isCanTouch = true;
				isShowPropByGoldDialog = true;
				break;
			case 26:
				Config.addLife(10, game);
				Config.setLifeTime(System.currentTimeMillis(), game);
				break;
			default:
				break;
			}
		} else {
			isShowPropByGoldDialog = true;
			if (payid == 25) {
				isSos = false;
			}
		}
	}

	/**
	 * After a gold purchase, success refreshes the labels and failure shows offers.
	 */
	public void buyCallBackByGold(boolean b) {
		if (!b) {
			GameListener listener = game.var3dListener;
			if (listener != null) {
				listener.showOffers();
			}
		} else {
			refreshUI();
		}
	}

	@Override
	public void changing(float fadeTime, float currentTime) {

	}

	@Override
	public void draw() {
		super.draw();
		if (!isStop) {
			top.draw();
		}
	}

	/**
	 * Joins every digit of the trimmed tag and parses the result, so "stone2" gives 2 and digits
	 * in two places are run together; a tag with no digit gives -1.
	 */
	public Integer getNumbers(String numStr) {
		String str = numStr.trim();
		String sb = "";
		// 将得到的字符加在一起
		if (str == null || "".equals(str)) {

		} else {
			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(i) >= '0' && str.charAt(i) <= '9') {
					sb += str.charAt(i);
				}
			}
		}
		return sb.equals("") ? -1 : Integer.parseInt(sb);
	}

	/**
	 * Builds the level in a fixed order. The top stage and gameTool come first, because createBoxs
	 * puts effects on the top stage. Next the map file scene{S}/map{L}.txt is parsed for type,
	 * target, parameter and fruit. Then cells, hidden cells, edges and stacks are built through
	 * gameTool, followed by the HUD, dialogs and the swap listener. Touch stays off until the
	 * mission panel is dismissed.
	 */
	@Override
	public void init() {
		showFps(false);
		top = new Stage(new StretchViewport(game.WIDTH, game.HEIGHT));
		top.getViewport().update(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight(), true);
		gameTool = new GameTool(this);
		
		moveBonus = game.getImage("movebonus");
		moveBonus.setSize(450, 120);
		allBoxs = new Array<Image>();
		allFruits = new Array<Image>();
		allFoams = new Array<FrameAnimationActor>();
		allPropsLights = new Array<FrameAnimationActor>();
		allBoomLights = new Array<FrameAnimationActor>();
		allSuperLights = new Array<FrameAnimationActor>();
		scoreLights = new Array<Pool>();
		for (int i = 0; i < 5; i++) {
			final int id = i;
			// Five number-sprite pools, one per image boomnum0 to boomnum4; playNumberLight picks
			// one by the piece's digit.
			scoreLights.add(new Pool(5, 10) {
				@Override
				protected Object newObject() {
					DigitDisplay num = new DigitDisplay(
							game.getTextureRegion("boomnum" + id));
					num.setCellSize(17, 17);
					return num;
				}
			});
		}
		suns = new Pool(40, 80) {
			@Override
			protected Object newObject() {
				return game.getImage("sun");
			}
		};
		stoneBooms = new Pool(6, 12) {
			@Override
			protected Object newObject() {
				FrameAnimationActor stoneBoom = new FrameAnimationActor(
						game.getTextureRegion("stoneboom"), 3, 1);
				stoneBoom.setFrameDuration(0.1f);
				return stoneBoom;
			}
		};
		iceBooms = new Pool(6, 12) {
			@Override
			protected Object newObject() {
				FrameAnimationActor iceBoom = new FrameAnimationActor(
						game.getTextureRegion("iceboom"), 4, 1);
				iceBoom.setFrameDuration(0.1f);
				return iceBoom;
			}
			
		};
		gameData = (GameData) game.getUserData();
		bg = game.getImage("scene" + gameData.scene);
		addActor(bg);
		FileHandle fileHandle = Gdx.files.internal("scene" + gameData.scene
				+ "/map" + gameData.level + ".txt");
		String string = fileHandle.readString();
		HashMap<String, Object> mapa = gameTool.parseJSONString(string);
		gameData.type = mapa.get("type").toString();
		gameData.target = Integer.parseInt(mapa.get("target").toString());
		gameData.highScore = (Integer) game.getVaule("highScore"
				+ gameData.scene + "_" + gameData.level, 0);
		gameTool.setCanTouch(false);
		title = game.getImage("titlenew" + gameData.type);
		title.setY(game.HEIGHT - title.getHeight());
		addActor(title);
		Image temp = game.getImage("gold");
		temp.setPosition(10, 630);
		addActor(temp);
		int gold = (Integer) game.getVaule("gold", 0);
		labelGold = game.getLabel("0", 0.8f);
		labelGold.setPosition(60, 633);
		labelGold.setText(gold + "");
		addActor(labelGold);
		gameData.parameter = Integer
				.parseInt(mapa.get("parameter").toString());
		gameData.extParameter = 0;
		// Stored extra moves or seconds are added on top of the map's count for the matching level
		// type.
		if (gameData.type.equals("move")) {
			gameData.extParameter = Integer.parseInt(game.getVaule("havemove", 0) + "");
		} else if (gameData.type.equals("time")) {
			gameData.extParameter = Integer.parseInt(game.getVaule("havetime", 0) + "");
		}
		labelparams = gameData.parameter + gameData.extParameter;
		labelParameter = game.getLabel(labelparams + "", Color.WHITE);
		labelParameter.setFontScale(0.8f);
		labelParameter.setPosition(
				game.HALFWIDTH - labelParameter.getPrefWidth() / 2, 715);
		addActor(labelParameter);
		starRect = new GroupStars(game);
		starRect.setPosition(165, 680);
		addActor(starRect);
		createBoxs();

		gameTool.setBoxs(allBoxs, mapa);
		allEdges = gameTool.autoCreateEdge(allBoxs);
		allCandys = gameTool.readCandys(allBoxs, mapa);
		JSONArray fruitCounts = (JSONArray) mapa.get("fruit");
		if (fruitCounts != null) {
			int[] fruits = new int[3];
			gameData.fruitsFinsh = new int[3];
			for (int i = 0; i < fruitCounts.length(); i++) {
				try {
					fruits[i] = fruitCounts.getInt(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			gameData.fruits = fruits;
			// An all-zero fruit list makes this a brick level whose goal is every brick on the
			// map; otherwise the fruit HUD is built and the fruits are queued for AddCandy.
			if (fruits[0] == 0 && fruits[1] == 0 && fruits[2] == 0) {
				//钻块
				gameData.isFruit = false;
				zuankuai = game.getImage("brick1");
				zuankuai.setPosition(10, 705);
				zuankuai.setSize(40, 40);
				addActor(zuankuai);
				gameData.brickMax = getBrickNumber();
				labelBrick = game.getLabel(gameData.brick + "/"
						+ gameData.brickMax, Color.WHITE);
				labelBrick.setFontScale(0.8f);
				labelBrick.setPosition(60, 704);
				addActor(labelBrick);
			} else {
				// 水果
				gameData.isFruit = true;
				fruitlabel = game.getImage("fruitlabel");
				fruitlabel.setSize(176, 23);
				fruitlabel.setPosition(10, 710);
				addActor(fruitlabel);
				labelFruit1 = game.getLabel("0/" + gameData.fruits[0],
						Color.WHITE);
				labelFruit1.setFontScale(0.6f);
				labelFruit1.setPosition(35, 701);
				addActor(labelFruit1);
				labelFruit2 = game.getLabel("0/" + gameData.fruits[1],
						Color.WHITE);
				labelFruit2.setFontScale(0.6f);
				labelFruit2.setPosition(90, 701);
				addActor(labelFruit2);
				labelFruit3 = game.getLabel("0/" + gameData.fruits[2],
						Color.WHITE);
				labelFruit3.setFontScale(0.6f);
				labelFruit3.setPosition(145, 701);
				addActor(labelFruit3);
				// 掉落的水果
				for (int i = 0; i < 3; i++) {
					for (int j = 0; j < fruits[i]; j++) {
						Image fruit = game.getImage("fruit" + i);
						fruit.setUserObject("fruit" + i);
						fruit.setSize(58, 58);
						// On level 7 fruit 0 images are not queued; comeOut starts at 1 instead.
						if (i == 0 && gameData.level == 7) {
							gameData.comeOut = 1;
						} else {
							allFruits.add(fruit);
						}
					}
				}
			}
		}
		rect = game.getImage("sframe");
		rect.setVisible(false);
		rect.setTouchable(Touchable.disabled);
		addActor(rect);
		stop = game.getImage("pausegame1");
		stop.setPosition(395, 710);
		addActor(stop);
		stop.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Pausing is allowed only while the player has control and the board is not
				// settling.
				if (shopEnable && gameTool.isCanTouch) {
					game.pause();
				}
			}
		});
		shop = game.getImage("shop");
		shop.setPosition(395, 630);
		addActor(shop);
		addScaleActions(shop);
		shop.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (gameData.type.equals("move") && shopEnable && gameTool.isCanTouch) {
					showStepProp();
				} else if (gameData.type.equals("time")&& shopEnable && gameTool.isCanTouch) {
					showTimeProp();
				}
			}
		});
		labelScore = game.getLabel("0", Color.WHITE);
		labelScore.setFontScale(0.8f);
		labelScore.setPosition(320, 705);
		addActor(labelScore);
		labelLevel = game.getLabel(gameData.scene + "-" + gameData.level,
				Color.WHITE);
		labelLevel.setPosition(55, 755);
		addActor(labelLevel);
		leftLight = game.getImage("hengshu");
		rightLight = game.getImage("hengshu");
		leftLight.setHeight(60);
		rightLight.setHeight(60);
		top.addActor(leftLight);
		top.addActor(rightLight);
		leftLight.setVisible(false);
		rightLight.setVisible(false);
		upLight = game.getImage("hengshu1");
		downLight = game.getImage("hengshu1");
		upLight.setWidth(60);
		downLight.setWidth(60);
		top.addActor(upLight);
		top.addActor(downLight);
		upLight.setVisible(false);
		downLight.setVisible(false);
		groupFailed = new GroupFailed(game);
		groupFailed.menu.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				GameListener listener = game.var3dListener;
				if (listener != null) {
					listener.openFullAd();
				}
				getRoot().clearActions();
				removeFocus();
				groupFailed.remove();
				game.setUserData(gameData.scene);
				game.setStage(StageSelect.class, game.FROMLEFTTORIGHT);
			}
		});
		// Retrying spends a life; with none left the lives dialog opens instead.
		groupFailed.retry.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				shopEnable = true;
				game.playSound("button_down");
				getRoot().clearActions();
				removeFocus();
		
				if (Config.getLife() <= 0) {
					setHpGroupClick();
				} else {
					groupFailed.remove();
					Config.subLife(game);
					reStart();
				}

			}
		});

		// Requests the continue purchase as id 25; isSos holds the board until buyCallBack
		// answers.
		groupFailed.resurrect.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				shopEnable = true;
				game.playSound("button_down");
				if (game.var3dListener != null && Config.isClick) {
					Config.isClick = false;
					isSos = true;
					payid = 25;
					game.var3dListener.pay("StageGame",25);
				}
			}
		});
		groupMission = new GroupMission(game);
		groupMission.play(gameData, true);
		addActor(groupMission);
		setFocus(groupMission);
		// Dismissing the mission panel slides it off to the left with a bounce, then starts play.
		// In time mode a countdown ticks every second on the top stage, skipped while isSos is
		// set. At 0 it fails the level only if touch is on; during a cascade automatic decides
		// instead. Scene 1 levels below 9 show the help overlay first unless the player has just
		// continued.
		groupMission.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				RunnableAction action4 = run(new Runnable() {
					@Override
					public void run() {
						isSos = false;
						shopEnable = true;
						if (gameData.type.equals("time")) {
							RunnableAction action3 = Actions.run(new Runnable() {
								@Override
								public void run() {
									if (isSos) {

									} else {
										labelparams--;
										int a = labelparams < 0 ? 0
												: labelparams;
										labelParameter.setText(a + "");
										labelParameter.setX(game.HALFWIDTH
												- labelParameter
														.getPrefWidth() / 2);
										if (labelparams <= 0) {
											if (!gameTool.isCanTouch) {
												return;
											}
											getRoot().clearActions();
											top.getRoot().clearActions();
											shopEnable = true;
											groupFailed.play(gameData);
											addActor(groupFailed);
											setFocus(groupFailed);
										}
									}
								}
							});
							top.addAction(forever(delay(1f, action3)));
						}
						if (gameData.scene == 1 && gameData.level < 9
								&& !isResurrect) {
							if (help == null) {
								help = new Help();
							}
							addActor(help);
							setFocus(help);
							help.play();
						} else {
							isResurrect = false;
							gameTool.setCanTouch(true);
						}
					}
				});
				groupMission.addAction(sequence(
						moveTo(-groupMission.getWidth(), groupMission.getY(),
								0.6f, Interpolation.bounce), action4));
				removeFocus();
			}
		});
		groupCompleted = new GroupCompleted(this);
		groupCompleted.menu.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				game.playSound("button_down");
				getRoot().clearActions();
				removeFocus();
				groupCompleted.remove();
				game.setUserData(gameData.scene);
				game.setStage(StageSelect.class, game.FROMLEFTTORIGHT);
			}
		});
		groupCompleted.retry.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameListener listener = game.var3dListener;
				if (listener != null) {
					listener.openFullAd();
				}
				shopEnable = true;
				game.playSound("button_down");
				getRoot().clearActions();
				removeFocus();

				if (Config.getLife() <= 0) {
					setHpGroupClick();
				} else {
					groupCompleted.remove();
					Config.subLife(game);
					reStart();
				}

			}
		});
		// Next level spends a life. After level 48 play moves to level 1 of the next scene, and
		// scene 3 level 48 stops here without a restart.
		groupCompleted.next.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameListener listener = game.var3dListener;
				if (listener != null) {
					listener.openFullAd();
				}
				shopEnable = true;
				game.playSound("button_down");
				getRoot().clearActions();
				removeFocus();
			
				if (Config.getLife() <= 0) {
					setHpGroupClick();
				} else {
					groupCompleted.remove();
					Config.subLife(game);
					if (gameData.scene == 3 && gameData.level == 48) {
						return;
					}
					gameData.level++;
					if (gameData.level == 49) {
						gameData.scene = gameData.scene + 1;
						gameData.level = 1;
					}else
					{
						game.putVaule("page"+gameData.scene, (1-gameData.level)/16);
						game.flush();
					}
					reStart();
				}

			}
		});
		groupStop = new GroupStop(game);
		groupStop.play();
		// Resume closes the stop dialog and returns touch and the game to running.
		groupStop.resume.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				iscanback = false;
				shopEnable = true;
				game.playSound("button_down");
		
				isStop = false;
				groupStop.remove();
				removeFocus();
				gameTool.setCanTouch(true);
				game.resume();

				GameListener listener = game.var3dListener;
				if (listener != null) {
					listener.hideBanner();
				}

			}
		});
		// Retry from pause spends a life like the other retry buttons, or opens the lives dialog
		// when none are left.
		groupStop.retry.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				iscanback = false;
				isStop = false;
				shopEnable = true;
				game.playSound("button_down");
				getRoot().clearActions();
				removeFocus();
				if (Config.getLife() <= 0) {
					setHpGroupClick();
				} else {
					groupStop.remove();
					game.resume();
					Config.subLife(game);
					reStart();
				}

				GameListener listener = game.var3dListener;
				if (listener != null) {
					listener.hideBanner();
				}

			}
		});
		groupStop.menu.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				iscanback = false;
				game.playSound("button_down");
				getRoot().clearActions();
				isStop = false;
				groupStop.remove();
				removeFocus();
				game.resume();
				game.setUserData(gameData.scene);
				game.setStage(StageSelect.class, game.FROMLEFTTORIGHT);

				GameListener listener = game.var3dListener;
				if (listener != null) {
					listener.hideBanner();
					game.var3dListener.showInsertAd();
				}

			}
		});
		groupStop.music.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				shopEnable = true;
				game.playSound("button_down");
			
				game.setIsMusic(groupStop.music.isChecked());
				game.playMusic("bg");

			}
		});
		groupStop.sound.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				shopEnable = true;
				game.playSound("button_down");
				
				game.setIsSound(groupStop.sound.isChecked());

			}
		});
		// Player swap. touchDown picks the cell under the finger and shows the selection frame.
		// touchUp takes the release direction from returnUpBox, then requires an adjacent cell,
		// two non-empty stacks and no stone, ice, lock or brick on top of either before swapping.
		addListener(new InputListener() {
			private Image box1 = null;
			private Image box2;

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (!gameTool.isCanTouch) {
					return true;
				}
				box1 = null;
				box1 = gameTool.returnClicBox(allBoxs, x, y);

				if (box1 == null) {
					return true;
				}
				pop(rect);
				rect.setX(box1.getX(Align.center) - rect.getWidth() / 2);
				rect.setY(box1.getY(Align.center) - rect.getHeight() / 2);
				rect.setName(box1.getName());
				rect.setVisible(true);
				refushNextShowMethodTime();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (!gameTool.isCanTouch) {
					box1 = null;
					return;
				}
				gameTool.setCanTouch(false);
				rect.setVisible(false);
				box2 = returnUpBox(box1, x, y);
				if (box2 == null || box2.equals(box1)
						|| !gameTool.isAdjacent(box1, box2)) {
					box1 = null;
					gameTool.setCanTouch(true);
					return;
				}
				final Array<Image> array1 = allCandys.get(box1.getName());
				final Array<Image> array2 = allCandys.get(box2.getName());
				if (array1.size == 0 || array2.size == 0) {
					gameTool.setCanTouch(true);
					box1 = null;
					return;
				}
				final Image c1 = array1.peek();
				final Image c2 = array2.peek();
				String nc1 = c1.getUserObject().toString();
				String nc2 = c2.getUserObject().toString();
				boolean tf1 = nc1.startsWith("stone") || nc1.startsWith("ice");
				boolean tf2 = nc2.startsWith("stone") || nc2.startsWith("ice");

				tf1 = tf1 || nc1.equals("lock");
				tf2 = tf2 || nc2.equals("lock");
				tf1 = tf1 || nc1.equals("brick1");
				tf2 = tf2 || nc2.equals("brick1");
				if (tf1 || tf2) {
					gameTool.setCanTouch(true);
					return;
				}
				// After the swap slides, eliminate decides. A swap with no effect slides back and
				// reopens touch. A successful one plays its sound, and 0.5 s later spends a move
				// in move mode and refreshes the stars.
				RunnableAction action1 = run(new Runnable() {
					@Override
					public void run() {
						if (!eliminate(c1, c2)) {
							game.playSound("notswap");
							RunnableAction action2 = Actions.run(new Runnable() {
								@Override
								public void run() {
									gameTool.setCanTouch(true);
									box1 = null;
								}
							});
							toExchange(array1, array2, action2);
						} else {
							box1 = null;
							game.playSound("button_down");
							RunnableAction action2 = Actions.run(new Runnable() {
								@Override
								public void run() {
									if (gameData.type.equals("move")) {
										labelParameter.setText(--labelparams
												+ "");
										labelParameter.setX(game.HALFWIDTH
												- labelParameter
														.getPrefWidth() / 2);
									}
									starRect.refush(2);
								}
							});
							addAction(delay(0.5f, action2));
						}
					}
				});
				toExchange(array1, array2, action1);
			}
		});

		RunnableAction action2 = run(new Runnable() {
			@Override
			public void run() {
				needToTip();
			}
		});
		// Hint timer: needToTip every 3 s for the rest of the level.
		top.addAction(forever(delay(3.0f, action2)));
		initStepProp();
		initStepPropByGold();
		initTimeProp();
		initTimePropByGold();
	}

	/**
	 * Opens the stop dialog under the same idle and no-overlay conditions as back; iscanback lets
	 * back close it again.
	 */
	@Override
	public void pause() {
		if (!isSos && gameTool.isCanTouch) {
			if (groupFailed.getX() > 0 && groupFailed.getParent() != null) {
				return;
			}
			if (groupCompleted.getX() > 0 && groupCompleted.getParent() != null) {
				return;
			}
			if (groupMission.getX() > 0 && groupMission.getParent() != null) {
				return;
			}
			if (help != null && help.getParent() != null) {
				return;
			}
			iscanback = true;
			game.playSound("button_down");
		
			gameTool.setCanTouch(false);
			isStop = true;
			addActor(groupStop);
			setFocus(groupStop);
			GameListener listener = game.var3dListener;
			if (listener != null) {
				listener.showBanner();
			}
		}
	}
		/**
		 * Resets the board for the level held in gameData without rebuilding the stage, and does
		 * nothing while isSos is set. Pieces are told apart from cells by having a user object,
		 * and all of them are removed from both stages. Cells are shown again and gameTool
		 * re-applies the map's holes, edges and pieces. The brick or fruit HUD is created on first
		 * need and shown again later. If the game's user data is an Integer instead of level data,
		 * it goes to the level select screen.
		 */
		@Override
		public void reStart() {
			if(isSos)
			{
				return;
			}
			for (Actor actor : new Array<Actor>(top.getActors())) {
				if (actor.getUserObject() != null) {
					actor.remove();
				}
			}
			groupStop.play();
			gameData.reStart();
			top.getRoot().clearActions();
			if (game.getUserData() instanceof Integer) {
				game.setUserData(gameData.scene);
				game.setStage(StageSelect.class, game.FROMLEFTTORIGHT);
				return;
			}
			gameData = (GameData) game.getUserData();
			bg.setDrawable(game.getDrawable("scene" + gameData.scene));

			FileHandle fileHandle = Gdx.files.internal("scene" + gameData.scene
					+ "/map" + gameData.level + ".txt");
			HashMap<String, Object> mapa = gameTool
					.parseJSONString(fileHandle.readString());
			gameData.type = mapa.get("type").toString();
			gameData.target = Integer.parseInt(mapa.get("target").toString());
			gameData.parameter = Integer.parseInt(mapa.get("parameter")
					.toString());
			gameData.extParameter = 0;
			if (gameData.type.equals("move")) {
				gameData.extParameter = Integer.parseInt(game.getVaule("havemove", 0) + "");
			} else if (gameData.type.equals("time")) {
				gameData.extParameter = Integer.parseInt(game.getVaule("havetime", 0) + "");
			}
			labelparams = gameData.parameter + gameData.extParameter;
			labelParameter.setText(labelparams + "");
			labelGold.setText(game.getVaule("gold", 0) + "");
			gameData.highScore = (Integer) game.getVaule("highScore"
					+ gameData.scene + "_" + gameData.level, 0);
			title.setDrawable(game.getDrawable("titlenew" + gameData.type));
			for (int i = 9 * 8 - 1; i > -1; i--) {
				boolean tf = allBoxs.get(i).isVisible();
				if (tf) {
					allCandys.get(i + "").clear();
				}
			}
			// The old map is dropped so readCandys can supply a fresh one.
			allCandys.clear();
			for (int i = getActors().size - 1; i > -1; i--) {
				Actor actor = getActors().get(i);
				if (actor.getUserObject() != null) {
					actor.remove();
				}
			}
			for (int i = 0; i < 72; i++) {
				allBoxs.get(i).setVisible(true);
			}
			gameTool.setBoxs(allBoxs, mapa);
			for (Image image : allEdges) {
				image.remove();
			}
			allEdges.clear();
			allEdges = gameTool.autoCreateEdge(allBoxs);
			allCandys = gameTool.readCandys(allBoxs, mapa);

			JSONArray fruitCounts = (JSONArray) mapa.get("fruit");
			if (fruitCounts != null) {
				int[] fruits = new int[3];
				gameData.fruitsFinsh = new int[3];
				for (int i = 0; i < fruitCounts.length(); i++) {
					try {
						fruits[i] = fruitCounts.getInt(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				gameData.fruits = fruits;
				if (fruits[0] == 0 && fruits[1] == 0 && fruits[2] == 0) {
					if (zuankuai == null) {
						//钻块
						gameData.isFruit = false;
						zuankuai = game.getImage("brick1");
						zuankuai.setPosition(10, 707);
						zuankuai.setSize(30, 30);
						addActor(zuankuai);
						gameData.brickMax = getBrickNumber();
						labelBrick = game.getLabel(gameData.brick + "/"
								+ gameData.brickMax, Color.WHITE);
						labelBrick.setFontScale(0.8f);
						labelBrick.setPosition(60, 704);
						addActor(labelBrick);
					} else {
						labelBrick.setVisible(true);
						zuankuai.setVisible(true);
						gameData.brickMax = getBrickNumber();
						labelBrick.setText(gameData.brick + "/"
								+ gameData.brickMax);
					}
					if (labelFruit1 != null) {
						fruitlabel.setVisible(false);
						labelFruit1.setVisible(false);
						labelFruit2.setVisible(false);
						labelFruit3.setVisible(false);
					}
				} else {
					// 水果
					gameData.isFruit = true;
					if (labelFruit1 == null) {
						fruitlabel = game.getImage("fruitlabel");
						fruitlabel.setSize(176, 23);
						fruitlabel.setPosition(10, 710);
						addActor(fruitlabel);
						labelFruit1 = game.getLabel("0/" + gameData.fruits[0],
								Color.WHITE);
						labelFruit1.setFontScale(0.6f);
						labelFruit1.setPosition(35, 701);
						addActor(labelFruit1);
						labelFruit2 = game.getLabel("0/" + gameData.fruits[1],
								Color.WHITE);
						labelFruit2.setFontScale(0.6f);
						labelFruit2.setPosition(90, 701);
						addActor(labelFruit2);
						labelFruit3 = game.getLabel("0/" + gameData.fruits[2],
								Color.WHITE);
						labelFruit3.setFontScale(0.6f);
						labelFruit3.setPosition(145, 701);
						addActor(labelFruit3);
					} else {
						fruitlabel.setVisible(true);
						labelFruit1.setVisible(true);
						labelFruit2.setVisible(true);
						labelFruit3.setVisible(true);
						labelFruit1.setText("0/" + gameData.fruits[0]);
						labelFruit2.setText("0/" + gameData.fruits[1]);
						labelFruit3.setText("0/" + gameData.fruits[2]);
					}
					allFruits.clear();
					// 掉落的水果
					for (int i = 0; i < 3; i++) {
						for (int j = 0; j < fruits[i]; j++) {
							Image fruit = game.getImage("fruit" + i);
							fruit.setUserObject("fruit" + i);
							fruit.setSize(58, 58);
							if (i == 0 && gameData.level == 7) {
								gameData.comeOut = 1;
							} else {
								allFruits.add(fruit);
							}

						}
					}
					if (zuankuai != null) {
						labelBrick.setVisible(false);
						zuankuai.setVisible(false);
					}
				}
			}
			labelScore.setText("0");
			labelParameter.setPosition(
					game.HALFWIDTH - labelParameter.getPrefWidth() / 2, 715);
			labelLevel.setText(gameData.scene + "-" + gameData.level);
			labelLevel.setPosition(55, 755);

			groupMission.play(gameData, true);
			setFocus(groupMission);
			starRect.reStart();
			havePassed.clear();
			RunnableAction action2 = run(new Runnable() {
				@Override
				public void run() {
					needToTip();
				}
			});
			// The earlier hint action was cleared along with the top stage's actions, so it is
			// added again here.
			top.addAction(forever(delay(3.0f, action2)));

			refushNextShowMethodTime();
			isStop = false;
			gameTool.isCanTouch = false;
			isShowPropByGoldDialog = true;
			shopEnable = true;
			// The four shop dialogs are created again, each with a new listener.
			initStepProp();
			initStepPropByGold();
			initTimeProp();
			initTimePropByGold();
	}

	/**
	 * Shows a toast and redraws the gold and counter labels from the current values.
	 */
	public void refreshUI() {
			GameListener listener = game.var3dListener;
			if (listener != null) {
				listener.toast("get it successful.");
			}
			labelGold.setText(game.getVaule("gold", 0) + "");
			labelParameter.setText(labelparams + "");

			System.out.println("hel:refresh ui --- labelGold:" + game.getVaule("gold", 0) + ";labelParameter:" + labelparams);

		
	}

	public void refushText(int gold) {

	}

	@Override
	public void resume() {

	}

	/**
	 * Maps a release point to the neighboring cell in that direction; releasing inside the start
	 * cell gives null. Otherwise four triangles from the cell center out to points 800 px beyond
	 * each corner split the plane into left, up, right and down. getBox then returns that
	 * neighbor, or null at the grid edge or a hidden cell. A release 40 px right and 10 px up from
	 * the center falls in the right triangle, giving column c + 1.
	 */
	public Image returnUpBox(Image box, float x, float y) {
		if (box == null) {
			return null;
		}
		Actor bc = box.hit(x - box.getX(), y - box.getY(), true);
		if (bc == box) {
			return null;
		}

		final float boxx = box.getX(), boxy = box.getY(), boxx2 = box.getRight(), boxy2 = box
				.getTop();
		float p1[] = { boxx - 800, boxy - 800 };
		float p2[] = { boxx - 800, boxy2 + 800 };
		float p3[] = { boxx2 + 800, boxy2 + 800 };
		float p4[] = { boxx2 + 800, boxy - 800 };
		float p5[] = { box.getX(Align.center), box.getY(Align.center) };
		float arry[][][] = { { p1, p2 }, { p2, p3 }, { p3, p4 }, { p4, p1 } };
		Image rBox = null;
		int id = Integer.parseInt(box.getName());
		int c = id % 8;
		int t = id / 8;
		for (int i = 0; i < 4; i++) {
			boolean tf = Intersector.isPointInTriangle(x, y, p5[0], p5[1],
					arry[i][0][0], arry[i][0][1], arry[i][1][0],
					arry[i][1][1]);
			if (tf) {
				if (i == 0) {
					rBox = getBox(c - 1, t);// 左
				} else if (i == 1) {
					rBox = getBox(c, t - 1);// 上
				} else if (i == 2) {
					rBox = getBox(c + 1, t);// 右
				} else if (i == 3) {
					rBox = getBox(c, t + 1);// 下
				}
			}

		}
		return rBox;
	}
	
	/**
	 * Tutorial overlay for scene 1's first eight levels. It dims the screen and admits only a swap
	 * between the two guided cells. touchDown turns touch on and keeps the picked cell only if it
	 * is one of them. A release that maps onto one of them removes the overlay, stops the wiggle
	 * and drops focus. Help itself performs no swap. Any other release turns touch off and hides
	 * the frame.
	 */
	public class Help extends Group {
		Image help = null;
		/**
		 * Guide image position for each level, indexed by level - 1.
		 */
		int points[][] = { { 100, 460 }, { 130, 410 }, { 30, 410 },
				{ 5, 350 }, { 130, 480 }, { 50, 510 }, { 100, 290 }, { 30, 260 } };

		/**
		 * Cells for each level; the first two are the cells to swap, which are made touchable and
		 * wiggled.
		 */
		int candyIds[][] = { { 28, 36, 27, 29 }, { 36, 44, 35, 37, 38 },
				{ 34, 42, 40, 41, 50, 58 }, { 42, 50, 49, 48, 51, 52 },
				{ 0, 1 }, { 19, 27, 26, 28 }, { 52, 60, 51, 53 },
				{ 38, 39, 30, 46 } };

		/**
		 * The two guided cells and their pieces, filled by play and checked by the touch listener.
		 */
		Image boxs[] = new Image[2];
		Image candys[] = new Image[2];

		public Help() {
			Actor blenk = game.getRectImage(game.WIDTH, game.HEIGHT);
			blenk.setColor(0, 0, 0, 0.7f);
			addActor(blenk);
			setSize(blenk.getWidth(), blenk.getHeight());
			addListener(new InputListener() {
				private Image box1 = null;
				private Image box2;

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					gameTool.setCanTouch(true);
					box1 = gameTool.returnClicBox(allBoxs, x, y);
					if (box1 == null
							|| box1.equals(boxs[0]) || box1.equals(boxs[1])) {

					} else {
						box1 = null;
					}

					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					box2 = returnUpBox(box1, x, y);
					if (box1 == null ||box2 == null
							) {
						gameTool.setCanTouch(false);
						box1 = null;
						box2 = null;
						rect.setVisible(false);
						return;
					}
					if(box2.equals(boxs[0]) || box2.equals(boxs[1])) {
						remove();
						candys[0].clearActions();
						candys[1].clearActions();
						candys[0].setRotation(0);
						candys[1].setRotation(0);
						removeFocus();
					} else {
						gameTool.setCanTouch(false);
						box1 = null;
						box2 = null;
						rect.setVisible(false);
					}
				}
			});
		}

		/**
		 * Needs a level from 1 to 8, the number of rows in the tables. The guide image is created
		 * once and re-skinned on later levels.
		 */
		public void play() {
			String name = "guide" + gameData.level;
			if (help == null) {
				help = game.getImage(name);
				addActor(help);
			} else {
				help.setDrawable(game.getDrawable(name));
			}
			help.setPosition(points[gameData.level - 1][0],
					points[gameData.level - 1][1]);
			int ids[] = candyIds[gameData.level - 1];
			for (int i = 0; i < ids.length; i++) {
				Array<Image> array = allCandys.get(ids[i] + "");
				Image candy = array.get(array.size - 1);
				pop(candy);
				if (i < 2) {
					Image image = allBoxs.get(ids[i]);
					image.setTouchable(Touchable.enabled);
					boxs[i] = image;
					// Actor's own rotateBy(float) would shadow the static import here
					candy.addAction(forever(sequence(Actions.rotateBy(30f, 0.2f),
							Actions.rotateBy(-60f, 0.4f), Actions.rotateBy(30f, 0.2f))));
					candys[i] = candy;
				}
			}
		}
	}




}
