/*
 * Builds the goal panel shown before a level and refreshes it on each call to play. Three numbered
 * markers cut from one texture head three color-markup lines: the target score, the level's second
 * goal, and the move or time allowance. play fills these lines from GameData and slides the panel
 * in. It swaps between a brick icon and a fruit strip with counts, creating each the first time it
 * is needed and detaching the one that does not apply.
 */
package var3d.net.candy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.ui.ColorMarkupLabel;
import app.ui.GameBase;

public class GroupMission extends Group {

    private final ColorMarkupLabel lab1;
    private final ColorMarkupLabel lab2;
    private final ColorMarkupLabel lab3;
    private final Image[] title = new Image[3];
    private final GameBase game;
    private Image fruit;
    private Image zuankuai;
    private ColorMarkupLabel labf;

    public GroupMission(GameBase game) {
        this.game = game;
        Image bg = game.getImage("goalplate");
        addActor(bg);
        setSize(bg.getWidth(), bg.getHeight());

        Button button = game.getButton("playx", Color.LIGHT_GRAY);
        // The play button is centred horizontally inside the panel. The listener here only plays
        // the click sound.
        button.setPosition((bg.getWidth() - button.getWidth()) / 2, 55);
        addActor(button);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playSound("button_down");
            }
        });

        // Splits the texture into 33×33 cells and keeps the first row; the loop uses its first
        // three cells, so the region must be at least 99 wide.
        TextureRegion[] tmp = game.getTextureRegion("num7").split(33, 33)[0];
        for (int i = 0; i < 3; i++) {
            title[i] = new Image(tmp[i]);
            // Rows sit 60 units apart, so the markers are at y 310, 250 and 190, and each label
            // starts at its marker's right edge.
            title[i].setPosition(60, 340 - i * 60 - 30);
            addActor(title[i]);
        }

        lab1 = game.getColorLabel("");
        lab1.setPosition(title[0].getRight(), title[0].getY());
        addActor(lab1);


        lab2 = game.getColorLabel("");
        lab2.setPosition(title[1].getRight(), title[1].getY());
        addActor(lab2);

        lab3 = game.getColorLabel("");
        lab3.setPosition(title[2].getRight(), title[2].getY());
        addActor(lab3);

    }

    public void play(final GameData gameData, boolean isExtGoal) {
        // The sound is delayed 0.5 s, the same delay as the slide, so it plays as the panel starts
        // moving.
        addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                game.playSound("boxmove");
            }
        })));
        setPosition(-getWidth(), (game.HEIGHT - getHeight()) / 2 + 35);
        addAction(Actions.sequence(Actions.delay(.5f), Actions.moveTo((game.WIDTH - getWidth()) / 2, getY() + 35, .6f, Interpolation.bounceOut)));
        String fmt = game.getFormatString("lab1", gameData.target);
        lab1.setText(fmt);

        if (!gameData.isFruit) {
            // fruit and labf are created together, so checking fruit alone shows whether labf
            // exists too.
            if (fruit != null) {
                fruit.remove();
                labf.remove();
            }

            fmt = game.getFormatString("lab2", gameData.brickMax);
            lab2.setText(fmt);
            addActor(lab2);
            // The brick icon is created once and then reused; each non-fruit play re-attaches it
            // after any earlier fruit play removed it.
            if (zuankuai == null) {
                zuankuai = game.getImage("brick1");
                zuankuai.setPosition(230, 250);
                zuankuai.setSize(30, 30);
            }
            addActor(zuankuai);

        } else {
            if (zuankuai != null) zuankuai.remove();
            // The first fruit play creates the strip and label; later plays only reset the text to
            // the current level's three fruit targets.
            if (fruit == null) {
                fruit = game.getImage("fruitlabel");
                fruit.setSize(176, 23);
                fruit.setPosition(200, 252);

                labf = game.getColorLabel(game.getFormatString("labf", gameData.fruits[0], gameData.fruits[1], gameData.fruits[2]));
                labf.setFontScale(0.7f);
                labf.setPosition(225, 245);
            }
            labf.setText(game.getFormatString("labf", gameData.fruits[0], gameData.fruits[1], gameData.fruits[2]));
            addActor(labf);

            fmt = game.getInterString("lab22");
            lab2.setText(fmt);
            addActor(fruit);
        }

        String ms = "";
        // Levels of type "move" show the step unit; any other type shows the seconds unit.
        if (gameData.type.equals("move")) ms = "步";
        else ms = "秒";
        // With an extra goal the allowance reads like "20+5" (parameter 20, extParameter 5);
        // otherwise it reads "20+0".
        if (isExtGoal)
            lab3.setText(game.getFormatString("lab3", gameData.parameter + "+" + gameData.extParameter, ms));
        else lab3.setText(game.getFormatString("lab3", gameData.parameter + "+0", ms));
    }

}
