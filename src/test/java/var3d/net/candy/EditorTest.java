/*
 * Runs the desktop game in a real LWJGL3 window on its own thread, drives its editor with taps and
 * keys posted to the GL thread, and answers the Swing mode, folder and name dialogs on the event
 * thread. It then parses the saved file with GameTool and checks every cell. gl() and tap() post
 * work with Gdx.app.postRunnable and wait on a CompletableFuture, onEdt() runs on the Swing event
 * thread, and waitFor polls until a condition holds, WAIT_MS passes or the game thread has
 * recorded a crash. The save tap's future stays open while the dialogs block the GL thread, and is
 * awaited only after they are answered; stop() disposes the windows and ends the game after each
 * run.
 */
package var3d.net.candy;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicFileChooserUI;

import app.ui.BaseStage;
import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The desktop game (a real LWJGL3 window, so the title shows its editor button) edits a
 * level through the editor and saves it through the Swing dialogs; the game's own reader gets the
 * same level back. Needs an X display (CI: xvfb-run).
 */
public class EditorTest {

    /**
     * Bounds each single wait (a GL call, a window, a tap, the thread join); the test's 180 s
     * timeout bounds the whole run.
     */
    private static final long WAIT_MS = 30_000;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Holds any Throwable thrown on the game thread; waitFor fails early on it, and the run must
     * end with it still null.
     */
    private final AtomicReference<Throwable> crash = new AtomicReference<>();
    /**
     * The thread running the game loop; null until start() runs.
     */
    private Thread app;

