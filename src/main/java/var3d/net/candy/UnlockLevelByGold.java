/*
 * Builds a level-unlock panel for gold purchases from the unlock1 image. It places three buy
 * buttons stacked down the right side and a close button at the top corner, then slides the panel
 * in when play is called.
 */
package var3d.net.candy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.ui.GameBase;

public class UnlockLevelByGold extends Group {
    private final Image bg;
    public Button buy1;
    public Button buy2;
    public Button buy3;
    public Button close;
    private final GameBase game;

    public UnlockLevelByGold(GameBase game) {
        this.game = game;
        bg = game.getImage("unlock1");
        this.addActor(bg);
        // The group takes the image's size before the buttons are placed, since their x and y are
        // derived from it.
        this.setSize(bg.getWidth(), bg.getHeight());
        buy1 = game.getButton("buy3", Color.DARK_GRAY);
        // Each buy button is 15 px in from the right edge, with rows at y 300, 170 and 45 from the
        // bottom.
        buy1.setPosition(this.getWidth() - buy1.getWidth() - 15, 300);
        this.addActor(buy1);
        buy2 = game.getButton("buy3", Color.DARK_GRAY);
        buy2.setPosition(this.getWidth() - buy2.getWidth() - 15, 170);
        this.addActor(buy2);
        buy3 = game.getButton("buy3", Color.DARK_GRAY);
        buy3.setPosition(this.getWidth() - buy3.getWidth() - 15, 45);
        this.addActor(buy3);
        close = game.getButton("close", Color.DARK_GRAY);
        // The close button sits at the top, with one third of its width hanging past the right
        // edge.
        close.setPosition(this.getWidth() - close.getWidth() * 2 / 3, this.getHeight() - close.getHeight());
        this.addActor(close);
    }

    public void play() {
        // Offsetting by half the close width keeps even the overhanging button off-screen at the
        // start. moveTo reads getY() after setPosition, so only x changes during the 0.6 s bounce
        // that follows the 0.5 s delay.
        this.setPosition(-getWidth() - close.getWidth() / 2, (game.HEIGHT - getHeight()) / 2);
        this.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveTo((game.WIDTH - getWidth()) / 2, getY(), 0.6f, Interpolation.bounceOut)));
    }
}
