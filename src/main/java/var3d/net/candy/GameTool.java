/*
 * Builds and queries a board of 72 cells, 9 rows by 8 columns, where cell index i sits at row i /
 * 8 and column i % 8 and is drawn at x = 8 + column * 58, y = 540 - row * 58. A level string goes
 * through parseJSONString, then setBoxs hides unused cells and names each box with its index, then
 * readCandys stacks candy images per visible cell and autoCreateEdge draws the frame. setBoxs has
 * to run first, because findType parses those box names and both later steps test box visibility.
 * The remaining methods are helpers for hit testing, adjacency and click feedback.
 */
package var3d.net.candy;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

// 游戏工具类
public class GameTool {
	private final StageGame gameStage;
	/**
	 * Set only through setCanTouch; this file never reads it.
	 */
	boolean isCanTouch = true;// 判断是否能点击

	public GameTool(StageGame gameStage) {
		this.gameStage = gameStage;
	}

	// 添加角标
	private Image addAngleImage(Array<Image> allBorder, String type, int i,
			int j) {
		Image angle = gameStage.game.getImage(type);
		angle.setTouchable(Touchable.disabled);
		angle.setSize(34, 34);
		angle.setPosition(8 + j * 58, 540 - i * 58);
		this.gameStage.addActor(angle);
		allBorder.add(angle);
		return angle;
	}

	/**
	 * Places a larger 70-pixel piece; autoCreateEdge uses it for inner corners drawn in empty
	 * cells.
	 */
	private Image addAngleImage2(Array<Image> allBorder, String type, int i,
			int j) {
		Image angle = gameStage.game.getImage(type);
		angle.setTouchable(Touchable.disabled);
		angle.setSize(70, 70);
		angle.setPosition(8 + j * 58, 540 - i * 58);
		this.gameStage.addActor(angle);
		allBorder.add(angle);
		return angle;
	}

	// 添加边
	private Image addEdgeImage(Array<Image> allBorder, String type, int i, int j) {
		Image border = gameStage.game.getImage(type);
		border.setTouchable(Touchable.disabled);
		border.setSize(66, 66);
		border.setPosition(8 + j * 58, 540 - i * 58);
		this.gameStage.addActor(border);
		allBorder.add(border);

		return border;
	}

	// 对刚刚翻起的牌确定一个样式，保证上下左右不一样
	private String findType(HashMap<String, Array<Image>> cndiys,
			Array<Image> covers, Image cover) {
		int idx = Integer.parseInt(cover.getName());
		int[] k = new int[] { idx - 8, idx + 8, idx - 1, idx + 1 };
		Array<String> allType = new Array<String>();
		for (int i = 0; i < 5; i++) {
			allType.add("candy" + i);
		}
		for (int i = 0; i < k.length; i++) {
			// Skips neighbour indexes that fall outside the 72 cells.
			if (k[i] < 0 || k[i] > 71) {
				continue;
			}

			Image block = covers.get(k[i]);// 检测这个位置上的盒子
			if (block.isVisible()) {
				Array<Image> candys = cndiys.get("" + k[i]);
				if (candys == null || candys.size <= 0) {
					continue;
				}

				String type = candys.peek().getUserObject().toString();
				// peek返回栈顶的糖果

				for (int ii = allType.size - 1; ii > -1; ii--) {
					// A lock on top hides the candy beneath it, so the entry just below the top is
					// compared instead.
					if (type.equals("lock")) {
						type = candys.get(candys.size - 2).getUserObject()
								.toString();// 去掉锁的位置

					}
					if (allType.get(ii).equals(type)) {
						allType.removeIndex(ii);// 如果和上下左右一样就去掉
					}
				}
			}
		}

		return allType.get(gameStage.game
				.RandomInt(0, allType.size));// 返回一种剩下的类型
	}

	/**
	 * Any cell outside the 9 by 8 grid counts as having no box, so edge cells get frame pieces on
	 * their outer sides.
	 */
	private boolean getAdjacent(Boolean[][] ischeck, int u, int v) {// 判断相邻位置是否有盒子
		if (u < 0 || u > 8 || v < 0 || v > 7)
			return false;

		return ischeck[u][v];

	}

