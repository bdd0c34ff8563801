/*
 * Lets a designer build a level on a 9-row by 8-column grid and write it out as a JSON text file.
 * A cell image counts as present when its alpha is 1 and as empty when it is 0. Each toggle of a
 * cell rebuilds all border and corner images from that present/empty map. Pieces chosen from the
 * palette or by key stack in a per-cell list. A click anywhere on the stage moves the selection
 * frame and the current cell together, and every edit acts on that pair. Saving writes the cell
 * alphas, the per-cell piece lists and the mode values that a Swing settings window stores through
 * the game.
 */
package var3d.net.candy;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;

import app.ui.BaseStage;
import app.ui.GameBase;
import org.json.JSONObject;
import org.json.JSONException;
import org.json.JSONArray;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * 用于创建新关卡
 */
public class StageEdit extends BaseStage {
    //事件
	private Button newFile, setNull, setHave, save, type, atuoFill;
    /**
     * Palette buttons. Each places the piece named by the image it was created with; its text is
     * the shortcut label shown to the user.
     */
    private TextButton radom, candyking, candy0, candy1, candy2, candy3, candy4, brick1, stone1, ice1, lock, candy0a, candy1a, candy2a, candy3a, candy4a, fruit0;

    /**
     * allBoxs holds the 72 cell images in index order, so allBoxs.get(k) is the cell named k.
     * allEdges holds every border and corner image from the last autoCreateEdge pass, and its
     * first entry is the insertion point that keeps pieces drawn below the borders.
     */
    private Array<Image> allBoxs, allEdges;
    /**
     * One list per cell index (0 to 71) holding the pieces placed in that cell, in placement
     * order; saving and clearing a cell go through these lists, not through the stage.
     */
    private Array<Array<Image>> outcandys;
    /**
     * Set to the last cell made by createBoxs, then by the stage click listener; doHave, doNull
     * and doCandyLisent all act on it.
     */
    private Image now;//当前框框
    /**
     * The selection frame; its name mirrors the selected cell's index, so it stays in step with
     * now.
     */
    private Image rect;//选框

    public StageEdit(GameBase game) {
        super(game);
    }

    //自函数
    private Image addAngleImage(String name, int i, int j) {
        // A 34x34 corner cap laid at the cell's origin, x = 58*j+8 and y = 580-58*i; callers shift
        // it into place with moveBy. Touch is disabled so clicks reach the cell beneath. Listing
        // it in allEdges lets the next rebuild remove it.
        Image angle = game.getImage(name);
        angle.setTouchable(Touchable.disabled);
        angle.setSize(34, 34);
        angle.setPosition(58 * j + 8, 580 - 58 * i);
        addActor(angle);
        allEdges.add(angle);
        return angle;
    }

    private Image addAngleImage2(String name, int i, int j) {
        // Same as addAngleImage but 70x70; used for the inner corners drawn on empty cells that
        // border present ones.
        Image angle = game.getImage(name);
        angle.setTouchable(Touchable.disabled);
        angle.setSize(70, 70);
        angle.setPosition(58 * j + 8, 580 - 58 * i);
        addActor(angle);
        allEdges.add(angle);
        return angle;
    }

    private void addCandy(Image findImage, String name) {
        // The cell index is parsed from the cell image's name. Nothing is added when the cell
        // already holds a piece whose name starts with the requested name, or any lock, stone or
        // ice piece, so filling with star twice still leaves one star per cell.
        int k = Integer.parseInt(findImage.getName());
        Array<Image> all = outcandys.get(k);
        for (Image image : all) {
            String candyname = image.getUserObject().toString();
            if (candyname.startsWith(name) || candyname.startsWith("lock") || candyname.startsWith("stone") || candyname.startsWith("ice"))
                return;
        }
        Image image1 = game.getImage(name);
        image1.setUserObject(name);
        image1.setName(findImage.getName());
        image1.setSize(58, 58);
        // Centred on the cell: a 58x58 piece on a 58x58 cell lands exactly on the cell's origin.
        image1.setPosition(findImage.getX(Align.center) - image1.getWidth() / 2, findImage.getY(Align.center) - image1.getHeight() / 2);
        // Inserting before the first border image draws the piece above the cells but below the
        // borders; this call relies on allEdges holding at least one image.
        getRoot().addActorBefore(allEdges.first(), image1);
        // Adding to the cell's list is what makes the piece appear in the saved candy map.
        all.add(image1);
        addDeletLisent(image1, all);

    }

