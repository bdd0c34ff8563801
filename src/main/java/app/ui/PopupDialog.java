/*
 * Full-screen modal group: a black layer at 60% opacity covers the game area, and a centred
 * content group holds a background image, a table along its lower 30% and a message label.
 * setContent or setBackground should come before setMessage, because the label's bounds are taken
 * from the content size at that moment.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class PopupDialog extends Group {
    private final Group content = new Group();
    private final Array<Actor> items = new Array<Actor>();
    private final Table table = new Table();
    private Image background;
    public Label label;
    public GameBase game;

    public PopupDialog(GameBase game) {
        setSize(game.WIDTH, game.HEIGHT);
        this.game = game;
        Actor bg = game.getRectImage(game.WIDTH, game.HEIGHT);
        bg.setColor(0, 0, 0, 0.6f);
        addActor(bg);
        addActor(content);
        label = game.getLabel("");
    }


    /**
     * Width is 40 plus each item's width and 10, e.g. items 100 and 80 wide give 240. It only ever
     * widens the content, background and table, then re-centres the content.
     */
    private void layoutContent() {
        float width = 40f;
        for (Actor item : items) {
            width += item.getWidth() + 10f;
        }
        if (content.getWidth() < width) {
            content.setWidth(width);
            if (background != null)
                background.setWidth(width);
            table.setWidth(width);
        }
        content.setPosition(game.HALFWIDTH - content.getWidth() / 2,
                game.HALFHEIGHT - content.getHeight() / 2);
    }

    public void setContent(Image actor) {
        background = actor;
        // Index 0 keeps the background beneath the table and the label.
        content.addActorAt(0, background);
        content.setSize(actor.getWidth(), actor.getHeight());
        content.setPosition(game.HALFWIDTH - actor.getWidth() / 2,
                game.HALFHEIGHT - actor.getHeight() / 2);
        // Centre origin so scaling or rotating the content pivots around its middle.
        content.setOrigin(content.getWidth() / 2, content.getHeight() / 2);
        table.setY(5f);
        table.setSize(content.getWidth(), content.getHeight() * 0.3f);
        content.addActor(table);
        layoutContent();
    }

    public void setMessage(String text) {
        label.setText(text);
        label.setWrap(true);
        //居中对齐
        label.setAlignment(Align.center);
        // Inset 10 pixels on each side and set above the bottom table, so the label fills the band
        // from 30% to 80% of the content height.
        label.setBounds(10, 5 + content.getHeight() * 0.3f, content.getWidth() - 20,
                content.getHeight() * 0.5f);
        label.setText(text);
        content.addActor(label);
    }

    public void setBackground(String key) {
        setContent(game.getImage(key));
    }


}