	// 创建边缘
	public Array<Image> autoCreateEdge(Array<Image> boxs) {
		// 记录每个位置是否有盒子
		Boolean isCreateEdge[][] = new Boolean[9][8];

		// 判断哪些位置是有的
		for (int i = 0; i < 72; i++) {
			Image box = boxs.get(i);
			// Cell 10, for example, maps to row 1, column 2.
			isCreateEdge[i / 8][i % 8] = box.isVisible(); // 判断位置上是否有盒子
		}

		Array<Image> allBorder = new Array<Image>();

		// 先增加小边
		for (int i = 0; i < 9; i++) { // 九行
			for (int j = 0; j < 8; j++) { // 八列
				if (isCreateEdge[i][j]) {
					boolean isWest = getAdjacent(isCreateEdge, i, j - 1);// 左边
					boolean isEast = getAdjacent(isCreateEdge, i, j + 1);// 右边
					boolean isNorth = getAdjacent(isCreateEdge, i - 1, j);// 上边
					boolean isSouth = getAdjacent(isCreateEdge, i + 1, j);// 下边
					Actor border;
					// Only this case and the frameleftshu case below skip continue, so only these
					// two get the final 6-pixel shift left.
					if (!isWest && isEast && !isNorth && isSouth) {
						border = addEdgeImage(allBorder, "frameleftup", i, j);
					} else if (isWest && isEast && !isNorth && isSouth) {
						border = addEdgeImage(allBorder, "frameshangheng", i, j);
						border.setWidth(58);

						continue;
					} else if (isWest && !isEast && !isNorth && isSouth) {
						border = addEdgeImage(allBorder, "framerightup1", i, j);
						continue;
					} else if (!isWest && isEast && isNorth && isSouth) {
						border = addEdgeImage(allBorder, "frameleftshu", i, j);
						border.setHeight(58);
					} else if (isWest && !isEast && isNorth && isSouth) {
						border = addEdgeImage(allBorder, "framerightshu", i, j);
						border.setHeight(58);
						continue;
					} else if (!isWest && isEast && isNorth && !isSouth) {
						border = addEdgeImage(allBorder, "frameleftdown", i, j);
						border.moveBy(-6, -6);
						continue;
					} else if (isWest && !isEast && isNorth && !isSouth) {
						border = addEdgeImage(allBorder, "framerightdown",
								i, j);
						border.moveBy(0, -6);
						continue;
					} else if (isWest && isEast && isNorth && !isSouth) {
						border = addEdgeImage(allBorder, "framexiaheng", i, j);
						border.setWidth(58);
						border.moveBy(0, -6);
						continue;
					} else if (!isWest && !isEast && isNorth && isSouth) {
						border = addEdgeImage(allBorder, "frameleftshu", i, j);
						border.setHeight(58);
						border.moveBy(-6, 0);
						border = addEdgeImage(allBorder, "framerightshu", i, j);
						border.setHeight(58);
						continue;
					} else if (isWest && isEast && !isNorth && !isSouth) {
						border = addEdgeImage(allBorder, "frameshangheng", i, j);
						border.setWidth(58);
						border = addEdgeImage(allBorder, "framexiaheng", i, j);
						border.moveBy(0, -6);
						border.setWidth(58);
						continue;
					} else if(isWest && !isEast && !isNorth && !isSouth){
						// 上边边线
						border = addEdgeImage(allBorder, "frameshangheng", i, j);
						border.setWidth(58);
						addEdgeImage(allBorder, "framerightdown", i, j).moveBy(
								0, -6);

						// 角上
						addAngleImage(allBorder, "frameyoushang", i, j).moveBy(32, 32);
						continue;
					}
					else if (!isWest && !isEast && !isNorth && isSouth) {
						// 侧边边线
						border = addEdgeImage(allBorder, "framerightshu", i, j);
						border.setHeight(58);
						// 角上
						border = addEdgeImage(allBorder, "frameleftup", i, j);
						border.moveBy(-6, 0);
						addAngleImage(allBorder, "frameyoushang", i, j).moveBy(
								32, 32);
						continue;

					} else if (!isWest && !isEast && isNorth && !isSouth) {
						// 侧边边线
						border = addEdgeImage(allBorder, "framerightshu", i, j);
						border.setHeight(58);
						// 角上
						addEdgeImage(allBorder, "frameleftdown", i, j).moveBy(
								-6, -6);
						addAngleImage(allBorder, "frameyouxia", i, j).moveBy(
								32, -6);
						continue;
					} else if (!isWest && isEast && !isNorth && !isSouth) {
						// 上边边线
						border = addEdgeImage(allBorder, "frameshangheng", i, j);
						border.setWidth(58);
						// 角上
						border = addEdgeImage(allBorder, "frameleftdown", i, j);
						border.moveBy(-6, -6);
						addAngleImage(allBorder, "framezuoshang", i, j).moveBy(
								-6, 32);
						continue;

					} else {
						continue;
					}

					// Runs only for the two cases that did not continue.
					border.moveBy(-6, 0);
				}
			}
		}

		// 增加空格外的大边
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 8; j++) {
				if (!isCreateEdge[i][j]) {
					boolean isWest = getAdjacent(isCreateEdge, i, j - 1);// 左边
					boolean isEast = getAdjacent(isCreateEdge, i, j + 1);// 右边
					boolean isNorth = getAdjacent(isCreateEdge, i - 1, j);// 上边
					boolean isSouth = getAdjacent(isCreateEdge, i + 1, j);// 下边
					// Empty cells get pieces only when they touch at least one horizontal and one
					// vertical filled neighbour; cells touching only one side, or only two
					// opposite sides, get nothing.
					if (!isWest && isEast && !isNorth && isSouth) {
						Image a = addAngleImage2(allBorder,
								"framerightdownding1", i, j);
						a.moveBy(-10, 0);
					} else if (isWest && !isEast && !isNorth && isSouth) {
						addAngleImage2(allBorder, "frameleftdownding1", i, j);
						continue;
					} else if (isWest && isEast && !isNorth && isSouth) {
						Image a = addAngleImage2(allBorder,
								"framerightdownding1", i, j);
						a.moveBy(-10, 0);
						addAngleImage2(allBorder, "frameleftdownding1", i, j);
					} else if (!isWest && isEast && isNorth && !isSouth) {
						Image a = addAngleImage2(allBorder,
								"framerightupding1", i, j);
						a.moveBy(-10, -10);
						continue;
					} else if (isWest && !isEast && isNorth && !isSouth) {
						Image a = addAngleImage2(allBorder,
								"frameleftupding1", i, j);
						a.moveBy(0, -10);
						continue;
					} else if (isWest && isEast && isNorth && !isSouth) {
						Image a = addAngleImage2(allBorder,
								"frameleftupding1", i, j);
						a.moveBy(0, -10);
						a = addAngleImage2(allBorder, "framerightupding1", i, j);
						a.moveBy(-10, -10);
						continue;
					} else if (!isWest && isEast && isNorth && isSouth) {
						Image a = addAngleImage2(allBorder,
								"framerightupding1", i, j);
						a.moveBy(-10, -10);
						a = addAngleImage2(allBorder, "framerightdownding1", i,
								j);
						a.moveBy(-10, 0);
						continue;
					} else if (isWest && !isEast && isNorth && isSouth) {
						Image a = addAngleImage2(allBorder,
								"frameleftupding1", i, j);
						a.moveBy(0, -10);
						addAngleImage2(allBorder, "frameleftdownding1", i, j);
						continue;
					} else if (isWest && isEast && isNorth && isSouth) {
						Image a = addAngleImage2(allBorder,
								"frameleftupding1", i, j);
						a.moveBy(0, -10);
						addAngleImage2(allBorder, "frameleftdownding1", i, j);
						a = addAngleImage2(allBorder, "framerightupding1", i, j);
						a.moveBy(-10, -10);
						a = addAngleImage2(allBorder, "framerightdownding1", i,
								j);
						a.moveBy(-10, 0);
						continue;
					}
				}

			}
		}

		return allBorder;
	}

	// 是否相邻
	public boolean isAdjacent(Image image, Image image2) {

		int i = Integer.parseInt(image.getName());
		int j = Integer.parseInt(image2.getName());
		int result = Math.abs(i / 8 - j / 8) + Math.abs(i % 8 - j % 8);
		if (result == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * On a JSONException it returns a map holding only the keys read before the failing one, so
	 * later lookups of the missing keys return null.
	 */
	public HashMap<String, Object> parseJSONString(String level) {
		HashMap<String, Object> tempMap = new HashMap<String, Object>();// 保存读到的关卡数值
		try {
			JSONObject object = new JSONObject(level);
			tempMap.put("parameter", object.getInt("parameter"));
			tempMap.put("candy", object.getJSONObject("candy"));
			tempMap.put("target", object.getInt("target"));
			tempMap.put("box", object.getJSONObject("box"));
			// get keeps the value in whatever JSON type it was stored as, unlike the typed getters
			// above.
			tempMap.put("type", object.get("type"));
			tempMap.put("fruit", object.getJSONArray("fruit"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return tempMap;
	}

	/**
	 * Returns a map from cell index string to that cell's stack of candy images, bottom first, in
	 * the order of the JSON array. Every image in a stack sits at the same position. Later ones
	 * are added to the stage later and so are drawn on top. If a visible cell has no entry in the
	 * candy object, the exception is printed and that cell is left out of the map.
	 */
	public HashMap<String, Array<Image>> readCandys(Array<Image> boxs,
			HashMap<String, Object> map) {

		HashMap<String, Array<Image>> temp = new HashMap<String, Array<Image>>();

		JSONObject parsedObject = (JSONObject) map.get("candy");
		for (int i = 0; i < 72; i++) {
			Image box = boxs.get(i);
			if (box.isVisible()) {
				try {
					JSONArray values = parsedObject.getJSONArray(i + "");
					int xStart = 8 + i % 8 * 58;
					int yStart = 540 - i / 8 * 58;
					// 一个盒子里的糖果
					Array<Image> candy = new Array<Image>();
					for (int value = 0; value < values.length(); value++) {
						String type = values.getString(value);

						if (type.equals("star")) {
							// Passes the map built so far, so the random choice can look only at
							// cells that were already read.
							type = findType(temp, boxs, box);
						}

						Image candyImage = gameStage.game.getImage(type);
						// The type string stored here is what findType compares against.
						candyImage.setUserObject(type);
						candyImage.setSize(58, 58);
						// A centered origin makes any scaling or rotation happen around the
						// candy's middle.
						candyImage.setOrigin(candyImage.getWidth() / 2,
								candyImage.getHeight() / 2);
						candyImage.setPosition(xStart, yStart);
						// Each candy carries its cell index as its name, the same as its box, so
						// isAdjacent works on candies too.
						candyImage.setName(i + "");
						this.gameStage.addActor(candyImage);
						candy.add(candyImage);
					}

					temp.put(i + "", candy);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
		return temp;
	}

	// 返回点击的盒子
	public Image returnClicBox(Array<Image> boxs, float x, float y) {

		for (Image ima : boxs) {
			if (ima.isVisible()) {
				// Passing true makes hit honour touchability, so a box set untouchable is never
				// returned.
				if (ima.hit(x - ima.getX(), y - ima.getY(), true) != null) {
					return ima;
				}
			}
		}
		return null;
	}

	public void setActorClicActions(final Actor actor) {

		actor.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				// Grows to 110% over 0.3 seconds and then shrinks back over another 0.3 seconds.
				// Each click queues a fresh sequence on the actor.
				ScaleToAction scaleTo1 = Actions.scaleTo(1.1f, 1.1f, 0.3f);
				ScaleToAction scaleTo2 = Actions.scaleTo(1.0f, 1.0f, 0.3f);
				actor.addAction(Actions.sequence(scaleTo1, scaleTo2));
			}
		});

	}

	/**
	 * Hides each box whose value in the box object is below 1. It never makes a box visible, so
	 * boxes that were already hidden stay hidden. A missing key is printed and leaves that box
	 * unchanged.
	 */
	public void setBoxs(Array<Image> boxs, HashMap<String, Object> map) {// 检测一切盒盖的位置是否应该有糖果

		JSONObject object = (JSONObject) map.get("box");

		for (int i = 0; i < 72; i++) {
			Image box = boxs.get(i);
			box.setName(i + "");
			try {
				if (object.getInt(i + "") < 1) {
					box.setVisible(false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public void setCanTouch(boolean b) {
		this.isCanTouch = b;

	}

}