    private void addCandyLisent(Actor button, final String picname) {
        // A click on the palette button takes the same path as the number keys: the piece goes
        // into the currently selected cell.
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                doCandyLisent(picname);
            }
        });
    }

    private void addDeletLisent(final Image img, final Array<Image> all) {
        // touchDown returns true so that this image, not the stage, receives the matching touchUp.
        img.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // A right click removes the piece from the stage and from its cell list together
                // so saving no longer sees it.
                if (button == Buttons.RIGHT) {
                    img.remove();
                    all.removeValue(img, true);
                }
            }
        });
    }


    private Image addEdgeImage(String name, int i, int j) {
        // Border strips are 66x66, wider than a 58 cell so they overhang its outside. Straight
        // runs are then cut back to 58 along the run so neighbouring strips meet without
        // overlapping.
        Image border = game.getImage(name);
        border.setTouchable(Touchable.disabled);
        border.setSize(66, 66);
        border.setPosition(58 * j + 8, 580 - 58 * i);
        addActor(border);
        allEdges.add(border);
        return border;
    }

    private void atuoFill() {
        // Puts a star in each present cell (alpha exactly 1), walking cells 0 to 71. addCandy
        // skips cells that already hold a star or a lock, stone or ice piece.
        for (int i = 0; i < 72; i++) {
            Image image = allBoxs.get(i);
            if (image.getColor().a == 1)
                addCandy(image, "star");
        }
    }

    /**
     * Recomputes every border from scratch. The first pass gives each present cell side strips
     * chosen by which of its four neighbours are present. The second pass gives each empty cell
     * inner corner pieces wherever two adjacent sides touch present cells. Must run after any
     * change to a cell's alpha, or the borders go stale.
     */
    private void autoCreateEdge() {
        // 移除当前的边
        for (Image i : allEdges)
            i.remove();
        // The list is emptied after removal so it holds only what this pass adds.
        allEdges.clear();
        //分析框
        Boolean[][] hav = new Boolean[9][8];
        // Cell index maps to row index/8 and column index%8; for example cell 13 is row 1, column
        // 5.
        for (int i = 0; i < 72; i++) {
            Image image = allBoxs.get(i);
            hav[i / 8][i % 8] = image.getColor().a == 1;
        }
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 8; j++) {
                if (!hav[i][j]) continue;
                Image border;
                // The upper neighbour is row i - 1, drawn 58 higher on screen.
                boolean isWest = getAdjacent(hav, i, j - 1);
                boolean isEast = getAdjacent(hav, i, j + 1);
                boolean isNorth = getAdjacent(hav, i - 1, j);
                boolean isSouth = getAdjacent(hav, i + 1, j);
                // Each branch matches one neighbour pattern. Example: cell (0,0) with (0,1) and
                // (1,0) present has no west or north neighbour but has east and south, so it gets
                // the top-left corner strip.
                if (!isWest && isEast && !isNorth && isSouth)
                    border = addEdgeImage("frameleftup", i, j);
                else if (isWest && isEast && !isNorth && isSouth) {
                    // Top row of a region, open above, with neighbours left, right and below: a
                    // single top bar cut to one cell's width.
                    addEdgeImage("frameshangheng", i, j).setWidth(58);
                    continue;
                } else if (isWest && !isEast && !isNorth && isSouth) {
                    addEdgeImage("framerightup1", i, j);
                    continue;
                } else if (!isWest && isEast && isNorth && isSouth) {
                    // Left side of a region: the vertical strip is cut to one cell's height and
                    // then shifted by the shared moveBy below.
                    border = addEdgeImage("frameleftshu", i, j);
                    border.setHeight(58);
                } else if (isWest && !isEast && isNorth && isSouth) {
                    addEdgeImage("framerightshu", i, j).setHeight(58);
                    continue;
                } else if (!isWest && isEast && isNorth && !isSouth) {
                    // Bottom-left corner: the strip is pulled 6 left and 6 down so it wraps the
                    // outside of the cell.
                    addEdgeImage("frameleftdown", i, j).moveBy(-6, -6);
                    continue;
                } else if (isWest && !isEast && isNorth && !isSouth) {
                    border = addEdgeImage("framerightdown", i, j);
                    border.moveBy(0, -6);
                    continue;
                } else if (isWest && isEast && isNorth && !isSouth) {
                    // Bottom side of a region: the bar is cut to one cell's width and dropped 6 to
                    // sit below the cell.
                    border = addEdgeImage("framexiaheng", i, j);
                    border.setWidth(58);
                    border.moveBy(0, -6);
                    continue;
                } else if (!isWest && !isEast && isNorth && isSouth) {
                    // A one-cell-wide vertical corridor gets strips on both sides: the left one
                    // shifted 6 out, the right one left in place.
                    border = addEdgeImage("frameleftshu", i, j);
                    border.setHeight(58);
                    border.moveBy(-6, 0);
                    addEdgeImage("framerightshu", i, j).setHeight(58);
                    continue;
                } else if (isWest && isEast && !isNorth && !isSouth) {
                    // A one-cell-high horizontal corridor gets a top bar and a bottom bar, the
                    // bottom one dropped 6.
                    addEdgeImage("frameshangheng", i, j).setWidth(58);
                    border = addEdgeImage("framexiaheng", i, j);
                    border.moveBy(0, -6);
                    border.setWidth(58);
                    continue;
                } else if (!isWest && !isEast && !isNorth && isSouth) {
                    // Dead end open only to the south: both side strips plus a capped top-left
                    // piece, and a 34x34 cap moved 32 right and 32 up to close the top-right.
                    addEdgeImage("framerightshu", i, j).setHeight(58);
                    addEdgeImage("frameleftup", i, j).moveBy(-6, 0);
                    addAngleImage("frameyoushang", i, j).moveBy(32, 32);
                    continue;
                } else if (!isWest && !isEast && isNorth && !isSouth) {
                    // Dead end open only to the north, mirrored vertically: the cap closes the
                    // bottom-right.
                    addEdgeImage("framerightshu", i, j).setHeight(58);
                    addEdgeImage("frameleftdown", i, j).moveBy(-6, -6);
                    addAngleImage("frameyouxia", i, j).moveBy(32, -6);
                    continue;
                } else if (!isWest && isEast && !isNorth && !isSouth) {
                    // Dead end open only to the east: a top bar and a bottom-left strip, with a
                    // cap closing the top-left.
                    addEdgeImage("frameshangheng", i, j).setWidth(58);
                    addEdgeImage("frameleftdown", i, j).moveBy(-6, -6);
                    addAngleImage("framezuoshang", i, j).moveBy(-6, 32);
                    continue;
                } else if (isWest && !isEast && !isNorth && !isSouth) {
                    // Dead end open only to the west: a top bar and a bottom-right strip, with a
                    // cap closing the top-right.
                    addEdgeImage("frameshangheng", i, j).setWidth(58);
                    addEdgeImage("framerightdown", i, j).moveBy(0, -6);
                    addAngleImage("frameyoushang", i, j).moveBy(32, 32);
                    continue;
                } else
                    continue;
                // Only the frameleftup and frameleftshu cases get here; all others continue. The 6
                // shift moves the strip to the outside of the left column; for example, cell (0,0)
                // goes from x 8 to x 2.
                border.moveBy(-6, 0);
            }
        }
        //转角
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 8; j++) {
                // Present cells were handled above. Here an empty cell adds one 70x70 corner for
                // each pair of adjacent sides with present neighbours.
                if (hav[i][j]) continue;

                boolean isWest = getAdjacent(hav, i, j - 1);
                boolean isEast = getAdjacent(hav, i, j + 1);
                boolean isNorth = getAdjacent(hav, i - 1, j);
                boolean isSouth = getAdjacent(hav, i + 1, j);

                // Example: an empty cell with present cells to its east and south gets one corner
                // piece, shifted 10 left. Patterns with only one present side, or only opposite
                // sides, add nothing.
                if (!isWest && isEast && !isNorth && isSouth) {
                    addAngleImage2("framerightdownding1", i, j).moveBy(-10, 0);
                } else if (isWest && !isEast && !isNorth && isSouth)
                    addAngleImage2("frameleftdownding1", i, j);
                else if (!isWest && isEast && isNorth && !isSouth)
                    addAngleImage2("framerightupding1", i, j).moveBy(-10, -10);
                else if (isWest && !isEast && isNorth && !isSouth)
                    addAngleImage2("frameleftupding1", i, j).moveBy(0, -10);
                else if (isWest && isEast && !isNorth && isSouth) {
                    addAngleImage2("framerightdownding1", i, j).moveBy(-10, 0);
                    addAngleImage2("frameleftdownding1", i, j);
                } else if (isWest && isEast && isNorth && !isSouth) {
                    addAngleImage2("frameleftupding1", i, j).moveBy(0, -10);
                    addAngleImage2("framerightupding1", i, j).moveBy(-10, -10);
                } else if (!isWest && isEast && isNorth && isSouth) {
                    addAngleImage2("framerightupding1", i, j).moveBy(-10, -10);
                    addAngleImage2("framerightdownding1", i, j).moveBy(-10, 0);
                } else if (isWest && !isEast && isNorth && isSouth) {
                    addAngleImage2("frameleftupding1", i, j).moveBy(0, -10);
                    addAngleImage2("frameleftdownding1", i, j);
                } else if (isWest && isEast && isNorth && isSouth) {
                    // Surrounded on all four sides: all four inner corners, each with the same
                    // offset it uses when drawn alone.
                    addAngleImage2("frameleftupding1", i, j).moveBy(0, -10);
                    addAngleImage2("frameleftdownding1", i, j);
                    addAngleImage2("framerightupding1", i, j).moveBy(-10, -10);
                    addAngleImage2("framerightdownding1", i, j).moveBy(-10, 0);
                }
            }
        }

    }

    private void choose() {
        // The chooser opens in the folder stored as defPath, or in the default location when the
        // stored value is the empty default.
        String def = (String) game.getVaule("defPath", "");
        JFileChooser chooser = new JFileChooser(def);
        // 设置用户只能选择文件夹
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Passing the chooser as its own parent still gives a modal dialog; the call blocks until
        // the user closes it.
        int returnVal = chooser.showOpenDialog(chooser);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String filepath = chooser.getSelectedFile().getAbsolutePath();
            // The parent is found by the last separator of this system's paths.
            String parent = filepath.substring(0, filepath.lastIndexOf(File.separator));
            // The parent of the chosen folder is stored and flushed, so the next save opens one
            // level above the folder picked this time.
            game.putString("defPath", parent);
            game.flush();
            File file = new File(filepath);
            // With a directory chosen, the level name entered below becomes dir/name.txt; any
            // other selection is written to its own path unchanged.
            if (file.isDirectory()) {
                filepath = JOptionPane.showInputDialog(null, "请输入关卡名称");
                // Cancelling or entering an empty name saves nothing.
                if (filepath != null && !filepath.equals(""))
                    filepath = file.getAbsolutePath() + "/" + filepath + ".txt";
                else
                    return;
            }
            try {
                BufferedWriter bw = new BufferedWriter(new FileWriter(filepath));
                // The saved object has the keys type, parameter, target, fruit, box and candy. The
                // first three and the fruit entries come from the values that showTypeSetUp
                // stores, with the defaults shown here used only when nothing has been stored.
                JSONObject config = new JSONObject();
                config.put("type", game.getVaule("type", "move"));
                config.put("parameter", game.getVaule("parameter", "100"));
                config.put("target", game.getVaule("target", "3600"));
                JSONArray fruits = new JSONArray();
                fruits.put(game.getVaule("fruits0", 0));
                fruits.put(game.getVaule("fruits1", 0));
                fruits.put(game.getVaule("fruits2", 0));
                config.put("fruit", fruits);
                JSONObject boxs = new JSONObject();
                // One entry per cell: the cell name maps to its alpha, 1.0 for present and 0.0 for
                // empty, so all 72 cells are always written.
                for (Image box : allBoxs) {
                    boxs.put(box.getName(), box.getColor().a);
                }
                config.put("box", boxs);//加入boxs
                JSONObject cds = new JSONObject();
                // Empty cells are skipped. The key is read from the pieces' names, which all equal
                // their cell's index, and the value lists the piece names in placement order, e.g.
                // "12":["brick1","candy0"].
                for (Array<Image> cand : outcandys) {
                    if (cand.size > 0) {
                        String index = "";
                        JSONArray list = new JSONArray();
                        for (Image candy : cand) {
                            list.put(candy.getUserObject().toString());
                            index = candy.getName();
                        }
                        cds.put(index, list);
                    }
                }
                config.put("candy", cds);
                String content = config.toString();
                bw.write(content);
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write is shown to the user in a dialog; a JSON error below is only
                // printed.
                JOptionPane.showMessageDialog(null, e.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private TextButton creatNewButton(String candy, String t) {
        // Builds a 50x50 palette button labelled t, adds it to the stage and wires it to place the
        // piece named candy.
        TextButton b = game.getTextButton(candy, t, Color.LIGHT_GRAY);
        b.setSize(50, 50);
        addActor(b);
        addCandyLisent(b, candy);
        return b;
    }

    private void createBoxs() {
        // Builds the cells row by row, named by index i*8+j. Row 0 is at the top: cell 0 sits at
        // (8,580) and cell 71 at (414,116).
        int columns = 8, cells = 72;
        // 72 / 8 gives 9 rows of 8 columns.
        for (int i = 0; i < cells / columns; i++) {
            for (int j = 0; j < columns; j++) {
                Image box = game.getImage("cube");
                box.setName("" + (i * columns + j));
                allBoxs.add(box);
                // After the loop this leaves now at cell 71, the bottom-right cell, which becomes
                // the initial selection.
                now = box;
                box.setSize(58, 58);
                box.setPosition(j * box.getWidth() + 8, 580 - i * box.getHeight());
                addActor(box);
            }
        }
    }

    private boolean isCanNewCandy(String exeisted, String name) {
        // Stacking rule for a new piece name over an existing one: anything may go on "null".
        // brick1 never goes on an occupied cell. A candy goes only on brick1. stone1 goes on
        // brick1 or on a candy. Everything else is refused.
        if (exeisted.equals("null")) return true;
        if (name.equals("brick1")) return false;
        if (name.startsWith("candy")) return exeisted.equals("brick1");
        if (name.equals("stone1")) return exeisted.equals("brick1") || exeisted.startsWith("candy");
        return false;
    }

    private void doCandyLisent(String picname) {
        // rect's name is the selected cell's index: the last cell until the first click.
        int index = Integer.parseInt(rect.getName());
        // A piece with the same name already in the cell is not added again, but different pieces
        // stack in the cell's list.
        Array<Image> all = outcandys.get(index);
        for (Image candyimage : all) {
            if (candyimage.getUserObject().equals(picname))
                return;
        }
        Image i = game.getImage(picname);
        i.setUserObject(picname);
        i.setName(rect.getName());
        i.setSize(58, 58);
        // Positioned from now while indexed from rect's name; the click listener and init always
        // set both together, so they name the same cell.
        i.setPosition(now.getX(Align.center) - i.getWidth() / 2, now.getY(Align.center) - i.getHeight() / 2);
        // With every cell cleared there are no borders to place the piece under.
        if (allEdges.size > 0) getRoot().addActorBefore(allEdges.first(), i);
        else addActor(i);
        all.add(i);
        // Right-clicking the piece removes it from this same list.
        addDeletLisent(i, all);
    }

    private void doHave() {
        // Marks the selected cell present and rebuilds the borders; any pieces already in the cell
        // are kept.
        now.setColor(Color.WHITE);
        autoCreateEdge();
    }

    private void doNull() {
        // Alpha 0 marks the cell empty for autoCreateEdge, atuoFill and the saved box map. The
        // borders are rebuilt before the cell's pieces are removed from both the stage and its
        // list.
        now.setColor(0, 0, 0, 0);
        autoCreateEdge();
        Array<Image> all = outcandys.get(Integer.parseInt(rect.getName()));
        for (Image candy : all)
            candy.remove();
        all.clear();
    }

    private void doType() {
        // Each call opens a fresh settings window.
        new showTypeSetUp().setVisible(true);
    }

    private boolean getAdjacent(Boolean[][] a, int i, int j) {
        // Positions outside rows 0 to 8 or columns 0 to 7 count as empty, so the grid's outer edge
        // gets borders; for example, getAdjacent(hav, -1, 3) is false.
        if (i < 0 || i > 8)
            return false;
        if (j < 0 || j > 7)
            return false;
        return a[i][j];
    }

    //实现的基函数
    @Override
    public void back() {
        // Returns to StageHead with the right-to-left transition.
        game.setStage(StageHead.class, game.FROMRIGHTTOLEFT);
    }

    @Override
    public void changing(float fadeTime, float currentTime) {

    }

    @Override
    public void draw() {
        super.draw();
    }

    @Override
    public void init() {
        //初始化
        allBoxs = new Array<>();
        allEdges = new Array<>();
        outcandys = new Array<>();
        for (int i = 0; i < 72; i++) {
            Array<Image> all = new Array<>();
            outcandys.add(all);
        }
        //添加背景
        Image scene = game.getImage("scene1");
        // Added first so it is drawn beneath everything else.
        addActor(scene);
        //新建
        newFile = game.getRectColorTextButton(40, 20, Color.GRAY, "[新建N]");
        // The toolbar runs along the top edge; each button starts at the right edge of the
        // previous one.
        newFile.setY(game.HEIGHT - newFile.getHeight());
        addActor(newFile);
        newFile.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                reStart();
            }
        });
        //置空
        setNull = game.getRectColorTextButton(40, 20, Color.GRAY, "[置空X]");
        setNull.setPosition(newFile.getRight(), game.HEIGHT - setNull.getHeight());
        addActor(setNull);
        setNull.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                doNull();
            }
        });
        //置有
        setHave = game.getRectColorTextButton(40, 20, Color.GRAY, "[置有H]");
        setHave.setPosition(setNull.getRight(), game.HEIGHT - setHave.getHeight());
        addActor(setHave);
        setHave.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                doHave();
            }
        });
        //模式
        type = game.getRectColorTextButton(40, 20, Color.GRAY, "[模式M]");
        type.setPosition(setHave.getRight(), game.HEIGHT - type.getHeight());
        addActor(type);
        type.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                doType();
            }
        });
        //保存
        save = game.getRectColorTextButton(40, 20, Color.GRAY, "[保存S]");
        save.setPosition(type.getRight(), game.HEIGHT - save.getHeight());
        addActor(save);
        save.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                choose();
            }
        });
        // The fill button is not positioned, so it stays wherever getRectColorTextButton leaves
        // it.
        atuoFill = game.getRectColorTextButton(40, 20, Color.GRAY, "[填充F]");
        addActor(atuoFill);
        atuoFill.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                atuoFill();
            }
        });
        createBoxs();
        // Added after the cells so it draws above them. It starts centred on cell 71 and named
        // "71", so a first placement without a click goes there.
        rect = game.getImage("sframe");
        rect.setPosition(now.getX(Align.center) - rect.getWidth() / 2, now.getY(Align.center) - rect.getHeight() / 2);
        rect.setTouchable(Touchable.disabled);
        rect.setName(now.getName());
        addActor(rect);
        //画边缘
        autoCreateEdge();
