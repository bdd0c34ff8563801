/*
 * Plays the Android build under Robolectric through AndroidHost, going from a stored save to the
 * title, the menu, the scene 1 level select and a level. It then checks what taps and swipes
 * change in the preferences and in stage fields. start, menu, scene1 and play each build on the
 * one before and take a save as key and value pairs, and frames(n) lets panels and scene changes
 * finish between steps. New candies are random, so findSwap and lines read the colours on the
 * 8-wide, 9-high board of 72 cells to pick a swap, and settle waits until GameTool.isCanTouch lets
 * the board take a swap again.
 */
package var3d.net.candy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.brimetra.g7.mi.AndroidHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.brimetra.g7.mi.AndroidHost.field;
import static com.brimetra.g7.mi.AndroidHost.find;
import static com.brimetra.g7.mi.AndroidHost.frames;
import static com.brimetra.g7.mi.AndroidHost.stage;
import static com.brimetra.g7.mi.AndroidHost.swipe;
import static com.brimetra.g7.mi.AndroidHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The game's jobs: a user plays through the real AndroidLauncher, Game and stages. The
 * board's new candies are random, so every assertion holds whatever colours fall; swaps are found
 * by reading the board the player sees.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

    /** The game's own store, as AndroidLauncher and GameBase open it. */
    private Preferences prefs;

    // ---- title ----

    @Test
    public void titlePlaysToTheMenuStoresTheTogglesAndOpensTheShop() throws Exception {
        // The save stores sound off, so the sound box must start unchecked.
        StageHead head = start("isSound", false);
        CheckBox music = field(head, "music"), sound = field(head, "sound");
        assertFalse("stored sound setting shown", sound.isChecked());

        // Each tap toggles a box and stores it: music goes from its default of on to off, and
        // sound goes on.
        tap(music);
        tap(sound);
        assertFalse(prefs.getBoolean("isMusic", true));
        assertTrue(prefs.getBoolean("isSound", false));

        Shop shop = field(head, "shopGroup");
        tap(find(head.getRoot(), "shopguang"));
        // "shopguang" adds the shop group to the root, and its play button removes it again.
        assertSame(head.getRoot(), shop.getParent());
        tap(shop.play);
        assertNull(shop.getParent());

        tap(find(head.getRoot(), "play"));
        frames(30);
        assertTrue(stage() instanceof StageMenu);
    }

    // ---- menu and level select ----

    @Test
    public void sceneOneOpensItsLevelsAsStored() throws Exception {
        // A stored highStar1_2 of 3 opens level 2 with 3 stars; level 1 is open, and level 3,
        // which has no entry, stays locked.
        StageSelect select = scene1("highStar1_2", 3);
        assertTrue(box(select, 1).isUnlock());
        assertEquals(3, box(select, 2).evaluation);
        assertFalse(box(select, 3).isUnlock());
    }

    @Test
    public void aLockedLevelOpensTheUnlockPanelsAndGoldOpensTheSceneInPlace() throws Exception {
        StageSelect select = scene1("gold", 6000);
        // The actor count is kept to show the select screen is refreshed in place rather than
        // rebuilt.
        int actors = select.getActors().size;
        UnlockLevel unlock = field(select, "unlockLevelGroup");
        UnlockLevelByGold byGold = field(select, "unlockLevelGroupByGold");

        tap(box(select, 2));
        frames(40);
        assertNotNull(unlock.getParent());
        // Closing the first unlock panel moves on to the gold offer.
        tap(unlock.close);
        frames(40);
        assertNull(unlock.getParent());
        assertNotNull(byGold.getParent());

        tap(byGold.buy1); // 5000: scene 1's levels
        // 6000 - 5000 leaves 1000 gold.
        assertEquals(1000, prefs.getInteger("gold"));
        assertTrue(box(select, 2).isUnlock());
        assertEquals("the same screen, refreshed", actors, select.getActors().size);
    }

    @Test
    public void goldUnlocksAScenePackOnlyWhenItCovers() throws Exception {
        StageMenu menu = menu("gold", 15000);
        UnlockLevel unlock = field(menu, "unlockLevelGroup");
        UnlockLevelByGold byGold = field(menu, "unlockLevelGroupByGold");

        goldUnlock(menu.fang3, unlock, byGold, byGold.buy3); // 23000
        // 15000 gold does not cover scene 3's 23000, so gold and the scene3 flag are unchanged.
        assertEquals(15000, prefs.getInteger("gold"));
        assertFalse(prefs.getBoolean("scene3", false));

        goldUnlock(menu.fang2, unlock, byGold, byGold.buy2); // 11000
        // 15000 - 11000 leaves 4000; scene 2's level 48 then has a stored entry of 0, where the
        // default of -1 would show a missing one.
        assertEquals(4000, prefs.getInteger("gold"));
        assertEquals(0, prefs.getInteger("highStar2_48", -1));
        tap(menu.fang2);
        frames(30);
        assertTrue(stage() instanceof StageSelect);
        assertTrue(box((StageSelect) stage(), 48).isUnlock());
    }

    // ---- lives ----

    @Test
    public void enteringALevelSpendsALife() throws Exception {
        tap(box(scene1(), 1));
        frames(30);
        assertTrue(stage() instanceof StageGame);
        // Entering spends one life, leaving 4 in lifevalue.
        assertEquals(4, prefs.getInteger("lifevalue"));
    }

    @Test
    public void withNoLivesTheLifeShopOpensAndGoldBuysLives() throws Exception {
        // With no lives and a timer set to now, none come back, and 6000 gold pays for the 5000
        // offer.
        StageSelect select = scene1("lifevalue", 0, "lifetimevalue", System.currentTimeMillis(), "gold", 6000);
        tap(box(select, 1));
        frames(40);
        HP shop = field(select, "hpGroup");
        // The level is not entered, so the select stage stays current.
        assertSame(select, stage());
        assertNotNull(shop.getParent());

        tap(shop.close); // from the paid offer to the gold one
        frames(40);
        tap(shop.buy1);
        // buy1 refills lives to 5 and takes 5000 of the 6000 gold, then closes the life shop.
        assertEquals(5, prefs.getInteger("lifevalue"));
        assertEquals(1000, prefs.getInteger("gold"));
        assertNull(shop.getParent());
    }

    // ---- playing ----

    @Test
    public void aLevelLoadsItsMap() throws Exception {
        tap(box(scene1(), 1));
        frames(30);
        StageGame game = (StageGame) stage();
        JSONObject map = new JSONObject(Gdx.files.internal("scene1/map1.txt").readString());
        Array<Image> boxes = field(game, "allBoxs");
        HashMap<String, Array<Image>> cells = field(game, "allCandys");
        int bricks = 0;
        for (int i = 0; i < 72; i++) {
            // A box entry of 1 makes the cell visible. Each stored piece must match the cell's
            // stack in order, and "star" stands for any of candy0 to candy4, since those fall at
            // random.
            assertEquals("cell " + i, map.getJSONObject("box").getInt(i + "") == 1, boxes.get(i).isVisible());
            JSONArray pieces = map.getJSONObject("candy").optJSONArray(i + "");
            if (pieces == null) continue;
            assertEquals("cell " + i, pieces.length(), cells.get(i + "").size);
            for (int p = 0; p < pieces.length(); p++) {
                String tag = cells.get(i + "").get(p).getUserObject().toString();
                String expected = pieces.getString(p).equals("star") ? "candy[0-4]" : pieces.getString(p);
                assertTrue("cell " + i + ": " + tag, tag.matches(expected));
                if (tag.equals("brick1")) bricks++;
            }
        }
        assertEquals(map.getInt("parameter"), game.labelparams);
        assertEquals(map.getInt("target"), game.gameData.target);
        // Level 1's map holds 5 brick1 pieces, which must equal brickMax.
        assertEquals(5, bricks);
        assertEquals(bricks, game.gameData.brickMax);
    }

    @Test
    public void aSwapThatLinesUpThreeScoresUsesAMoveAndFreesTheBricks() throws Exception {
        StageGame game = play(1);
        swipe(cell(game, 28), cell(game, 36)); // the map's candy0 row 27, 29 and 36 below 28
        settle(game);
        assertTrue(game.gameData.score >= 3 * 50);
        // One move is spent, so the level's 30 moves drop to 29.
        assertEquals(29, game.labelparams);
        assertTrue(game.gameData.brick >= 3);
    }

    @Test
    public void aSwapThatLinesUpNothingSwapsBack() throws Exception {
        StageGame game = play(11, "highStar1_11", 0);
        HashMap<String, Array<Image>> cells = field(game, "allCandys");
        // A swap of two different colours that lines up nothing.
        int[] swap = findSwap(cells, false);
        Image first = cells.get(swap[0] + "").peek(), second = cells.get(swap[1] + "").peek();

        swipe(cell(game, swap[0]), cell(game, swap[1]));
        settle(game);
        assertSame(first, cells.get(swap[0] + "").peek());
        assertSame(second, cells.get(swap[1] + "").peek());
        // The first piece is back at its own cell's x, so the swap was undone.
        assertEquals(first.getX(), cell(game, swap[0]).getX(), 0);
        // A swap that lines up nothing spends no move, so level 11's 38 moves remain.
        assertEquals(38, game.labelparams);
        assertEquals(0, game.gameData.score);
    }

    @Test
    public void winningShowsTheCompletedPanelStoresTheResultAndOpensTheNextLevel() throws Exception {
        StageGame game = play(1, "gold", 700);
        GroupCompleted completed = field(game, "groupCompleted");
        swipe(cell(game, 28), cell(game, 36));
        // For up to 5000 rounds, a lining swap is swiped while the board takes input; otherwise
        // one frame passes, until the completed panel appears.
        for (int i = 0; i < 5000 && completed.getParent() == null; i++) {
            if (!((GameTool) field(game, "gameTool")).isCanTouch || !swipeAMatch(game)) frames(1);
        }
        frames(40);
        assertNotNull("completed panel", completed.getParent());
        assertNull(((Group) field(game, "groupFailed")).getParent());
        int stars = prefs.getInteger("highStar1_1", 0);
        assertTrue(stars >= 0 && stars <= 3);
        // Winning pays 100 gold per star on top of the 700 already held.
        assertEquals(700 + 100 * stars, prefs.getInteger("gold"));
        assertEquals(game.gameData.score, prefs.getInteger("highScore1_1"));

        tap(completed.menu);
        frames(30);
        // The completed panel's menu returns to the select, where level 2 must now be open.
        assertTrue("level 2 open", box((StageSelect) stage(), 2).isUnlock());
    }

    @Test
    public void runningOutOfTimeShowsTheFailedPanel() throws Exception {
        StageGame game = play(9, "highStar1_9", 0); // a time level of 108 s
        Group failed = field(game, "groupFailed");
        // At the 30 frames a second these counts assume, 3000 frames is 100 s, short of 108, and
        // 300 more reach 110 s.
        frames(100 * 30);
        assertNull(failed.getParent());
        frames(10 * 30);
        assertNotNull("failed panel", failed.getParent());
        assertNull(((Group) field(game, "groupCompleted")).getParent());
    }

    @Test
    public void movesBoughtWithGoldExtendTheLevel() throws Exception {
        StageGame game = play(11, "highStar1_11", 0, "gold", 6000);
        StepProp offer = field(game, "stepProp");
        StepPropByGold byGold = field(game, "stepPropByGold");
        // The shop button opens the moves offer, whose play button leads on to the gold offer.
        tap((Actor) field(game, "shop"));
        assertNotNull(offer.getParent());
        tap(offer.play);
        assertNotNull(byGold.getParent());

        tap(find(byGold, "buy3"));
        // buy3 adds 30 moves to level 11's 38, and takes 5000 of the 6000 gold.
        assertEquals(38 + 30, game.labelparams);
        assertEquals("68", ((Label) field(game, "labelParameter")).getText().toString());
        assertEquals(1000, prefs.getInteger("gold"));
    }

    @Test
    public void pauseResumeRetryAndMenu() throws Exception {
        StageGame game = play(11, "highStar1_11", 0);
        GroupStop paused = field(game, "groupStop");
        Actor pause = field(game, "stop");
        GameTool tool = field(game, "gameTool");
        // Level 11's board must hold at least one lining swap.
        assertTrue(swipeAMatch(game));
        settle(game);

        tap(pause);
        assertNotNull(paused.getParent());
        assertFalse("board takes no swaps while paused", tool.isCanTouch);
        tap(paused.resume);
        assertNull(paused.getParent());
        assertTrue(tool.isCanTouch);

        tap(pause);
        // Retry puts back 38 moves and a score of 0, and spends a second life, leaving 3 of 5.
        tap(paused.retry);
        assertNull(paused.getParent());
        assertEquals(38, game.labelparams);
        assertEquals(0, game.gameData.score);
        assertEquals(3, prefs.getInteger("lifevalue"));
        frames(40);
        // After a retry, the mission card is back and must be closed before the board is used.
        tap((Actor) field(game, "groupMission"));
        frames(40);

        tap(pause);
        tap(paused.menu);
        frames(30);
        assertTrue(stage() instanceof StageSelect);
    }

    // ---- the rules the jobs rest on ----

    /** Scene 1 level 2 lays out a row of four candy2 (35, 37, 38 and 44 below 36). */
    @Test
    public void fourInARowLeavesAStripedCandy() throws Exception {
        StageGame game = play(2, "highStar1_2", 0);
        swipe(cell(game, 44), cell(game, 36));
        frames(8); // the swap has landed, the refill has not started
        HashMap<String, Array<Image>> cells = field(game, "allCandys");
        // The striped piece tops the stack at cell 36, where the swap landed.
        assertEquals("candy2b", cells.get("36").peek().getUserObject());
        assertTrue(game.gameData.brick >= 4);
    }

    /** Scene 1 level 4 lays out candy1 at 48, 49, 51, 52 and 42 above 50. */
    @Test
    public void fiveInARowLeavesACandyKing() throws Exception {
        StageGame game = play(4, "highStar1_4", 0);
        swipe(cell(game, 42), cell(game, 50));
        frames(8);
        HashMap<String, Array<Image>> cells = field(game, "allCandys");
        assertEquals("candyking", cells.get("50").peek().getUserObject());
        // Exactly 5 bricks are counted for the five candies.
        assertEquals(5, game.gameData.brick);
    }

    /** Scene 1 level 6 locks candy4 at 26 and 28; candy4 at 19 swaps down to 27 between them. */
    @Test
    public void lockedCandiesMatchByTheirColourAndLoseTheLock() throws Exception {
        StageGame game = play(6, "highStar1_6", 0);
        swipe(cell(game, 19), cell(game, 27));
        settle(game);
        HashMap<String, Array<Image>> cells = field(game, "allCandys");
        for (Array<Image> stack : cells.values()) {
            // No piece tagged "lock" may remain anywhere on the board.
            for (Image piece : stack) assertFalse(piece.getUserObject().equals("lock"));
        }
        assertTrue(game.gameData.score >= 3 * 250);
    }

    /** Lives come back one for each full ten minutes away, and the part of the next one is kept. */
    @Test
    public void livesComeBackOnePerTenMinutesAway() throws Exception {
        // 25 minutes holds two full ten-minute periods, so 3 lives grow to 5, and Config.getLife
        // must agree.
        long away = 25 * 60 * 1000L, left = System.currentTimeMillis() - away;
        scene1("lifevalue", 3, "lifetimevalue", left);
        // Two frames give the select stage time to restore the lives.
        frames(2);
        assertEquals(5, prefs.getInteger("lifevalue"));
        assertEquals(5, Config.getLife());
    }

    // ---- the user's way through the game ----

    /** A fresh install with a stored save, the privacy dialog agreed and the title up. */
    private StageHead start(Object... save) throws Exception {
        AndroidHost.start(save);
        // Opens the same store the game writes to; start sets prefs before any test reads it.
        prefs = Gdx.app.getPreferences("var3d.net.candy");
        return (StageHead) stage();
    }

    private StageMenu menu(Object... save) throws Exception {
        tap(find(start(save).getRoot(), "play"));
        frames(30);
        return (StageMenu) stage();
    }

    private StageSelect scene1(Object... save) throws Exception {
        tap(menu(save).fang1);
        frames(30);
        return (StageSelect) stage();
    }

    /** Enters a level of scene 1 and closes its mission card; levels 1-8 then show their tutorial. */
    private StageGame play(int level, Object... save) throws Exception {
        // 60 frames let the level load before the mission card is closed.
        tap(box(scene1(save), level));
        frames(60);
        StageGame game = (StageGame) stage();
        tap((Actor) field(game, "groupMission"));
        frames(40);
        return game;
    }

    /** The level's box; each page stores its 16 boxes column by column. */
    private static StageSelect.Box box(StageSelect select, int level) throws Exception {
        Array<StageSelect.Box> boxes = field(select, "boxs");
        int i = level - 1;
        // Example: level 18 gives i = 17 and index 16 + 1 * 4 + 0 = 20.
        return boxes.get(i / 16 * 16 + i % 4 * 4 + i % 16 / 4);
    }

    private static void goldUnlock(Actor locked, UnlockLevel unlock, UnlockLevelByGold byGold, Button buy)
            throws Exception {
        tap(locked);
        frames(40);
        // Closing the first unlock panel leads to the gold offer. The gold panel must close after
        // the buy, whether or not the gold covered the price.
        tap(unlock.close);
        frames(40);
        tap(buy);
        assertNull(byGold.getParent());
    }

    private static Image cell(StageGame game, int cell) throws Exception {
        // allBoxs is indexed by cell, 0 to 71, row by row, 8 cells across.
        return ((Array<Image>) field(game, "allBoxs")).get(cell);
    }

    /** Frames until the board takes a swap again. */
    private static void settle(StageGame game) throws Exception {
        // 20 frames let the swap begin; then up to 600 more pass, one at a time, until the board
        // takes input.
        frames(20);
        for (int i = 0; i < 600 && !((GameTool) field(game, "gameTool")).isCanTouch; i++) frames(1);
    }

    /** Swipes a swap that lines up three, one that frees a brick when there is one; false if none. */
    private static boolean swipeAMatch(StageGame game) throws Exception {
        // Returns false without swiping when no lining swap exists.
        int[] swap = findSwap((HashMap<String, Array<Image>>) field(game, "allCandys"), true);
        if (swap == null) return false;
        swipe(cell(game, swap[0]), cell(game, swap[1]));
        return true;
    }

    private static int[] findSwap(HashMap<String, Array<Image>> cells, boolean lining) {
        int[] found = null;
        // Tries each cell with its right and its lower neighbour. A right neighbour that wraps
        // onto the next row is skipped, as a = 7, b = 8 is, and so is one past 71.
        for (int a = 0; a < 72; a++) {
            for (int b : new int[]{a + 1, a + 8}) {
                if (b > 71 || b == a + 1 && b % 8 == 0) continue;
                String ca = colour(cells, a), cb = colour(cells, b);
                // Both cells must show a colour, and a different one, or the swap changes nothing.
                if (ca == null || cb == null || ca.equals(cb)) continue;
                Set<Integer> line = lines(cells, a, b);
                if (line.isEmpty() == lining) continue;
                found = new int[]{a, b};
                // When no line is wanted, the first swap that lines up nothing is returned.
                if (!lining) return found;
                // A lining swap whose line has brick1 at the bottom of a stack returns at once;
                // otherwise the last lining swap found is returned, or null when there is none.
                for (int c : line) if (cells.get(c + "").first().getUserObject().equals("brick1")) return found;
            }
        }
        return found;
    }

    /** The colour a cell shows (a striped or cross candy by its colour); null for anything else. */
    private static String colour(HashMap<String, Array<Image>> cells, int cell) {
        Array<Image> stack = cells.get(cell + "");
        if (stack == null || stack.size == 0) return null;
        String tag = stack.peek().getUserObject().toString();
        // "candy2b" gives "candy2"; candyking, lock and brick pieces give null.
        return tag.matches("candy[0-4][abc]?") ? tag.substring(0, 6) : null;
    }

    /** The cells that swapping a and b lines up three or more in, as the board stands now. */
    private static Set<Integer> lines(HashMap<String, Array<Image>> cells, int a, int b) {
        // Works on a copy of the colours with a and b exchanged, so the board itself is not
        // touched. Both cells must hold colours, as findSwap ensures, since c[cell] is compared
        // directly.
        String[] c = new String[72];
        for (int i = 0; i < 72; i++) c[i] = colour(cells, i);
        c[a] = colour(cells, b);
        c[b] = colour(cells, a);
        Set<Integer> lined = new HashSet<Integer>();
        for (int cell : new int[]{a, b}) {
            for (int[] step : new int[][]{{1, 0}, {0, 1}}) {
                List<Integer> run = new ArrayList<Integer>();
                run.add(cell);
                for (int dir = -1; dir <= 1; dir += 2) {
                    int x = cell % 8 + dir * step[0], y = cell / 8 + dir * step[1];
                    // Walks from the cell in one direction while the same colour continues, within
                    // the 8 columns and 9 rows.
                    for (; x >= 0 && x < 8 && y >= 0 && y < 9 && c[cell].equals(c[y * 8 + x]); x += dir * step[0], y += dir * step[1]) {
                        run.add(y * 8 + x);
                    }
                }
                // A run of 3 or more, the cell included, counts. For example, in level 1, moving
                // candy0 into 28 gives the row 27, 28, 29.
                if (run.size() >= 3) lined.addAll(run);
            }
        }
        return lined;
    }
}
