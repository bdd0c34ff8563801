/*
 * Draws a horizontal progress bar with three star markers at x 45, 90 and 135, and turns the
 * accumulated progress into a star count. The inner Hp actor holds the running total in wi and
 * draws the texture region clipped to a width derived from it. refush adds to the total, reStart
 * clears it, and getStarNum compares the raw total against multiples of 45.
 */
package var3d.net.candy;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import app.ui.GameBase;

public class GroupStars extends Group {

    private final Hp hp;
    private final GameBase game;

    public GroupStars(GameBase game) {
        this.game = game;
        addActor(game.getImage("prog1"));

        hp = new Hp();
        hp.setPosition(2, 2);
        addActor(hp);

        for (int i = 1; i < 4; i++) {
            Image star = game.getImage("prog3");
            star.setHeight(18);
            star.setPosition(i * 45, -3);
            addActor(star);
            Image starIcon = game.getImage("astar1");
            starIcon.setPosition(star.getX(Align.center) - starIcon.getWidth() / 2, -starIcon.getHeight());
            addActor(starIcon);
        }
    }

    public int getStarNum() {
        // Checks from the top down and returns the first threshold passed. wi = 100 fails at 180
        // and 135 and passes 90, giving 2; totals above 180 give 4.
        for (int i = 4; i > 0; i--) if (hp.wi > i * 45) return i;
        return 0;
    }

    public void reStart() {
        hp.reStart();
    }

    public void refush(float value) {
        hp.refush(value);
    }

    public class Hp extends Actor {
        TextureRegion reg;
        float wi = 0;

        public Hp() {
            reg = game.getTextureRegion("progmove");
            // The region starts at width 0, so the bar is empty until refush adds progress.
            reg.setRegionWidth(0);
            setSize(reg.getRegionWidth(), reg.getRegionHeight());
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            batch.draw(reg, getX(), getY());
        }

        public void reStart() {
            wi = 0;
            reg.setRegionWidth(0);
        }

        public void refush(float value) {
            wi += value;
            // The drawn width is wi / 148 × 100, truncated and capped at 148. For example, wi =
            // 100 draws 67 units, and any wi of about 219 or more draws the full 148.
            int w = (int) (wi / 148 * 100);
            w = w > 148 ? 148 : w;
            reg.setRegionWidth(w);
        }
    }

}
