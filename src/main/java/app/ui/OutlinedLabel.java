/*
 * Draws a label's text with an outline. The text is first drawn eight times in the outline color,
 * shifted by outlineWidth in eight directions, then once in the label's color on top. Width and
 * height come from a GlyphLayout of the text, remeasured on setText and setFontScale. They are
 * returned as the preferred size, so layouts use the measured text.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Draws a label with outline;
 * wrapping is not supported for now, use newlines wisely
 */

public class OutlinedLabel extends Label
{
    /**
     * Paired by index: four diagonal unit offsets, then left and right, then up and down.
     */
    private final float[] offsetX = {1, 1, -1, -1, 1, -1, 0, 0};
    private final float[] offsetY = {1, -1, 1, -1, 0, 0, 1, -1};
    BitmapFont font;
    GlyphLayout bounds;
    private float outlineWidth = 1;
    /**
     * With the two-argument constructor the outline is black and one unit wide.
     */
    private Color outlineColor = Color.BLACK.cpy();

    public OutlinedLabel(CharSequence text, LabelStyle style) {
        super(text, style);
        font = style.font;
        setStyle(style);
        bounds = new GlyphLayout(font, text);
        setWidth(bounds.width);
        setHeight(bounds.height);
    }

    public OutlinedLabel(CharSequence text, LabelStyle style, float outlineWidth, Color outlineColor) {
        this(text, style);
        font = style.font;
        this.outlineWidth = outlineWidth;
        // A copy, because draw sets its alpha.
        this.outlineColor = outlineColor.cpy();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Draw outline
        outlineColor.a = getColor().a * parentAlpha;
        // The font's own scale is saved here and restored at the end. In between it is set from
        // this label's Y font scale, which applies to both axes.
        float fontScaleY = font.getScaleY();
        font.setColor(outlineColor);
        font.getData().setScale(getFontScaleY());
        for (int i = 0; i < offsetX.length; ++i) {
            // Every copy is also raised by outlineWidth, the same lift the main text gets.
            font.draw(batch, getText(), getX() + (offsetX[i] * outlineWidth), getY() + (offsetY[i] * outlineWidth) + outlineWidth);
        }
        // Outline and text alpha are both the label alpha times parentAlpha, so fades act on the
        // whole label.
        font.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);

        // Draw text.
        font.draw(batch, getText(), getX(), getY() + outlineWidth);
        font.getData().setScale(fontScaleY);
    }

    @Override
    public float getPrefHeight() {
        return getHeight();
    }

    @Override
    public float getPrefWidth() {
        return getWidth();
    }

    @Override
    public void setFontScale(float scale) {
        super.setFontScale(scale);
        // The layout is measured at the font's current scale and then multiplied by the label
        // scale, e.g. 100 wide at 0.6 gives width 60.
        bounds = new GlyphLayout(font, getText());
        setWidth(bounds.width * getFontScaleX());
        setHeight(bounds.height * getFontScaleY());
    }

    @Override
    public void setText(CharSequence newText) {
        super.setText(newText);
        bounds = new GlyphLayout(font, newText);
        // Only the width is remeasured here; the height keeps its earlier value.
        setWidth(bounds.width * getFontScaleX());
    }
}
