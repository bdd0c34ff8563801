/*
 * Feeds GameTool level text built with org.json and checks what parseJSONString returns, then has
 * setBoxs and isAdjacent act on a 72-cell board of plain Images. The board is 9 rows of 8 cells,
 * and each cell's place comes only from its name. A second test checks what a malformed level and
 * non-JSON text leave in the returned map.
 */
package var3d.net.candy;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** How the game reads a level file (GameTool over org.json), and the board's adjacency rule. */
public class LevelFileTest {

    private final GameTool tool = new GameTool(null);

    @Test
    public void readsTheEditorsNumbersAsTextAndCellFlagsAsFloats() throws Exception {
        JSONObject boxes = new JSONObject();
        // Keys "0" to "71" with one flag per cell: cell 5 gets 0f and every other cell gets 1f.
        for (int i = 0; i < 72; i++) boxes.put(i + "", i == 5 ? 0f : 1f);
        JSONObject level = new JSONObject().put("type", "time").put("parameter", "100").put("target", "3600")
                .put("fruit", new JSONArray().put(2).put(0).put(1)).put("box", boxes)
                .put("candy", new JSONObject().put("0", new JSONArray().put("brick1").put("star")));
        HashMap<String, Object> map = tool.parseJSONString(level.toString());
        assertEquals("time", map.get("type").toString());
        // The level gave "100" as text, so this passes only if parseJSONString turns that text
        // into an Integer.
        assertEquals(100, map.get("parameter"));
        assertEquals(3600, map.get("target"));
        // The fruit array and the candy object come back as org.json values rather than converted
        // ones.
        assertEquals(2, ((JSONArray) map.get("fruit")).getInt(0));
        assertEquals("star", ((JSONObject) map.get("candy")).getJSONArray("0").getString(1));
        Array<Image> cells = new Array<Image>();
        for (int i = 0; i < 72; i++) cells.add(new Image());
        // setBoxs hides the cell flagged 0 and names each cell after its index.
        tool.setBoxs(cells, map);
        assertFalse(cells.get(5).isVisible());
        assertTrue(cells.get(6).isVisible());
        assertEquals("6", cells.get(6).getName());
    }

    @Test
    public void aBrokenLevelKeepsTheKeysReadBeforeTheFault() {
        // The test expects parameter and candy to be kept and type, which follows the empty candy
        // object, to be lost.
        HashMap<String, Object> map = tool.parseJSONString("{\"parameter\":20,\"candy\":{},\"type\":\"move\"}");
        assertEquals(20, map.get("parameter"));
        assertTrue(map.containsKey("candy"));
        assertFalse(map.containsKey("target"));
        assertFalse(map.containsKey("type"));
        assertTrue(tool.parseJSONString("not a level").isEmpty());
    }

    @Test
    public void cellsAreAdjacentOnlyAcrossOneSideInTheSameRowOrColumn() {
        // With 8 cells per row, 0–1 share a row and 0–8 share a column; 7–8 differ by one but 8
        // starts the next row, and 0–9 is diagonal.
        assertTrue(tool.isAdjacent(cell(0), cell(1)));
        assertTrue(tool.isAdjacent(cell(0), cell(8)));
        assertFalse(tool.isAdjacent(cell(7), cell(8)));
        assertFalse(tool.isAdjacent(cell(0), cell(9)));
        assertFalse(tool.isAdjacent(cell(0), cell(2)));
    }

    private static Image cell(int index) {
        Image image = new Image();
        image.setName(index + "");
        return image;
    }
}
