/*
 * Renders an integer as a row of digit images cut from one texture strip, drawn side by side at
 * the current cell size. setCount and setCellSize keep the actor's width equal to the number of
 * characters times the cell width. draw expects the text to hold only the characters 0 to 9.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws a number string using a texture strip of ten digits.
 */

public class DigitDisplay extends Actor {
    private final TextureRegion[] digits;
    private int count;
    private String text;
    private float digitWidth;
    private float digitHeight;

    public DigitDisplay(TextureRegion digitTexture) {
        count = 1;
        text = count + "";

        // Splits the strip into ten equal cells across its width, truncated to whole pixels. For
        // example, a 200-pixel strip gives 20-pixel cells, and row 0 holds the cells in strip
        // order.
        TextureRegion[][] cells = digitTexture.split((int) (digitTexture.getRegionWidth() / 10f), digitTexture.getRegionHeight());
        digits = cells[0];
        digitWidth = digits[0].getRegionWidth();
        digitHeight = digits[0].getRegionHeight();
        setSize(digitWidth, digitHeight);

    }

    /**
     * Sets the size each digit is drawn at.
     */
    public void setCellSize(float width, float height) {
        this.digitWidth = width;
        this.digitHeight = height;
        setSize(digitWidth * text.length(), height);

    }

    public void setCount(int newCount) {
        count = newCount;
        text = count + "";
        setSize(digitWidth * text.length(), digitHeight);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        for (int i = 0; i < text.length(); ++i) {
            // Each character is parsed to its digit, which indexes the cell array. Character i is
            // drawn at x plus i cell widths, so "42" puts cell 4 at x and cell 2 at x +
            // digitWidth.
            batch.draw(digits[Integer.parseInt(text.substring(i, i + 1))], getX() + (digitWidth * i), getY(), digitWidth, digitHeight);
        }
    }
}
