/*
 * Runs the real game under Robolectric through AndroidHost and checks the rules it rests on.
 * getVaule keys its return type on the default's type, and puts land in the "var3d.net.candy"
 * preferences. Config keeps lives between 0 and 10 and stores them there. autoCreateEdge draws a
 * frame around the visible cells, with inner corners around a hidden one. The frame test must
 * first open scene 1 and let frames run before it can read the stage's gameTool and allBoxs
 * fields.
 */
package var3d.net.candy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.brimetra.g7.mi.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.GameBase;

import static com.brimetra.g7.mi.AndroidHost.field;
import static com.brimetra.g7.mi.AndroidHost.frames;
import static com.brimetra.g7.mi.AndroidHost.stage;
import static com.brimetra.g7.mi.AndroidHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Rules the jobs rest on, in the running game: stored values, lives and the board's frame. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void storedValuesKeepTheTypeOfTheirDefault() throws Exception {
        GameBase game = AndroidHost.start();
        game.putVaule("i", 7);
        game.putVaule("l", 1234567890123L);
        game.putVaule("f", 0.5f);
        game.putVaule("b", true);
        game.putVaule("s", "move");
        game.putVaule("d", 2.5);
        game.flush();
        assertEquals(7, game.getVaule("i", 0));
        assertEquals(1234567890123L, game.getVaule("l", 0L));
        assertEquals(0.5f, game.getVaule("f", 0f));
        assertEquals(true, game.getVaule("b", false));
        assertEquals("move", game.getVaule("s", ""));
        assertEquals(3, game.getVaule("missing", 3));
        assertNull(game.getVaule("d", 0.0));
        assertEquals(false, Gdx.app.getPreferences("var3d.net.candy").contains("d"));
    }

    @Test
    public void livesStayBetweenNoneAndTenAndAreStored() throws Exception {
        GameBase game = AndroidHost.start();
        Preferences save = Gdx.app.getPreferences("var3d.net.candy");
        Config.setLife(2);
        // 2 + 20 = 22 is capped at LIFE_MAX_TIME, which the stored "lifevalue" shows is 10.
        Config.addLife(20, game);
        assertEquals(Config.LIFE_MAX_TIME, Config.getLife());
        assertEquals(10, save.getInteger("lifevalue"));
        Config.setLife(0);
        // Taking a life at 0 leaves 0, not -1, both in Config and in storage.
        Config.subLife(game);
        assertEquals(0, Config.getLife());
        assertEquals(0, save.getInteger("lifevalue"));
        // The life timer is stored as a long under "lifetimevalue".
        Config.setLifeTime(42L, game);
        assertEquals(42L, save.getLong("lifetimevalue"));
    }

    @Test
    public void theBoardFrameFollowsTheCellsAndTheirHoles() throws Exception {
        AndroidHost.start();
        AndroidHost.toScene1();
        // Taps the first of the stage's boxs, then 30 frames let scene 1 settle before its fields
        // are read.
        tap(AndroidHost.<Array<Image>>field(stage(), "boxs").get(0));
        frames(30);
        GameTool tool = field(stage(), "gameTool");
        Array<Image> cells = field(stage(), "allBoxs");
        for (Image cell : cells) cell.setVisible(true);
        // Cell 27 is row 3, column 3 with 8 cells per row; with 58 px cells starting at x 8 and
        // top y 540, its corner is at (182, 366).
        cells.get(27).setVisible(false);
        Array<Image> frame = tool.autoCreateEdge(cells);
        // the top-left cell gets its corner, moved 6 px out to the left
        assertEquals("frameleftup", picture(frame.first()));
        // 2 = 8 − 6, the first cell's x moved 6 px left.
        assertEquals(2f, frame.first().getX(), 0);
        assertEquals(540f, frame.first().getY(), 0);
        // a hole inside the board gets the four inner corners
        int inner = 0;
        // Counts "ding1" pieces in the 10 px square just left of and below the hole's corner
        // (172–182, 356–366).
        for (Image piece : frame) if (piece.getX() >= 8 + 3 * 58 - 10 && piece.getY() >= 540 - 3 * 58 - 10
                && piece.getX() <= 8 + 3 * 58 && piece.getY() <= 540 - 3 * 58 && picture(piece).endsWith("ding1")) inner++;
        assertEquals(4, inner);
    }

    /**
     * Returns the first of five names whose region uses the same Texture object as the image, or
     * "" if none does.
     */
    private static String picture(Image image) {
        Texture texture = ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture();
        for (String name : new String[]{"frameleftup", "frameleftupding1", "framerightupding1", "frameleftdownding1", "framerightdownding1"}) {
            GameBase game = (GameBase) Gdx.app.getApplicationListener();
            if (game.getTextureRegion(name).getTexture() == texture) return name;
        }
        return "";
    }
}
