package app.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

import var3d.net.candy.Config;

public class LifeDisplay extends Actor implements Disposable {
    private final DualLabel lifeLabel;
    private final GameBase game;

    /**
     * Adds lives earned while away, one per full ten minutes since the stored time, and moves the
     * stored time on by them; the cap of 10 is left to Config.addLife.
     */
    public LifeDisplay(GameBase game, float width, float height) {
        this.game = game;
        setSize(width, height);
        lifeLabel = new DualLabel(game);
        if (Config.getLife() < Config.LIFE_MAX_TIME) {
            long passedTime = System.currentTimeMillis() - Config.getLiftTime();
            System.out.println("hel:Config.getLiftTime():" + Config.getLiftTime());
            // one life per ten minutes; the timer moves on by the lives given, so they are not given again
            int earned = (int) (passedTime / Config.LIFE_TIME);
            Config.addLife(earned, game);
            Config.setLifeTime(Config.getLiftTime() + earned * (long) Config.LIFE_TIME, game);
        }
    }

    public void refresh() {
        // At the cap of 10 the timer shows "10 MAX" instead of a countdown.
        String liftHead = (Config.getLife() == Config.LIFE_MAX_TIME ? "10 MAX" : getRemainingTime());
        String liftSub = (Config.getLife() == Config.LIFE_MAX_TIME ? "10" : "" + Config.getLife());
        lifeLabel.setTexts(liftHead, liftSub);
    }

    /**
     * Also advances state: once more than ten minutes have passed it resets the timer and adds one
     * life, so each call may grant a life.
     */
    public String getRemainingTime() {
        float nTime = (float) (System.currentTimeMillis() - Config.getLiftTime());

        if (nTime > Config.LIFE_TIME) {
            Config.setLifeTime(System.currentTimeMillis(), game);
            Config.addLife(1, game);
            if (Config.getLife() == Config.LIFE_MAX_TIME) {
                return "10 MAX";
            }
            return "00:00";
        } else {
            nTime = Config.LIFE_TIME - nTime;
            nTime /= 1000;
            // Countdown as mm:ss, for example 125 seconds left shows "02:05".
            return String.format("%02d:%02d", (int) nTime / 60, (int) nTime % 60);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Recomputed every frame, so getRemainingTime's life grant happens during drawing.
        String liftHead = (Config.getLife() == Config.LIFE_MAX_TIME ? "10 MAX" : getRemainingTime());
        String liftSub = (Config.getLife() == Config.LIFE_MAX_TIME ? "10" : "" + Config.getLife());
        lifeLabel.setTexts(liftHead, liftSub);

        lifeLabel.setPosition(getX() + 80, getY());
        lifeLabel.draw(batch, parentAlpha);
    }

    @Override
    public void dispose() {
    }
}
