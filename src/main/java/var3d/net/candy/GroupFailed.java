/*
 * Builds the level-failed panel and refreshes it on each call to play. The constructor lays out a
 * background, retry/menu/resurrect buttons, the target score, two display-only check boxes, and
 * both goal rows: a brick image with a count, and a fruit strip with its text. play shows the
 * scene and level and the target. It ticks the first box when the score reached the target and the
 * second when the level's other goal was met. It shows only the row for the level's goal type
 * (fruit or brick) and swaps the background to match, then slides the panel in.
 */
package var3d.net.candy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.ui.GameBase;

public class GroupFailed extends Group {
    public Button resurrect;
    public Button retry;
    public Button menu;
    private final Label title;
    private final GameBase game;
    private final Image fruit;
    private final Label brickLabel;
    private final Image bg;
    private final Image brick;
    private final Label fruitLabel;
    private final Label target;
    private final CheckBox che2;
    private final CheckBox che1;

    public GroupFailed(GameBase game) {
        this.game = game;

        bg = game.getImage("bgfailed");
        addActor(bg);
        setSize(bg.getWidth(), bg.getHeight());

        retry = game.getButton("retry", Color.LIGHT_GRAY);
        retry.setSize(110, 49);
        retry.setPosition(265, 40);
        addActor(retry);

        // The target label is centred on x 155 here and again in play, because its width depends
        // on the number shown.
        target = game.getLabel("1000", 0.8f);
        target.setPosition(155 - target.getPrefWidth() / 2, 280);
        addActor(target);

        che1 = game.getCheckbox("cha", "gou");
        // Touch is disabled on both check boxes, so they only report results and the player cannot
        // toggle them.
        che1.setTouchable(Touchable.disabled);
        che1.setPosition(345, 285);
        addActor(che1);

        che2 = game.getCheckbox("cha", "gou");
        che2.setTouchable(Touchable.disabled);
        che2.setPosition(345, 235);

        addActor(che2);

        menu = game.getButton("menu", Color.LIGHT_GRAY);
        menu.setSize(105, 49);
        menu.setPosition(35, 40);
        addActor(menu);

        title = game.getLabel("");
        title.setColor(Color.valueOf("542303FF"));
        title.setPosition(195, 415);
        addActor(title);

        brick = game.getImage("brick1");
        brick.setVisible(false);
        brick.setPosition(160, 180);
        addActor(brick);

        brickLabel = game.getLabel("");
        brickLabel.setVisible(false);
        // The count label sits 5 units right of the brick image, so it follows the image's width.
        brickLabel.setPosition(brick.getRight() + 5, 200);
        addActor(brickLabel);

        fruit = game.getImage("fruitlabel");
        fruit.setVisible(false);
        fruit.setSize(299, 39);
        fruit.setPosition(80, 180);
        addActor(fruit);

        fruitLabel = game.getLabel("", 0.8f);
        fruitLabel.setVisible(false);
        fruitLabel.setPosition(120, 200);
        addActor(fruitLabel);
        
        Image resurrect_info = game.getImage("resurrect_info");
        resurrect_info.setPosition(25, 108);
        addActor(resurrect_info);
        
        resurrect = game.getButton("resurrect", Color.LIGHT_GRAY);
        resurrect.setPosition(248, 106);
        addActor(resurrect);
    }

    /**
     * Each kind counts up to its own target, so surplus in one kind can't offset a shortfall in
     * another.
     */
    public boolean isFinishFruit(GameData gameData) {
        // sf sums each kind's progress capped at its target, and st sums the targets. With targets
        // {3,2,0} and progress {5,1,0}, sf = 3+1+0 = 4 and st = 5, so the goal is not met. With
        // all targets zero, the result is true.
        int sf = 0, st = 0;
        for (int i = 0; i < gameData.fruits.length; i++) sf += Math.min(gameData.fruitsFinsh[i], gameData.fruits[i]);
        for (int i : gameData.fruits) st += i;
        return sf >= st;
    }

    public void play(GameData gameData) {
        game.playSound("fail1");

        title.setText(gameData.scene + "-" + gameData.level);
        target.setText(gameData.target + "");
        target.setX(155 - target.getPrefWidth() / 2);
        // Starts off-screen to the left at vertical centre, then after 0.5 s bounces to the
        // horizontal centre over 0.6 s.
        setPosition(-getWidth(), (game.HEIGHT - getHeight()) / 2);
        addAction(Actions.sequence(Actions.delay(.5f), Actions.moveTo((game.WIDTH - getWidth()) / 2, getY(), .6f, Interpolation.bounceOut)));

        che1.setChecked(gameData.score >= gameData.target);
        if (gameData.isFruit) {
            // Fruit levels use a different background drawable, and the else branch restores the
            // plain one, so the reused panel never keeps the previous level's look.
            bg.setDrawable(game.getDrawable("bgfailed1"));
            che2.setChecked(isFinishFruit(gameData));
            fruit.setVisible(true);
            fruitLabel.setVisible(true);
            // Reads indices 0 to 2 of both fruit arrays, so fruit levels need at least three fruit
            // entries. Each slot is formatted as done/target, such as "2/3".
            String fmt = game.getFormatString("labfr",
                    gameData.fruitsFinsh[0] + "/" + gameData.fruits[0],
                    gameData.fruitsFinsh[1] + "/" + gameData.fruits[1],
                    gameData.fruitsFinsh[2] + "/" + gameData.fruits[2]);
            fruitLabel.setText(fmt);

            brick.setVisible(false);
            brickLabel.setVisible(false);
        } else {
            bg.setDrawable(game.getDrawable("bgfailed"));
            // The brick goal counts only when at least one brick exists and all have been cleared.
            // A level with brickMax 0 never shows this box checked.
            che2.setChecked(gameData.brick > 0 && gameData.brick == gameData.brickMax);
            brick.setVisible(true);
            brickLabel.setVisible(true);
            brickLabel.setText(gameData.brick + "/" + gameData.brickMax);

            fruit.setVisible(false);
            fruitLabel.setVisible(false);
        }


    }

}