    @Test(timeout = 180_000)
    public void editsAndSavesALevelThatGameToolReadsBack() throws Exception {
        File saveDir = tmp.newFolder("levels");
        start(tmp.newFolder("prefs"));
        waitFor("title screen", () -> gl(() -> stage() instanceof StageHead));
        tap(button("关卡编辑")).get(WAIT_MS, TimeUnit.MILLISECONDS);
        waitFor("editor", () -> gl(() -> stage() instanceof StageEdit));

        // Cells are actors named "0" to "71"; each one is selected first, then a button or key
        // sets it. The file checked below must show cell 0 empty, cell 20 brick1 over star, cell
        // 45 stone1 and star everywhere else.
        tapAndWait(cell(0));                                  // a hole by button
        tapAndWait(button("[置空X]"));
        tapAndWait(cell(20));                                 // brick by button
        tapAndWait(button("6"));
        tapAndWait(cell(45));                                 // stone by key
        key(Input.Keys.NUM_7);
        tapAndWait(button("[填充F]"));

        tapAndWait(button("[模式M]"));
        // The mode window is found by its Frame title.
        Frame mode = (Frame) awaitWindow("mode window", w -> w instanceof Frame && "游戏模式设置".equals(((Frame) w).getTitle()));
        onEdt(() -> {
            List<JTextField> fields = all(mode, JTextField.class);
            String[] values = {"time", "75", "4321", "2", "1", "0"};
            // The text fields are filled in component order, which the file checks read back as
            // type "time", parameter 75, target 4321 and fruit 2, 1, 0.
            for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
            buttonIn(mode, "修改").doClick();
        });
        // Waits only until the window is hidden; stop() disposes it later.
        waitFor("mode window to close", () -> !mode.isShowing());

        CompletableFuture<Void> save = tap(button("[保存S]"));  // blocks the GL thread in the dialogs
        // The chooser opens inside the posted tap, so waiting on that tap now would never return;
        // the window holding a JFileChooser is found instead.
        Window chooserDialog = awaitWindow("folder chooser", w -> !all(w, JFileChooser.class).isEmpty());
        onEdt(() -> {
            JFileChooser chooser = all(chooserDialog, JFileChooser.class).get(0);
            BasicFileChooserUI ui = (BasicFileChooserUI) chooser.getUI();
            // Typing the folder's path into the file name and pressing approve chooses that
            // folder.
            ui.setFileName(saveDir.getAbsolutePath());
            buttonIn(chooser, ui.getApproveButtonText(chooser)).doClick();
        });
        Window prompt = awaitWindow("name prompt", w -> !all(w, JOptionPane.class).isEmpty());
        onEdt(() -> {
            all(prompt, JTextField.class).get(0).setText("edited");
            // The OK text comes from UIManager in the prompt's locale, so the button is found
            // whatever language Swing uses.
            buttonIn(prompt, UIManager.getString("OptionPane.okButtonText", prompt.getLocale())).doClick();
        });
        // With both dialogs answered, the GL thread gets free and the save tap completes.
        save.get(WAIT_MS, TimeUnit.MILLISECONDS);

        // The file takes the name typed into the prompt, with ".txt" added.
        File saved = new File(saveDir, "edited.txt");
        assertTrue("saved file " + saved, saved.isFile());
        // The game's own parser reads the file, so the checks see the level as the game would load
        // it.
        HashMap<String, Object> level = new GameTool(null)
                .parseJSONString(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertEquals("time", level.get("type"));
        assertEquals(75, level.get("parameter"));
        assertEquals(4321, level.get("target"));
        JSONArray fruit = (JSONArray) level.get("fruit");
        assertEquals(Arrays.asList(2, 1, 0), Arrays.asList(fruit.getInt(0), fruit.getInt(1), fruit.getInt(2)));
        JSONObject box = (JSONObject) level.get("box");
        JSONObject candy = (JSONObject) level.get("candy");
        for (int i = 0; i < 72; i++) {
            // The box map holds 0 for the hole at cell 0 and 1 for each of the other 71 cells.
            assertEquals("box " + i, i == 0 ? 0 : 1, box.getInt("" + i));
            if (i == 0) continue;
            JSONArray pieces = candy.getJSONArray("" + i);
            List<String> names = new ArrayList<>();
            for (int p = 0; p < pieces.length(); p++) names.add(pieces.getString(p));
            List<String> expected = i == 20 ? Arrays.asList("brick1", "star")
                    : i == 45 ? Arrays.asList("stone1") : Arrays.asList("star");
            assertEquals("candy " + i, expected, names);
        }
        // The hole has no "candy" key, so getJSONArray must throw JSONException.
        try {
            candy.getJSONArray("0");
            fail("the hole holds a piece");
        } catch (JSONException expected) {
            // a hole has no pieces
        }

        // exit ends the game loop, so the thread must stop within WAIT_MS and must not have
        // crashed.
        Gdx.app.exit();
        app.join(WAIT_MS);
        assertFalse("game still running after Gdx.app.exit()", app.isAlive());
        assertNull(crash.get());
    }

    @After
    public void stop() throws Exception {
        // the editor's mode window is only hidden (and a failed run may leave a dialog open):
        // dispose the Swing windows so the GL thread is free and AWT can shut down
        SwingUtilities.invokeAndWait(() -> {
            // Disposing every Swing window also closes any dialog a failed run left open.
            for (Window w : Window.getWindows()) w.dispose();
        });
        // A passing run has already exited the game, so only a thread that is still running is
        // stopped.
        if (app != null && app.isAlive()) {
            Gdx.app.exit();
            app.join(WAIT_MS);
        }
    }

    /** The desktop start, as DesktopLauncher.main, with preferences in a fresh folder. */
    private void start(File prefs) throws Exception {
        // Mirrors the desktop configuration, but keeps preferences in the temporary folder so each
        // run starts from an empty save.
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Candy");
        config.setWindowedMode(480, 800);
        config.setPreferencesConfig(prefs.getAbsolutePath(), FileType.Absolute);
        // The Lwjgl3Application constructor runs the game loop until exit, so it needs its own
        // thread.
        app = new Thread(() -> {
            try {
                new Lwjgl3Application(new Game(new DesktopLauncher()), config);
            } catch (Throwable t) {
                crash.set(t);
            }
        }, "game");
        // As a daemon, a hung game thread does not keep the JVM alive.
        app.setDaemon(true);
        app.start();
        // Gdx.app and Gdx.input are set once the application has started; every later helper uses
        // them.
        waitFor("the game to start", () -> Gdx.app != null && Gdx.input != null);
    }

    /** The stage that takes input now. */
    private static BaseStage stage() {
        // The current stage is the last BaseStage among the multiplexer's processors; this returns
        // null when the input processor is not a multiplexer or holds no BaseStage. Callers run it
        // on the GL thread through gl().
        BaseStage current = null;
        if (!(Gdx.input.getInputProcessor() instanceof InputMultiplexer)) return null;
        for (InputProcessor p : ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors()) {
            if (p instanceof BaseStage) current = (BaseStage) p;
        }
        return current;
    }

    /**
     * Only the stage's top-level actors are searched. contentEquals compares the text with the
     * CharSequence that getText returns; the AssertionError reaches the caller through gl()'s
     * future.
     */
    private Actor button(String text) throws Exception {
        return gl(() -> {
            for (Actor a : stage().getActors()) {
                if (a instanceof TextButton && text.contentEquals(((TextButton) a).getText())) return a;
            }
            throw new AssertionError("no button " + text);
        });
    }

    private Actor cell(int index) throws Exception {
        // findActor searches the whole actor tree by name and returns null when no cell has that
        // index.
        return gl(() -> stage().getRoot().findActor("" + index));
    }

    /** A left click in the middle of the actor, through the game's input on the GL thread. */
    private CompletableFuture<Void> tap(Actor actor) {
        // Maps the actor's centre from local to stage to screen coordinates, then sends touchDown
        // and touchUp for pointer 0 to the current input processor. The future completes only
        // after both calls return, including any dialog the click opens.
        CompletableFuture<Void> done = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                Vector2 p = actor.getStage().stageToScreenCoordinates(
                        actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
                InputProcessor input = Gdx.input.getInputProcessor();
                input.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
                input.touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
                done.complete(null);
            } catch (Throwable t) {
                done.completeExceptionally(t);
            }
        });
        return done;
    }

    private void tapAndWait(Actor actor) throws Exception {
        tap(actor).get(WAIT_MS, TimeUnit.MILLISECONDS);
    }

    private void key(int keycode) throws Exception {
        // Sends keyDown only, with no keyUp or keyTyped; the call waits on the GL thread like any
        // other gl() call.
        gl(() -> Gdx.input.getInputProcessor().keyDown(keycode));
    }

    /**
     * Runs the call on the GL thread and waits at most WAIT_MS. A call that throws surfaces as an
     * ExecutionException, and a blocked GL thread surfaces as a TimeoutException.
     */
    private <T> T gl(Callable<T> call) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(call.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result.get(WAIT_MS, TimeUnit.MILLISECONDS);
    }

    private void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms until the deadline. A recorded crash is checked before the condition,
        // and exceptions from the condition propagate at once.
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            if (crash.get() != null) throw new AssertionError("game crashed waiting for " + what, crash.get());
            if (condition.call()) return;
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    private interface WindowTest {
        boolean matches(Window w);
    }

    /**
     * Swing windows are scanned on the event thread; when several showing windows match, the last
     * one found wins.
     */
    private Window awaitWindow(String what, WindowTest test) throws Exception {
        AtomicReference<Window> found = new AtomicReference<>();
        waitFor(what, () -> {
            onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && test.matches(w)) found.set(w);
                }
            });
            return found.get() != null;
        });
        return found.get();
    }

    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    private static <T> List<T> all(Component root, Class<T> type) {
        // Depth-first search that includes the root itself.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) found.addAll(all(c, type));
        }
        return found;
    }

    private static JButton buttonIn(Component root, String text) {
        // Returns the first button whose text matches exactly.
        for (JButton b : all(root, JButton.class)) {
            if (text.equals(b.getText())) return b;
        }
        throw new AssertionError("no button " + text);
    }
}
