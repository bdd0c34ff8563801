/*
 * Base scene2d stage whose stretch viewport maps the game's WIDTH x HEIGHT onto the window, with
 * lifecycle hooks left to subclasses. The constructor sets the viewport, records the simple class
 * name and then calls init. Back and Backspace keys route to back(). Extra helpers centre actors
 * by position code, move one actor above the rest, limit touch input to one actor, and draw an
 * optional heap readout over the finished frame.
 */
package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public abstract class BaseStage extends Stage {

    public GameBase game;
    private String name = "";

    public BaseStage(GameBase game) {
        super(new StretchViewport(game.WIDTH,game.HEIGHT));
        // Passing true centres the camera on the virtual area, so stage coordinates run from 0 to
        // WIDTH and 0 to HEIGHT whatever the window size.
        getViewport().update(Gdx.graphics.getWidth(),Gdx.graphics.getHeight(),true);
        this.game = game;
        name = this.getClass().getName();
        // Keeps only the part after the last dot, e.g. "app.ui.MenuStage" becomes "MenuStage"; a
        // nested class keeps its "Outer$Inner" form.
        name = name.substring(name.lastIndexOf(".") + 1);
        // init runs after game and name are set, but before any field initializers of the subclass
        // have run.
        init();
    }

    public String getName() {
        return name;
    }

    public abstract void init();

    @Override
    public boolean keyDown(int keyCode) {
        if (keyCode == Keys.BACK)
            back();
        if (keyCode == Keys.BACKSPACE)
            back();
        // Returns false whichever key was pressed, so the input processor is told the key was not
        // handled.
        return false;
    }

    public abstract void resume();

    public abstract void pause();

    public abstract void reStart();

    public abstract void back();

    public abstract void changing(float fadeTime, float currentTime);
    private Image fpsBg;
    private boolean isShowFps = false;

    /**
     * Position 21 centres on both axes, 22 only vertically and 23 only horizontally; any other
     * code adds the actor where it already is. The repeated addActor inside a case leaves the
     * actor on this stage only once, because scene2d removes it from its old parent first. Example
     * for 21: a 100-wide actor at scale 2 with HALFWIDTH 240 gets x = 240 - 200/2 = 140.
     */
    public void addActor(Actor actor, int position) {
        addActor(actor);
        switch (position) {
            case 21: {
                //水平、垂直居中
                addActor(actor);
                // Exact class-name match, so a Label subclass is measured by width times scale
                // rather than by its preferred size.
                boolean labelType = actor.getClass().getName()
                        .equals(Label.class.getName());
                float w = labelType ? ((Label) actor).getPrefWidth()
                        : actor.getWidth() * actor.getScaleX();
                float h = labelType ? ((Label) actor).getPrefHeight()
                        : actor.getHeight() * actor.getScaleY();
                actor.setPosition(game.HALFWIDTH - w / 2, game.HALFHEIGHT - h / 2);
                break;
            }
            case 22: {
                //垂直居中
                addActor(actor);
                float h = actor.getClass().getName().equals(Label.class.getName())
                        ? ((Label) actor).getPrefHeight() : actor.getHeight() * actor.getScaleY();
                actor.setPosition(actor.getX(), game.HALFHEIGHT - h / 2);
                break;
            }
            case 23: {
                //水平居中
                addActor(actor);
                float w = actor.getClass().getName().equals(Label.class.getName())
                        ? ((Label) actor).getPrefWidth() : actor.getWidth() * actor.getScaleX();
                actor.setPosition(game.HALFWIDTH - w / 2, actor.getY());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Removing and re-adding puts the actor last in the stage's list, so it draws above and is
     * hit-tested before the others.
     */
    public void pop(Actor actor) {
        actor.remove();
        addActor(actor);
    }

    public void removeFocus() {
        for (Actor actor : getActors()) {
            actor.setTouchable(Touchable.enabled);
        }
    }

    /**
     * Disables touch on every top-level actor, then enables and raises only the given one; passing
     * null leaves the whole stage untouchable until removeFocus.
     */
    public void setFocus(Actor actor) {
        for (Actor a : getActors()) {
            a.setTouchable(Touchable.disabled);
        }
        if (actor != null) {
            actor.setTouchable(Touchable.enabled);
            pop(actor);
        }
    }

    /**
     * Builds a fresh 30-pixel-high bar on every call, including calls that hide it. Until this has
     * been called, fpsBg stays null and draw skips the overlay because isShowFps is false.
     */
    public void showFps(boolean show) {
        fpsBg = game.getRectImage(game.WIDTH,30, Color.BLACK);
        isShowFps = show;
    }

    @Override
    public void draw() {
        super.draw();
        if(isShowFps){
            // super.draw has already ended its own batch, so the overlay needs a separate
            // begin/end pair.
            getBatch().begin();
            // The bar is drawn at half opacity, so the stage behind it still shows through.
            fpsBg.draw(getBatch(),0.5f);
            game.getFont().setColor(Color.WHITE);
            game.getFont().draw(getBatch(),game.getHeap(),0,30);
            getBatch().end();
        }
    }
}