//糖果
        candy0 = creatNewButton("candy0", "1");
        candy0.setPosition(0, newFile.getY() - candy0.getHeight());
        candy1 = creatNewButton("candy1", "2");
        candy1.setPosition(candy0.getRight(), newFile.getY() - candy1.getHeight());
        candy2 = creatNewButton("candy2", "3");
        candy2.setPosition(candy1.getRight(), newFile.getY() - candy2.getHeight());
        candy3 = creatNewButton("candy3", "4");
        candy3.setPosition(candy2.getRight(), newFile.getY() - candy3.getHeight());
        candy4 = creatNewButton("candy4", "5");
        candy4.setPosition(candy3.getRight(), newFile.getY() - candy4.getHeight());
        //冰块
        brick1 = creatNewButton("brick1", "6");
        brick1.setPosition(candy4.getRight(), newFile.getY() - brick1.getHeight());
        stone1 = creatNewButton("stone1", "7");
        stone1.setPosition(brick1.getRight(), newFile.getY() - stone1.getHeight());
        ice1 = creatNewButton("ice1", "8");
        ice1.setPosition(stone1.getRight(), newFile.getY() - ice1.getHeight());
        lock = creatNewButton("lock", "9");
        lock.setPosition(ice1.getRight(), newFile.getY() - lock.getHeight());
        candyking = creatNewButton("candyking", "k");
        // Second palette row, under the first: candyking (key K), the five a-variants and fruit0
        // with no key, and star, labelled 0.
        candyking.setPosition(0, candy0.getY() - candyking.getHeight());
        candy0a = creatNewButton("candy0a", "");
        candy0a.setPosition(candyking.getRight(), candy0.getY() - candy0a.getHeight());
        candy1a = creatNewButton("candy1a", "");
        candy1a.setPosition(candy0a.getRight(), candy0.getY() - candy1a.getHeight());
        candy2a = creatNewButton("candy2a", "");
        candy2a.setPosition(candy1a.getRight(), candy0.getY() - candy1a.getHeight());
        candy3a = creatNewButton("candy3a", "");
        candy3a.setPosition(candy2a.getRight(), candy0.getY() - candy1a.getHeight());
        candy4a = creatNewButton("candy4a", "");
        candy4a.setPosition(candy3a.getRight(), candy0.getY() - candy1a.getHeight());
        fruit0 = creatNewButton("fruit0", "");
        fruit0.setPosition(candy4a.getRight(), candy0.getY() - candy1a.getHeight());
        radom = creatNewButton("star", "0");
        radom.setPosition(fruit0.getRight(), candy0.getY() - candy1a.getHeight());
        // A stage-wide click selects the cell under the pointer. x and y are stage coordinates, so
        // each cell is hit-tested in its own local space.
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                for (Image i : allBoxs) {
                    // Only the first cell hit is taken; the break stops the search.
                    if (i.hit(x - i.getX(), y - i.getY(), true) != null) {
                        rect.setPosition(i.getX(Align.center) - rect.getWidth() / 2, i.getY(Align.center) - rect.getHeight() / 2);
                        now = i;
                        // Removing and re-adding rect puts it last in the draw order, above any
                        // pieces added since.
                        rect.remove();
                        addActor(rect);
                        // The name is updated in the same step as now, keeping placement, clearing
                        // and the index in step.
                        rect.setName(i.getName());
                        break;
                    }
                }
            }
        });
    }

    @Override
    public boolean keyDown(int keyCode) {
        // The base handling runs first; the shortcuts below repeat the toolbar and palette
        // actions, and false is returned for every key.
        super.keyDown(keyCode);
        switch (keyCode) {
            //填充
            case Keys.F:
                atuoFill();
                break;
            // S saves through the same chooser dialog as the save button.
            case Keys.S:
                choose();
                break;
            //置0
            case Keys.X:
                doNull();
                break;
            //置有
            case Keys.H:
                doHave();
                break;
            //模式
            case Keys.M:
                doType();
                break;
            //选糖果
            case Keys.NUM_1:
                // Number keys place the same pieces as the palette buttons with the matching
                // labels.
                doCandyLisent("candy0");
                break;
            case Keys.NUM_2:
                doCandyLisent("candy1");
                break;
            case Keys.NUM_3:
                doCandyLisent("candy2");
                break;
            case Keys.NUM_4:
                doCandyLisent("candy3");
                break;
            case Keys.NUM_5:
                doCandyLisent("candy4");
                break;
            case Keys.NUM_6:
                doCandyLisent("brick1");
                break;
            case Keys.NUM_7:
                doCandyLisent("stone1");
                break;
            case Keys.NUM_8:
                doCandyLisent("ice1");
                break;
            case Keys.NUM_9:
                doCandyLisent("lock");
                break;
            case Keys.NUM_0:
                doCandyLisent("star");
                break;
            case Keys.K:
                doCandyLisent("candyking");
                break;
        }
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void reStart() {
        // Walks backwards so that removing an actor does not shift the ones still to be visited.
        // Actors with a user object are removed, which covers every placed piece, since both
        // placement paths set one.
        for (int i = getActors().size - 1; i > -1; i--) {
            Actor actor = getActors().get(i);
            if (actor.getUserObject() != null)
                actor.remove();
        }
        // Fresh empty lists replace the old ones, so the saved candy map starts empty.
        outcandys.clear();
        for (int i = 0; i < 72; i++) {
            Array<Image> all = new Array<Image>();
            outcandys.add(all);
        }
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 8; j++) {
                // Every cell is reset to white, which means present with alpha 1; the selection
                // and rect are left where they were.
                allBoxs.get(i * 8 + j).setColor(Color.WHITE);
            }
        }
        // Rebuilds the borders for the now fully present grid.
        autoCreateEdge();
    }

    @Override
    public void resume() {

    }

    //切换设置界面
    public class showTypeSetUp extends JFrame {
        /**
         * Absolute layout: labels at x 20, input fields at x 100 and hints at x 200, in rows 40
         * apart, with the confirm button in the last row.
         */
        public showTypeSetUp() {
            super("游戏模式设置");
            setBounds(10, 10, 300, 320);
            getContentPane().setLayout(null);
            JLabel label1 = new JLabel("游戏模式");
            label1.setBounds(20, 0, 80, 40);
            getContentPane().add(label1);
            JLabel label6 = new JLabel("(time/move)");
            label6.setBounds(200, 0, 80, 40);
            getContentPane().add(label6);

            JLabel label2 = new JLabel("模式参数");
            label2.setBounds(20, 40, 80, 40);
            getContentPane().add(label2);
            JLabel label7 = new JLabel("(秒/步数)");
            label7.setBounds(200, 40, 80, 40);
            getContentPane().add(label7);

            JLabel label3 = new JLabel("目标分数");
            label3.setBounds(20, 80, 80, 40);
            getContentPane().add(label3);
            JLabel label8 = new JLabel("整数");
            label8.setBounds(200, 80, 80, 40);
            getContentPane().add(label8);

            JLabel label4 = new JLabel("水果0");
            label4.setBounds(20, 120, 80, 40);
            getContentPane().add(label4);
            JLabel label9 = new JLabel("整数");
            label9.setBounds(200, 120, 80, 40);
            getContentPane().add(label9);

            JLabel label5 = new JLabel("水果1");
            label5.setBounds(20, 160, 80, 40);
            getContentPane().add(label5);
            JLabel label10 = new JLabel("整数");
            label10.setBounds(200, 160, 80, 40);
            getContentPane().add(label10);


            JLabel lable6 = new JLabel("水果2");
            lable6.setBounds(20, 200, 80, 40);
            getContentPane().add(lable6);
            JLabel label11 = new JLabel("整数");
            label11.setBounds(200, 200, 80, 40);
            getContentPane().add(label11);


            // The fields start at fixed defaults, not at the stored values, so reopening the
            // window shows move, 100, 3600 and 0 again.
            final JTextField moshi = new JTextField("move");
            moshi.setBounds(100, 0, 80, 40);
            getContentPane().add(moshi);

            final JTextField canshu = new JTextField("100");
            canshu.setBounds(100, 40, 80, 40);
            getContentPane().add(canshu);

            final JTextField mubiao = new JTextField("3600");
            mubiao.setBounds(100, 80, 80, 40);
            getContentPane().add(mubiao);

            final JTextField sg0 = new JTextField("0");
            sg0.setBounds(100, 120, 80, 40);
            getContentPane().add(sg0);

            final JTextField sg1 = new JTextField("0");
            sg1.setBounds(100, 160, 80, 40);
            getContentPane().add(sg1);

            final JTextField sg2 = new JTextField("0");
            sg2.setBounds(100, 200, 80, 40);
            getContentPane().add(sg2);

            JButton ok = new JButton("修改");
            ok.setBounds(100, 240, 80, 40);
            getContentPane().add(ok);
            ok.addActionListener(new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // All six values are stored as entered text and flushed; choose reads them
                    // back under the same keys when saving.
                    game.putVaule("type", moshi.getText());
                    game.putVaule("parameter", canshu.getText());
                    game.putVaule("target", mubiao.getText());

                    game.putVaule("fruits0", sg0.getText());
                    game.putVaule("fruits1", sg1.getText());
                    game.putVaule("fruits2", sg2.getText());
                    game.flush();
                    // Each doType creates a new window, so this one is closed for good.
                    showTypeSetUp.this.dispose();
                }
            });
        }
    }
}
