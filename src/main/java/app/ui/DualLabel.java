/*
 * Shows a pair of texts through two white Labels scaled to 0.6. The texts are only stored until
 * draw, which places each label at a fixed offset from this actor, sets its text and draws it.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Draws two small labels at fixed offsets from this actor's position.
 */

public class DualLabel extends Actor {
    private final Label topLabel;
    private final Label bottomLabel;
    private String topText;
    private String bottomText;

    public DualLabel(GameBase game) {
        topLabel = game.getLabel("0", Color.WHITE);
        topLabel.setFontScale(0.6f);
        bottomLabel = game.getLabel("0", Color.WHITE);
        bottomLabel.setFontScale(0.6f);
        // Both texts start empty, so nothing shows until setTexts is called.
        setTexts("", "");
    }

    public void setTexts(String top, String bottom) {
        topText = top;
        bottomText = bottom;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Top sits at (-20, -15) and bottom at (-61, -13) from this actor. Position and text are
        // reapplied each frame, so moving the actor moves both labels.
        topLabel.setPosition(getX() - 20, getY() - 15);
        topLabel.setText(topText);
        topLabel.draw(batch, parentAlpha);
        bottomLabel.setPosition(getX() - 61, getY() - 13);
        bottomLabel.setText(bottomText);
        bottomLabel.draw(batch, parentAlpha);
    }
}
