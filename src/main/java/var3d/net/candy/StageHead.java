/*
 * Sets up the title screen: queues sound effects, starts background music, and places a play
 * button, music and sound toggles, a pulsing shop icon and a desktop-only editor button, then
 * builds the shop and ranking overlays. The shop opens by being added to the stage and given
 * focus; both overlays close by clearing root actions, removing focus and detaching themselves.
 * reStart re-syncs the toggles with the stored settings, and buyCallBack sets Config.isClick back
 * to true so the shop's buy buttons work again.
 */
package var3d.net.candy;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.ui.BaseStage;
import app.ui.GameBase;

public class StageHead extends BaseStage {

    /**
     * The toggles are fields so reStart can set them again from the stored settings.
     */
    private CheckBox music, sound;
    private Shop shopGroup;
    private Google googleGroup;
    private Button removeadsBtn;


    public StageHead(GameBase game) {
        super(game);
    }

    @Override
    public void changing(float fadeTime, float currentTime) {
    }

    @Override
    public void init() {
        // Sounds are queued by name; later playSound calls such as "button_down" rely on these
        // names.
        game.load("bomb_blast", Sound.class);
        game.load("boxmove", Sound.class);
        game.load("brickthrow", Sound.class);
        game.load("button_down", Sound.class);
        game.load("candy_land", Sound.class);
        game.load("candyspgrow1", Sound.class);
        game.load("effect_hyper", Sound.class);
        game.load("fail1", Sound.class);
        game.load("finaltry", Sound.class);
        game.load("fruit_arrive", Sound.class);
        game.load("great", Sound.class);
        game.load("iceboom", Sound.class);
        game.load("lockboom", Sound.class);
        game.load("nomatch", Sound.class);
        game.load("notswap", Sound.class);
        game.load("warningmove", Sound.class);
        game.load("warningtime", Sound.class);
        game.load("thunder", Sound.class);
        game.load("success1", Sound.class);
        game.load("stonebreak", Sound.class);

        game.playMusic("bg");

        Image imgbg = game.getImage("startbg");
        addActor(imgbg);

        Button start = game.getButton("play", Color.LIGHT_GRAY);
        start.setPosition((game.WIDTH - start.getWidth()) / 2, 250);
        addActor(start);
        start.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playSound("button_down");
                game.setStage(StageMenu.class, game.FROMRIGHTTOLEFT);
            }
        });

        music = game.getCheckbox("music02", "music01");
        music.setSize(48, 50);
        // The checkbox starts from the saved setting; on click the new state is stored first, and
        // only then is playMusic called again.
        music.setChecked(game.isMusic());
        music.setPosition(game.WIDTH - 52, game.HEIGHT - 60);
        addActor(music);
        music.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setIsMusic(music.isChecked());
                game.playMusic("bg");
            }

        });

        sound = game.getCheckbox("sound02", "sound01");
        sound.setSize(48, 50);
        sound.setChecked(game.isSound());
        sound.setPosition(game.WIDTH - 105, game.HEIGHT - 60);
        addActor(sound);
        sound.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setIsSound(sound.isChecked());
            }

        });

        Image shopimg = game.getImage("shopguang");
        // x lets the icon extend 10 units past the right edge; y puts it 65 units above the
        // vertical centre.
        shopimg.setPosition(game.WIDTH - shopimg.getWidth() + 10, game.HEIGHT / 2 + 65);
        addActor(shopimg);
        addScaleActions(shopimg);
        shopimg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playSound("button_down");
                getRoot().clearActions();
                // shopGroup is assigned later in init, but this runs only on a click, after init
                // has finished, so it is set by then.
                addActor(shopGroup);
                setFocus(shopGroup);
            }
        });

        // level editor entry, only shown on desktop
        Button edit = game.getRectColorTextButton(50, 30, Color.ORANGE, "关卡编辑");
        addActor(edit);
        edit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setStage(StageEdit.class, game.FROMRIGHTTOLEFT);
            }

        });
        // The button is created on every platform but shown only when running as a desktop
        // application.
        edit.setVisible(Gdx.app.getType() == Application.ApplicationType.Desktop);

        // "StageHead" is the name the shop passes to the listener with each payment request.
        shopGroup = new Shop(game, "StageHead");
        shopGroup.play.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playSound("button_down");
                getRoot().clearActions();
                removeFocus();
                shopGroup.remove();
            }
        });

        googleGroup = new Google(game);
        googleGroup.scorerank.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Each ranking button closes the overlay first, then calls the listener only if
                // one is set.
                googleback();
                if (game.var3dListener != null)
                    game.var3dListener.startScoreRank();
            }
        });

        googleGroup.levelrank.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                googleback();
                if (game.var3dListener != null)
                    game.var3dListener.startLevelRank();
            }
        });

        googleGroup.coinrank.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                googleback();
                if (game.var3dListener != null)
                    game.var3dListener.startCoinRank();
            }
        });

        googleGroup.achieve.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                googleback();
                if (game.var3dListener != null)
                    game.var3dListener.startAchievement();
            }
        });

        googleGroup.close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                googleback();
            }
        });

        // A failing initGold call only prints its stack trace, so the rest of the screen still
        // works.
        try {
            if (game.var3dListener != null) {
                game.var3dListener.initGold();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared close path for the ranking overlay, the same steps the shop's play button takes.
     */
    private void googleback() {
        game.playSound("button_down");
        getRoot().clearActions();
        removeFocus();
        googleGroup.remove();
    }

    private void addScaleActions(Actor ac) {
        // Origin at the centre makes the scale pulse around the middle; each cycle grows to 1.1
        // and shrinks to 0.9 over half a second each, repeating forever.
        ac.setOrigin(ac.getWidth() / 2, ac.getHeight() / 2);
        ac.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.5f), Actions.scaleTo(0.9f, 0.9f, 0.5f))));
    }

    @Override
    public void reStart() {
        game.playMusic("bg");
        music.setChecked(game.isMusic());
        sound.setChecked(game.isSound());

        // The button is hidden only when a listener exists, asks for it, and the button reference
        // is non-null.
        if (game.var3dListener != null && game.var3dListener.isHideRemoveAdsBtn() && removeadsBtn != null) {
            removeadsBtn.setVisible(false);
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void back() {
        // Back presses go straight to the listener's onEsc.
        game.var3dListener.onEsc();
    }

    public void hideRemoveadsBtn() {
        if (removeadsBtn != null) {
            removeadsBtn.setVisible(false);
        }
    }

    public void buyCallBack(boolean success) {
        // success is ignored: either outcome turns purchases back on by resetting the flag the buy
        // button cleared.
        Config.isClick = true;
    }

}
