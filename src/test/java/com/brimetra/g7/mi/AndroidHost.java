package com.brimetra.g7.mi;

import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ui.BaseStage;
import app.ui.GameBase;
import renderer.StandInGL20;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Android host's part under Robolectric: what the process start and libGDX's GL thread do on
 * a device. Everything else runs through the real activity.
 */
public final class AndroidHost {

    /** The privacy dialog's buttons, by the ids the launcher finds them with. */
    public static final int AGREE = R.id.privacy_agree, REFUSE = R.id.privacy_refuse;

    private AndroidHost() {
    }

    /** A process start and the launcher activity's onCreate/onStart/onResume. */
    public static ActivityController<AndroidLauncher> launch() throws Exception {
        // On a device the manifest's lifecycle provider runs once per process; each test is a new process here.
        Field initialized = Class.forName("android.arch.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized");
        // The field is private and static in the lifecycle library, so access has to be forced.
        initialized.setAccessible(true);
        ((AtomicBoolean) initialized.get(null)).set(false);
        // Runs the provider's onCreate, as a process start does on a device.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.brimetra.g7.mi.lifecycle-trojan");
        // Robolectric's MediaPlayer shadow needs info for every data source. Each one is reported
        // as 1000 ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        // setup() runs create, start, postCreate, resume and visible in that order.
        return Robolectric.buildActivity(AndroidLauncher.class).setup();
    }

    /** Taps a button of the privacy dialog: AGREE or REFUSE. */
    public static void privacy(int button) {
        // Takes the latest dialog to be the privacy dialog. This throws NullPointerException if no
        // dialog is shown or it lacks that button id.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Runs the work the click posted to the main looper before returning.
        idle();
    }

    /** The GL thread's part: surface 480x800 with the renderer stand-in, create, resize and frames until the title is up. */
    public static GameBase startGame(AndroidLauncher activity) throws Exception {
        // Set before create(), which already makes GL calls while loading.
        Gdx.gl = Gdx.gl20 = StandInGL20.create();
        // Written straight into private fields, since no real surface exists to report a size.
        setField(Gdx.graphics, AndroidGraphics.class, "width", 480);
        setField(Gdx.graphics, AndroidGraphics.class, "height", 800);
        // The activity's listener is the game. create and resize are called by hand, as the GL
        // thread would call them.
        GameBase game = (GameBase) activity.getApplicationListener();
        game.create();
        game.resize(480, 800);
        // 60 frames of 1/30 s each are 2 s of game time.
        frames(60);
        return game;
    }

