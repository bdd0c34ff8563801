/*
 * A stage covered by one full-size black image, with touch input disabled on its root. Its drawing
 * can be switched off with setDrawEnabled, and its overridden lifecycle methods do nothing.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class OverlayScreen extends BaseStage {

    private final Image background;
    private boolean drawEnabled = true;

    public OverlayScreen(GameBase game) {
        super(game);
        // Sized to the game's WIDTH and HEIGHT so the image covers the whole stage area.
        background = game.getRectImage(game.WIDTH, game.HEIGHT, Color.BLACK);
        addActor(background);
        // Disabling touch on the root stops the stage and all of its actors from receiving input.
        getRoot().setTouchable(Touchable.disabled);
    }

    public void resetBackground() {
        // Swaps in the full texture drawable and resets the tint to white, so the texture shows
        // uncolored.
        background.setDrawable(game.getFullTextureRegionDrawable());
        background.setColor(Color.WHITE);
    }

    public void setDrawEnabled(boolean enabled) {
        this.drawEnabled = enabled;
    }

    @Override
    public void draw() {
        if (drawEnabled) {
            super.draw();
        }
    }

    @Override
    public void back() {
    }

    @Override
    public void changing(float fadeTime, float currentTime) {
    }

    @Override
    public void init() {
    }

    @Override
    public void reStart() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }
}
