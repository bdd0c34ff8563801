/*
 * Builds a shop panel that sells step props for in-game gold, using the same centered layout and
 * scrolling list as the money shop, with one row per entry of point and money. A buy click checks
 * the stored gold against the row's price, then applies the points and deducts the gold. Success
 * or failure is then reported to stageGame.buyCallBackByGold.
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

public class StepPropByGold extends Group {
    private final ScrollPane scroll;
    private final Table table;
    private final GameBase game;
    public Button play;

    public StepPropByGold(final StageGame stageGame) {
        this.game = stageGame.game;

        Image bg = game.getImage("shopbg");
        bg.setPosition(game.HALFWIDTH - bg.getWidth() / 2, game.HALFHEIGHT - bg.getHeight() / 2);
        this.addActor(bg);
        play = game.getButton("playx", Color.LIGHT_GRAY);
        play.setPosition((game.WIDTH - play.getWidth()) / 2, 162);
        this.addActor(play);
        table = new Table();
        scroll = game.getScrollPane(table);
        scroll.setBounds(bg.getX() + 49, bg.getY() + 100, 379, 300);
        scroll.setScrollingDisabled(true, false);
        this.addActor(scroll);

        final int[] point = new int[]{30};
        final int[] money = new int[]{5000};
        for (int i=0;i< point.length;i++) {
            final Group group = game.getGroup(379, 93);
            group.addActor(game.getImage("shopitembg"));
            Image icon = game.getImage("prop_step_" + (i + 1));
            icon.setPosition(12, 15);
            group.addActor(icon);
            Button buy = game.getButton("buy3", Color.LIGHT_GRAY);
            buy.setBounds(278, 20, 88, 39);
            group.addActor(buy);
            table.add(group);
            table.row();
            final int id = i;
            buy.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.playSound("button_down");
                    boolean isSuccess = false;
                    // With 7200 gold and the 5000 price, the purchase succeeds and 2200 is stored.
                    // With 4999 gold nothing changes and false is reported.
                    int gold = (int)game.getVaule("gold",0);
                    if(gold>=money[id]) {
                        isSuccess = true;
                        // Indices 0 and 1 only raise labelparams, while any later index also adds
                        // the points to the persisted havemove counter.
                        if(id == 0 || id == 1){
                            stageGame.labelparams+=point[id];
                        }else{
                            stageGame.labelparams+=point[id];
                            game.putVaule("havemove",Integer.parseInt(game.getVaule("havemove",0)+"")+point[id]);
                        }
                        game.putVaule("gold",gold-money[id]);
                        // Flushing after both writes persists the new gold and any havemove change
                        // before the listener is told how much gold was spent.
                        game.flush();
                        if(game.var3dListener!=null) {
                            game.var3dListener.onSubGold(money[id]);
                        }
                    }
                    // This runs on failure too, so the stage can react to a click made with too
                    // little gold.
                    stageGame.buyCallBackByGold(isSuccess);
                }
            });
        }
    }
}
