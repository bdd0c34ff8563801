/*
 * Runs the real game under Robolectric through AndroidHost.start and checks the UI helpers on it.
 * The first test checks label widths after scaling, including colour markup and outlines, and that
 * drawing leaves the caller's outline colour alone. The second checks how the image and button
 * helpers and getAngle use their arguments. The last switches stages without a transition and
 * checks what fails when a stage cannot be built.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.brimetra.g7.mi.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import var3d.net.candy.StageMenu;

import static com.brimetra.g7.mi.AndroidHost.frames;
import static com.brimetra.g7.mi.AndroidHost.stage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The UI kit's labels, pictures and stage switches, in the running game. */
@RunWith(RobolectricTestRunner.class)
public class UiKitTest {

    @Test
    public void scaledLabelsAreAsWideAsTheirScaledText() throws Exception {
        GameBase game = AndroidHost.start();
        // Width of "AB" at scale 1 in the game font, the reference for both labels.
        float text = new GlyphLayout(game.getFont(), "AB").width;

        // The "#ffffff" colour prefix must not count toward width. Only "AB" is measured, so at
        // half scale the width is text * 0.5.
        ColorMarkupLabel marked = game.getColorLabel("#ffffffAB");
        marked.setFontScale(0.5f);
        // The tolerance of 0.01 absorbs float rounding in the scaled layout.
        assertEquals(text * 0.5f, marked.getWidth(), 0.01f);

        Color outline = new Color(Color.RED);
        OutlinedLabel outlined = game.getStrokeLabel("x", Color.WHITE, outline, 1);
        outlined.setFontScale(2);
        // The text is set after the scale, so the new width must already use the scale of 2.
        outlined.setText("AB");
        assertEquals(text * 2, outlined.getWidth(), 0.01f);

        Batch batch = stage().getBatch();
        batch.begin();
        // Drawing at parent alpha 0.5 would change the outline's alpha if the label wrote into the
        // passed Color. The assertion below checks that alpha is still 1.
        outlined.draw(batch, 0.5f);
        batch.end();
        assertEquals("the caller's outline colour is left as it was", 1, outline.a, 0);
    }

    @Test
    public void pictureHelpersUseTheirArgumentsAsNamed() throws Exception {
        GameBase game = AndroidHost.start();
        // Arguments are x, y and alpha. The assertions expect position (30, 40) and a white tint
        // with alpha 0.5.
        Image point = game.getPointImage(30, 40, 0.5f);
        assertEquals(30, point.getX(), 0);
        assertEquals(40, point.getY(), 0);
        assertEquals(new Color(1, 1, 1, 0.5f), point.getColor());

        Button red = game.getPlayButton(20, Color.RED, Color.WHITE);
        Button blue = game.getPlayButton(20, Color.BLUE, Color.WHITE);
        // Buttons that differ only in colour must get different textures, so their textures are
        // not shared between colours.
        assertNotSame(((TextureRegionDrawable) red.getStyle().up).getRegion().getTexture(),
                ((TextureRegionDrawable) blue.getStyle().up).getRegion().getTexture());

        // pointing right and pointing up, a quarter turn apart
        assertEquals(90, game.getAngle(0, 0, 10, 0), 0.1f);
        // For these helpers, (10, 0) from the origin gives 90 degrees and (0, 10) gives 180.
        assertEquals(180, game.getAngle(0, 0, 0, 10), 0.1f);
    }

    @Test
    public void aStageShownWithoutATransitionTakesInputAndOneThatCantBeBuiltFails() throws Exception {
        GameBase game = AndroidHost.start();
        // frames(2) renders two frames so the stage switch is finished before the check.
        game.setStage(StageMenu.class, 1);
        frames(2);
        // stage() returns the last BaseStage in the input multiplexer, so this checks that the
        // menu now takes input.
        assertTrue(stage() instanceof StageMenu);

        // Asking for the base class itself must throw GdxRuntimeException instead of returning a
        // stage.
        assertThrows(GdxRuntimeException.class, () -> game.getStage(BaseStage.class));
    }
}
