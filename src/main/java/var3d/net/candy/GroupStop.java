/*
 * Builds the full-screen pause overlay: a 70% black layer covering the screen, a centred panel,
 * resume/retry/menu buttons and sound and music toggles. The controls are public so their
 * behaviour can be attached outside this class. play syncs both toggles with the game's current
 * sound and music settings, so it needs to run each time the overlay is shown.
 */
package var3d.net.candy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.ui.GameBase;

public class GroupStop extends Group {
    public Button resume;
    public Button retry;
    public Button menu;
    public CheckBox sound;
    public CheckBox music;
    private final GameBase game;

    public GroupStop(GameBase game) {
        this.game = game;

        // The dimming rectangle spans the whole screen, and the group is sized to match, so the
        // overlay covers everything behind it.
        Actor dlgb = game.getRectImage(game.WIDTH, game.HEIGHT);
        dlgb.setColor(0, 0, 0, 0.7f);
        addActor(dlgb);

        Image bg = game.getImage("bgpaused");
        bg.setPosition(game.HALFWIDTH - bg.getWidth() / 2, game.HALFHEIGHT - bg.getHeight() / 2);
        addActor(bg);
        setSize(game.WIDTH, game.HEIGHT);

        resume = game.getButton("resume", Color.LIGHT_GRAY);
        resume.setPosition(173, 458);
        addActor(resume);

        retry = game.getButton("retry", Color.LIGHT_GRAY);
        retry.setPosition(173, 372);
        addActor(retry);

        menu = game.getButton("menu", Color.LIGHT_GRAY);
        menu.setPosition(173, 290);
        addActor(menu);

        sound = game.getCheckbox("sound02", "sound01");
        sound.setPosition(150, 206);
        addActor(sound);

        music = game.getCheckbox("music02", "music01");
        music.setPosition(277, 206);
        addActor(music);
    }

    public void play() {
        sound.setChecked(game.isSound());
        music.setChecked(game.isMusic());
    }
}
