/*
 * Builds the level-complete panel once and refreshes it on each call to play. The constructor
 * places the background, title, next/menu/retry buttons, score and high-score labels, and three
 * hidden star images; the buttons are public so their handlers can be attached outside this class.
 * play fills the panel from the finished level's GameData and slides it in from the left. It also
 * writes the level's best score and stars, opens the next level, and flushes the stored values.
 */
package var3d.net.candy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.ui.GameBase;

public class GroupCompleted extends Group {
    private final Image[] stars;
    public Button retry;
    public Button menu;
    public Button next;
    private final Label title;
    private final GameBase game;
    private final Label scoreLabel;
    private final Label highScoreLabel;

    public GroupCompleted(StageGame stage) {
        this.game = stage.game;
        Image bg = game.getImage("bgcompleted");
        addActor(bg);
        // The group takes the background's size, so later placement and the slide-in target are
        // computed from these dimensions.
        setSize(bg.getWidth(), bg.getHeight());

        title = game.getLabel("");
        title.setColor(Color.valueOf("542303FF"));
        title.setPosition(195, 415);
        addActor(title);

        next = game.getButton("next", Color.LIGHT_GRAY);
        next.setPosition(getWidth() / 2 - next.getWidth() / 2 + 5, 70);
        addActor(next);
        

        menu = game.getButton("menu", Color.LIGHT_GRAY);
        menu.setSize(112.200005f, 55);
        menu.setPosition(25, 30);
        addActor(menu);

        retry = game.getButton("retry", Color.LIGHT_GRAY);
        retry.setSize(menu.getWidth(), menu.getHeight());
        retry.setPosition(272, menu.getY());
        addActor(retry);


        scoreLabel = game.getLabel("1000");
        // Labels are centred on a fixed x by subtracting half their preferred width; play repeats
        // this after changing the text, because the width changes with the digit count.
        scoreLabel.setPosition(320 - scoreLabel.getPrefWidth() / 2, 220);
        addActor(scoreLabel);

        highScoreLabel = game.getLabel("1000");
        highScoreLabel.setPosition(140 - highScoreLabel.getPrefWidth() / 2, 220);
        addActor(highScoreLabel);

        stars = new Image[3];
        stars[0] = game.getImage("starbig1");
        stars[0].setPosition(22, 112);
        addActor(stars[0]);
        stars[0].setVisible(false);
        // Each star is nudged 5 units left of its nominal spot and stays hidden until play decides
        // how many to show.
        stars[0].moveBy(-5, 0);

        stars[1] = game.getImage("starbig");
        stars[1].setPosition(162, 140);
        addActor(stars[1]);
        stars[1].setVisible(false);
        stars[1].moveBy(-5, 0);

        stars[2] = game.getImage("starbig3");
        stars[2].setPosition(301, 112);
        addActor(stars[2]);
        stars[2].setVisible(false);
        stars[2].moveBy(-5, 0);
    }

    public void play(GameData gv, int starNum) {
        game.playSound("success1");
        
        title.setText(gv.scene + "-" + gv.level);
        next.setVisible(gv.scene != 3 || gv.level != 48);
        // The panel starts just off the left edge. After a 0.5 s delay it bounces over 0.6 s to
        // the horizontal centre, ending 20 units above its starting height.
        setPosition(-getWidth(), (game.HEIGHT - getHeight()) / 2 + 20);
        addAction(Actions.sequence(Actions.delay(.5f),
                Actions.moveTo((game.WIDTH - getWidth()) / 2, getY() + 20, .6f, Interpolation.bounceOut)));

        // The panel is reused, so each star is shown or hidden for this play.
        for (int i = 0; i < stars.length; i++) stars[i].setVisible(i < starNum);

        scoreLabel.setText(gv.score + "");
        scoreLabel.setPosition(320 - scoreLabel.getPrefWidth() / 2, 220);

        // Shows the larger of the new score and the stored best, so a new record appears at once
        // even though it is saved only below.
        highScoreLabel.setText((gv.score < gv.highScore ? gv.highScore : gv.score) + "");
        highScoreLabel.setPosition(140 - highScoreLabel.getPrefWidth() / 2, 220);

        // Keys combine scene and level, so scene 2 level 5 uses "highScore2_5"; the star key is
        // replaced only when this run earns more stars.
        if (gv.score > gv.highScore) game.putVaule("highScore" + gv.scene + "_" + gv.level, gv.score);
        Integer highStar = (Integer) game.getVaule("highStar" + gv.scene + "_" + gv.level, 0);
        if (starNum > highStar) game.putVaule("highStar" + gv.scene + "_" + gv.level, starNum);

        String next = gv.scene + "_" + (gv.level + 1);
        // Level 48 is treated as the last level of a scene. Finishing scene 1 level 48 targets
        // "2_1" and stores "scene2" as true.
        if (gv.level == 48) {
            next = (gv.scene + 1) + "_1";
            game.putVaule("scene" + (gv.scene + 1), true);
        }
        // The next level gets a highStar entry of 0 only when none exists (read default -1), so an
        // existing star record is kept.
        if ((Integer) game.getVaule("highStar" + next, -1) == -1) game.putVaule("highStar" + next, 0);

        game.flush();
    }
}
