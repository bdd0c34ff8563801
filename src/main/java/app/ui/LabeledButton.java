/*
 * Wraps an OutlinedLabel as a child of a Button built from one drawable, and lets callers recolor
 * the label.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A button carrying an outlined label whose color can be changed.
 */

public class LabeledButton extends Button {
    private final OutlinedLabel label;

    public LabeledButton(Drawable drawable, OutlinedLabel label) {
        super(drawable);
        this.label = label;

        // Centers horizontally using the sizes at construction time. Vertically, the label sits
        // half its height above the button's center.
        label.setPosition(getWidth() / 2 - label.getPrefWidth() / 2, getHeight() / 2 + label.getPrefHeight() / 2);
        addActor(label);
    }

    public void setLabelColor(Color color) {
        this.label.setColor(color);
    }
}
