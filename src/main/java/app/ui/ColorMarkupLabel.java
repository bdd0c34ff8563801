/*
 * Label that draws text written as "#RRGGBB" runs, each in its own colour. layoutText splits the
 * text into lines and then into '#' segments, and keeps only segments that begin with six hex
 * digits, each stored with its colour and offset. It runs again after every setText and
 * setFontScale. draw replays the stored segments with the shared font temporarily scaled to this
 * label's font scale, and the preferred size reports the laid-out size.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import java.util.regex.Pattern;

public class ColorMarkupLabel extends Label {
    private final Array<Array<LabelSegment>> lines = new Array<Array<LabelSegment>>();
    private final BitmapFont font;

    public ColorMarkupLabel(CharSequence text, LabelStyle style) {
        super(text, style);
        font = style.font;
        setStyle(style);
        layoutText(text.toString());
    }

    private void layoutText(String text) {
        lines.clear();
        new GlyphLayout(font, text);
        // Baseline of the first line; each later line moves down by the font's line height.
        float y = -font.getDescent() + font.getXHeight();
        String[] lineStrings = text.split("\n");
        float maxSegmentWidth = 0;
        for (int i = 0, n = lineStrings.length; i < n; i++) {
            String[] segmentStrings = lineStrings[i].split("#");
            Array<LabelSegment> line = new Array<LabelSegment>();
            float x = 0;
            // Starts at index 1, so text before the first '#' is dropped. Example:
            // "ab#FF0000red#00FF00go" gives "red" in red at x 0 and "go" in green at x equal to
            // the scaled width of "red"; a segment without a hex prefix is skipped and does not
            // advance x.
            for (int ii = 1; ii < segmentStrings.length; ii++) {
                //逐行提取字符串中标记的颜色及文字
                String colorCode = segmentStrings[ii].length() >= 6
                        ? segmentStrings[ii].substring(0, 6) : "";
                if (isHexColor(colorCode)) {
                    // Color.valueOf reads RRGGBBAA, so appending "FF" makes each run fully opaque.
                    Color color = Color.valueOf(colorCode + "FF");

                    LabelSegment segment =
                            new LabelSegment(segmentStrings[ii].substring(6), color, x, y);

                    x += new GlyphLayout(font, segmentStrings[ii].substring(6)).width *
                            getFontScaleY();
                    line.add(segment);
                }
            }
            if (x > maxSegmentWidth) {
                maxSegmentWidth = x;
            }
            lines.add(line);
            y -= font.getLineHeight();
        }
        // x already includes the scale, so the widest line is the width.
        setWidth(maxSegmentWidth);
        setHeight(-y * getFontScaleY());
    }

    /**
     * Matches exactly six hex digits in either case, so a short or empty code fails.
     */
    public boolean isHexColor(String colorString) {
        if (Pattern.matches("[a-f0-9A-F]{6}", colorString)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * One coloured run of text, positioned relative to the label's bottom-left corner.
     */
    public class LabelSegment {
        String text;
        Color color;
        float x;
        float y;

        public LabelSegment(String text, Color color, float x, float y) {
            this.text = text;
            this.color = color;
            this.x = x;
            this.y = y;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float fontScaleY = font.getScaleY();
        // The font comes from the style and may be shared, so its scale is set for this draw and
        // restored afterwards.
        font.getData().setScale(getFontScaleY());
        for (int i = lines.size - 1; i > -1; i--) {
            Array<LabelSegment> line = lines.get(i);
            for (LabelSegment s : line) {
                //逐段获取颜色
                font.setColor(s.color);
                font.draw(batch, s.text, getX() + s.x, getY() + s.y);
            }
        }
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
    public void setFontScale(float fontScale) {
        super.setFontScale(fontScale);
        new GlyphLayout(font, getText());
        layoutText(getText().toString());
    }

    @Override
    public void setText(CharSequence newText) {
        super.setText(newText);
        layoutText(newText.toString());
    }
}
