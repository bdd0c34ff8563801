/*
 * Builds a scrollable list of fourteen purchase rows for extra moves or seconds, drawn over a
 * centred background with a play button. Each row pairs an amount from points with a price from
 * rates and has a buy button. A click adds the row's amount to the live GameData parameter and to
 * the stored "havemove" total. For the second row on move levels, it also adds again, subtracts
 * the price from stored gold and refreshes the stage's gold text. Every click ends by reporting
 * the gold value to the game's listener when one is set.
 */
package var3d.net.candy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.ui.GameBase;

public class GroupSos extends Group {
    private final GameBase game;
    private final Table table;
    private final ScrollPane scroll;
    public Button play;

    public GroupSos(final StageGame stage) {
        game = stage.game;
        Image bg = game.getImage("goalplate");
        // Positions are absolute screen coordinates centred on the half-width and half-height,
        // because this group is never given a size of its own.
        bg.setPosition(game.HALFWIDTH - bg.getWidth() / 2, game.HALFHEIGHT - bg.getHeight() / 2);
        addActor(bg);

        play = game.getButton("playx", Color.LIGHT_GRAY);
        play.setPosition((game.WIDTH - play.getWidth()) / 2, 217);
        addActor(play);

        table = new Table();
        scroll = game.getScrollPane(table);
        scroll.setBounds(bg.getX() + 52, bg.getY() + 170, 330, 190);
        // Horizontal scrolling is disabled and vertical scrolling is kept, so the 190-high
        // viewport scrolls through the stacked 50-high rows.
        scroll.setScrollingDisabled(true, false);
        addActor(scroll);

        // points and rates are paired by index. For example, index 2 gives the label "EXT 20
        // S/M(Once)" and the price "38G". Rows 0 to 6 are labelled Once and rows 7 to 13 Always.
        final int[] points = {5, 10, 20, 30, 50, 80, 100, 1, 2, 3, 4, 5, 6, 7};
        final int[] rates = {11, 20, 38, 54, 84, 120, 140, 110, 200, 380, 540, 840, 1200, 1400};
        for (int i = 0; i < points.length; i++) {
            final int point = points[i];
            final int rate = rates[i];
            Group gro = game.getGroup(330, 50);
            gro.addActor(game.getRectImage(330, 45, Color.ORANGE));
            gro.addActor(game.getLabel("EXT " + point + " S/M" + (i > 6 ? "(Always)" : "(Once)"), .8f));
            TextButton button = game.getTextButton("buy", rate + "G", Color.LIGHT_GRAY);
            boolean havemove = (Boolean) game.getVaule("have" + i, false);
            // points.length / 2 is 7, so only rows 8 to 13 can switch their text to "Have", based
            // on the stored "have"+index flag.
            if ((i > points.length / 2) && havemove) {
                button.getLabel().setText("Have");
            }
            button.setBounds(230, 2, 100, 40);
            gro.addActor(button);
            table.add(gro);
            table.row();
            final int id = i;
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    GameData gameData = stage.gameData;
                    gameData.parameter += point;
                    // The stored value is turned into text and parsed, which yields an int when it
                    // is stored as an Integer. Text that is not an integer throws
                    // NumberFormatException.
                    game.putVaule("havemove", Integer.parseInt("" + game.getVaule("havemove", 0)) + point);
                    game.flush();
                    int gold = (Integer) game.getVaule("gold", 0);
                    // Index 1 is the 10-point row priced at 20, so on a move level this branch
                    // takes 20 gold and updates the stage's display before saving.
                    if (id == 1) {
                        if (gameData.type.equals("move")) {
                            gameData.parameter += point;
                            gold -= rate;
                            stage.refushText(gold);
                            game.putVaule("gold", gold);
                            game.flush();
                        } else game.var3dListener.toast("你要用时间道具");
                    }
                    if (game.var3dListener != null)
                        game.var3dListener.onAddGold(gold);
                }
            });
        }
    }
}
