/*
 * Builds a shop overlay: a centred background, a play button, and a vertically scrolling table
 * with one row per product id. Each row holds a picture and a buy button. Clicking buy plays a
 * sound and, only when a listener exists and Config.isClick is true, clears that flag and asks the
 * listener to pay for the row's id, tagged with the name passed in. Until something sets the flag
 * back to true, later buy clicks only play the sound.
 */
package var3d.net.candy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.ui.GameBase;

public class Shop extends Group {

    public Button play;
    private final ScrollPane scroll;
    private final Table table;

    public Shop(final GameBase game, final String name) {
        final Image imgbg = game.getImage("shopbg");
        // The background is centred on the half-width and half-height point.
        imgbg.setPosition(game.HALFWIDTH - imgbg.getWidth() / 2, game.HALFHEIGHT - imgbg.getHeight() / 2);
        addActor(imgbg);

        play = game.getButton("playx", Color.LIGHT_GRAY);
        play.setPosition((game.WIDTH - play.getWidth()) / 2, 162);
        addActor(play);

        table = new Table();
        scroll = game.getScrollPane(table);
        // The scroll area sits 49 and 100 units inside the background; its 379 width matches each
        // row group's width.
        scroll.setBounds(imgbg.getX() + 49,
                imgbg.getY() + 100,
                379, 300);
        // Horizontal scrolling is off and vertical scrolling stays on.
        scroll.setScrollingDisabled(true, false);

        addActor(scroll);
        // product ids offered in the shop, one row each
        int[] payid = {15};

        Image img;
        Button buy;
        Group group;
        for (int i = 0; i < payid.length; i++) {
            group = game.getGroup(379, 93);
            Image imgbg2 = game.getImage("shopitembg");
            group.addActor(imgbg2);

            // Row pictures are found by row index, not by product id, so the picture order must
            // follow the order of payid.
            img = game.getImage("shop" + i);
            img.setPosition(15, 15);
            group.addActor(img);

            buy = game.getButton("buy3", Color.LIGHT_GRAY);
            buy.setBounds(268, 20, 88, 39);
            group.addActor(buy);

            table.add(group);
            table.row();

            // i is copied into a final local so the listener can capture it; row 0 maps back to
            // payid[0], which is 15.
            final int id = i;
            buy.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.playSound("button_down");
                    if (game.var3dListener != null && Config.isClick) {
                        Config.isClick = false;
                        game.var3dListener.pay(name, payid[id]);
                    }
                }
            });
        }
    }


}
