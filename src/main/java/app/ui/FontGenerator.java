/*
 * Builds a BitmapFont of one pixel size from a font file through FreeType. The first constructor
 * call opens the file into a static generator, and every later instance reuses it. appendText asks
 * the font for each character's glyph, so incremental mode draws those glyphs before they are
 * first used.
 */
package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

/**
 * 字体产生器：用 FreeType 从 assets 里的字体文件生成一个大小的 BitmapFont。
 * 字形按需生成(incremental)，appendText 预先生成要用到的文字。
 */
public class FontGenerator {

    private static FreeTypeFontGenerator generator; // 所有大小共用一个字体文件
    public final BitmapFont font;

    public FontGenerator(int size, boolean flip) {
        if (generator == null) {
            generator = new FreeTypeFontGenerator(Gdx.files.internal("font/wqy-microhei.ttc"));
        }
        FreeTypeFontParameter parameter = new FreeTypeFontParameter();
        parameter.size = size;
        parameter.flip = flip;
        parameter.incremental = true;
        font = generator.generateFont(parameter);
    }

    /** 添加字例 */
    public void appendText(String text) {
        BitmapFont.BitmapFontData data = font.getData();
        for (int i = 0; i < text.length(); i++) {
            // Called only for its side effect: the lookup makes the incremental font render the
            // glyph, and the returned glyph is dropped.
            data.getGlyph(text.charAt(i));
        }
    }
}
