/*
 * Builds a popup panel from a background image with two buy buttons and a close button, and each
 * play call optionally rebuilds two gold-amount images before sliding the panel in from the left.
 * play places the group just off the left edge and vertically centred, waits half a second, then
 * moves it to the horizontal centre with a bouncing ease over 0.6 seconds. The gold images are the
 * only state kept between play calls.
 */
package var3d.net.candy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.ui.GameBase;

public class HP extends Group {

    private final GameBase game;
    public Button buy1, buy2;
    public Button close;
    private final Image bg;
    private Image gold1;
    private Image gold2;

    public HP(GameBase game) {
        this.game = game;
        bg = game.getImage("hpbg");
        addActor(bg);
        // The group takes the background's size, so the button positions computed from getWidth
        // and getHeight below line up with the image edges; this must come before them.
        setSize(bg.getWidth(), bg.getHeight());

        buy1 = game.getButton("buy3", Color.LIGHT_GRAY);
        // Both buy buttons are right-aligned 50 units in from the panel's right edge; y 130 and 35
        // are the upper and lower rows, the same rows play uses for the gold images.
        buy1.setPosition(getWidth() - buy1.getWidth() - 50, 130);
        addActor(buy1);

        buy2 = game.getButton("buy3", Color.LIGHT_GRAY);
        buy2.setPosition(getWidth() - buy2.getWidth() - 50, 35);
        addActor(buy2);

        close = game.getButton("close", Color.LIGHT_GRAY);
        // x is the width minus half the button's width, so half the close button hangs past the
        // right edge, flush with the top.
        close.setPosition(getWidth() - close.getWidth() / 2, getHeight() - close.getHeight());
        addActor(close);
    }

    /**
     * Type 1 removes any gold labels; type 2 replaces them with a new pair. Any other value only
     * replays the slide-in.
     */
    public void play(int type) {
        if (type == 1) {
            if (gold1 != null) {
                gold1.setVisible(false);
                removeActor(gold1);
            }
            if (gold2 != null) {
                gold2.setVisible(false);
                removeActor(gold2);
            }
        } else if (type == 2) {
            // Old images are detached before new ones are fetched, so repeated type 2 calls don't
            // stack copies.
            removeActor(gold1);
            removeActor(gold2);
            gold1 = game.getImage("gold5000");
            gold1.setSize(140, 52);
            gold1.setPosition(110, 130);

            addActor(gold1);

            gold2 = game.getImage("gold11000");
            gold2.setSize(140, 52);
            gold2.setPosition(110, 35);

            addActor(gold2);
        }
        // Starting x also subtracts half the close button's width, so its overhang starts off
        // screen too; for width 400 and close width 60, x is -430.
        setPosition(-getWidth() - close.getWidth() / 2, (game.HEIGHT - getHeight()) / 2);
        // getY is read after setPosition, so the slide keeps the vertical centre just set.
        addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveTo((game.WIDTH - getWidth()) / 2, getY(), 0.6f, Interpolation.bounceOut)));
    }
}
