/*
 * Builds a shop panel that sells step props for real money through var3dListener.pay, then applies
 * the purchase when the payment side calls buyCallBack. The constructor lays out a centered
 * background, a play button and a vertically scrolling list with one row per entry of the payid
 * and point arrays. A row's buy click stores that entry's points and pay id in tmppointid and
 * tmppayid. buyCallBack reads those two fields, so a click must come before the callback.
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

public class StepProp extends Group {
    private final ScrollPane scroll;
    private final Table table;
    private final GameBase game;
    public Button play;
    private final StageGame stageGame;


    /**
     * These hold the pending purchase between the pay request and buyCallBack. With no prior click
     * both are 0, so buyCallBack adds nothing and matches no case.
     */
    private int tmppayid;
    private int tmppointid;

    public StepProp(StageGame stageGame, String name) {
        this.stageGame = stageGame;
        this.game = stageGame.game;

        Image bg = game.getImage("shopbg");
        bg.setPosition(game.HALFWIDTH - bg.getWidth() / 2, game.HALFHEIGHT - bg.getHeight() / 2);
        this.addActor(bg);
        play = game.getButton("playx", Color.LIGHT_GRAY);
        play.setPosition((game.WIDTH - play.getWidth()) / 2, 162);
        this.addActor(play);
        table = new Table();
        scroll = game.getScrollPane(table);
        // The list sits 49 px right of and 100 px above the background's origin, and its 379 px
        // width matches each 379-by-93 row group.
        scroll.setBounds(bg.getX() + 49, bg.getY() + 100, 379, 300);
        scroll.setScrollingDisabled(true, false);
        this.addActor(scroll);

        int[] payid = new int[]{4};
        final int[] point = new int[]{30};
        for (int i=0;i< payid.length;i++) {
            final Group group = game.getGroup(379, 93);
            group.addActor(game.getImage("shopitembg"));
            Image icon = game.getImage("prop_step" + (i + 1));
            icon.setPosition(10, 15);
            group.addActor(icon);
            Button buy = game.getButton("buy3", Color.LIGHT_GRAY);
            buy.setBounds(278, 20, 88, 39);
            group.addActor(buy);
            table.add(group);
            table.row();
            // The final copy lets the listener keep this row's index.
            final int id = i;
            buy.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.playSound("button_down");
                    if(game.var3dListener!=null) {
                        // Clicks are ignored while Config.isClick is false, and clearing it before
                        // pay blocks repeat requests until other code sets it back.
                        if (Config.isClick) {
                            Config.isClick = false;
                            tmppointid = point[id];
                            tmppayid = payid[id];
                            game.var3dListener.pay(name, payid[id]);
                        }
                    }
                }
            });
        }
    }

    /**
     * Adds the stored points to stageGame.labelparams (10 plus 30 gives 40), then updates
     * persisted counters by pay id, flushes and redraws the stage UI. Pay id 4, the id this panel
     * sends, only flushes.
     */
    public void buyCallBack(){
        System.out.println("hel:Before StepProp: "+stageGame.labelparams);
        stageGame.labelparams+=tmppointid;
        switch(tmppayid){
            case 4:
                game.flush();
                break;
            case 5:
                game.flush();
                break;
            case 6:
                // Turns the stored havemove value into text, parses it as an int and adds the
                // points; a non-integer value makes parseInt throw.
                game.putVaule("havemove",Integer.parseInt(game.getVaule("havemove",0)+"")+tmppointid);
                game.flush();
                break;
            case 7:
                game.putVaule("havemove",Integer.parseInt(game.getVaule("havemove",0)+"")+tmppointid);
                game.flush();
                break;
            case 12:
                game.putVaule("havemove",Integer.parseInt(game.getVaule("havemove",0)+"")+tmppointid);
                game.putVaule("havetime",Integer.parseInt(game.getVaule("havetime",0)+"")+tmppointid);
                game.flush();
                break;
            case 13:
                game.putVaule("havemove",Integer.parseInt(game.getVaule("havemove",0)+"")+tmppointid);
                game.putVaule("havetime",Integer.parseInt(game.getVaule("havetime",0)+"")+tmppointid);
                game.flush();
                break;
        }
        System.out.println("hel:Afater StepProp: "+stageGame.labelparams);
        stageGame.refreshUI();
    }
}