    /** A fresh install with a stored save (key, value pairs), the privacy dialog agreed and the title up. */
    public static GameBase start(Object... save) throws Exception {
        AndroidLauncher activity = launch().get();
        // The save is written after agreeing and before startGame calls create().
        privacy(AGREE);
        Preferences prefs = Gdx.app.getPreferences("var3d.net.candy");
        // save is read as key, value pairs. An odd length throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < save.length; i += 2) {
            String key = (String) save[i];
            Object value = save[i + 1];
            // The type follows the value. Anything other than Boolean or Long is cast to Integer,
            // so a Float or String throws ClassCastException and a null throws
            // NullPointerException.
            if (value instanceof Boolean) prefs.putBoolean(key, (Boolean) value);
            else if (value instanceof Long) prefs.putLong(key, (Long) value);
            else prefs.putInteger(key, (Integer) value);
        }
        // Android preferences keep puts in an editor until flush. Without it, the game would read
        // the old values.
        prefs.flush();
        return startGame(activity);
    }

    /** From the title: play, then scene 1's level select. */
    public static void toScene1() throws Exception {
        // Each tap is followed by 30 frames, 1 s of game time, so the screen change finishes
        // before the next find.
        tap(find(stage().getRoot(), "play"));
        frames(30);
        tap(find(stage().getRoot(), "fang1"));
        frames(30);
    }

    /** Renders frames of 1/30 s each, then runs what the frames posted to the UI thread. */
    public static void frames(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Set by hand because render() is called directly, which skips the code that measures
            // frame time.
            setField(Gdx.graphics, AndroidGraphics.class, "deltaTime", 1 / 30f);
            Gdx.app.getApplicationListener().render();
            // Work posted to the UI thread during this frame runs before the next frame.
            idle();
        }
    }

    public static void idle() {
        // Runs every task queued on the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stage that takes input now. */
    public static BaseStage stage() {
        BaseStage current = null;
        // The input processor must be an InputMultiplexer, or this throws ClassCastException. The
        // last BaseStage in it wins.
        for (InputProcessor processor : ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors()) {
            if (processor instanceof BaseStage) current = (BaseStage) processor;
        }
        // null when no BaseStage is registered.
        return current;
    }

    /** A finger's tap on the actor, through the game's input. */
    public static void tap(Actor actor) throws Exception {
        // The same actor at both ends, so no drag is sent.
        swipe(actor, actor);
    }

    /** A finger put down on one actor, moved to another and lifted there. */
    public static void swipe(Actor from, Actor to) throws Exception {
        Vector2 down = screen(from), up = screen(to);
        InputProcessor input = Gdx.input.getInputProcessor();
        // Pointer 0 and the left button, as a single finger on a touchscreen reports.
        input.touchDown((int) down.x, (int) down.y, 0, Input.Buttons.LEFT);
        if (from != to) input.touchDragged((int) up.x, (int) up.y, 0);
        input.touchUp((int) up.x, (int) up.y, 0, Input.Buttons.LEFT);
        // One frame lets actions started by the touch begin.
        frames(1);
    }

    /** A visible point of the actor on the screen: its middle, unless something covers that. */
    private static Vector2 screen(Actor actor) {
        Stage stage = actor.getStage();
        Vector2 point = new Vector2();
        // Tries the middle first, then the quarters, then points near the edges: 25 points in all,
        // until a hit lands on the actor or a child of it.
        for (float fy : new float[]{0.5f, 0.25f, 0.75f, 0.1f, 0.9f}) {
            for (float fx : new float[]{0.5f, 0.25f, 0.75f, 0.1f, 0.9f}) {
                actor.localToStageCoordinates(point.set(actor.getWidth() * fx, actor.getHeight() * fy));
                // With touchable set to true, only actors that take touches can cover the point,
                // as in real input.
                Actor hit = stage.hit(point.x, point.y, true);
                // Screen coordinates have y pointing down, which is what the input processor
                // expects.
                if (hit != null && hit.isDescendantOf(actor)) return stage.stageToScreenCoordinates(point);
            }
        }
        // When every point is covered, the middle is used anyway, and the touch goes to whatever
        // covers it.
        return stage.stageToScreenCoordinates(actor.localToStageCoordinates(point.set(actor.getWidth() / 2, actor.getHeight() / 2)));
    }

    public static void key(int keycode) throws Exception {
        // Only keyDown is sent. No keyUp follows.
        Gdx.input.getInputProcessor().keyDown(keycode);
        frames(1);
    }

    /** The first touchable-looking actor (button or image) that shows the picture image/NAME.png, as a user spots it. */
    public static Actor find(Group group, String image) {
        // Matches by texture alone, so two pictures that share one texture cannot be told apart.
        Texture picture = ((GameBase) Gdx.app.getApplicationListener()).getTextureRegion(image).getTexture();
        for (Actor actor : group.getChildren()) {
            // Only Image and Button count. For a Button, its up drawable is the picture shown.
            Drawable drawable = actor instanceof Image ? ((Image) actor).getDrawable()
                    : actor instanceof Button ? ((Button) actor).getStyle().up : null;
            if (drawable instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) drawable).getRegion().getTexture() == picture) return actor;
            // The actor itself is checked before its children, so an outer match wins over an
            // inner one.
            Actor inner = actor instanceof Group ? find((Group) actor, image) : null;
            if (inner != null) return inner;
        }
        // null when nothing in the tree matches.
        return null;
    }

    /** A private field of a stage or panel, e.g. the button a user sees. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        // Walks up the class chain, so a superclass field is found too. The most derived class
        // that declares the name wins.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only after every class up to Object has been searched.
        throw new NoSuchFieldException(name);
    }

    private static void setField(Object owner, Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField does not search superclasses, so the declaring class has to be given as
        // type.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
