/*
 * Checks LocaleBundle against property files written into a temporary folder. Each test builds the
 * files with strings and then loads a bundle for a given locale. The first test checks the
 * fallback from a specific locale to its language and then to the base file. The second checks
 * that apostrophes survive formatting and that a missing key throws MissingResourceException.
 */
package app.ui;

import com.badlogic.gdx.files.FileHandle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Locale;
import java.util.MissingResourceException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class LocaleBundleTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FileHandle strings() throws Exception {
        File dir = folder.getRoot();
        // The base file defines lab1, lab3 and base. The zh file overrides only lab1, so base must
        // come from the base file.
        new FileHandle(new File(dir, "strings.properties")).writeString("lab1=Reach {0} points\nlab3=It's {0} {1}\nbase=only here\n", false, "UTF-8");
        new FileHandle(new File(dir, "strings_zh.properties")).writeString("lab1=达到{0}分\n", false, "UTF-8");
        // The handle points at the name without extension or locale suffix. LocaleBundle adds
        // those when it looks for files.
        return new FileHandle(new File(dir, "strings"));
    }

    @Test
    public void aLocaleFallsBackToItsLanguageThenToTheBaseFile() throws Exception {
        Locale saved = Locale.getDefault();
        // Pins the default to English so a Chinese or French default on the machine cannot change
        // the lookups. The finally block restores it.
        Locale.setDefault(Locale.ENGLISH);
        try {
            // zh_CN has no file of its own, so lab1 comes from strings_zh and base comes from
            // strings.properties.
            LocaleBundle chinese = LocaleBundle.getBundle(strings(), Locale.SIMPLIFIED_CHINESE);
            assertEquals("达到3分", chinese.format("lab1", 3));
            assertEquals("only here", chinese.get("base"));
            // French has no file, so the base text is used.
            assertEquals("Reach 3 points", LocaleBundle.getBundle(strings(), Locale.FRENCH).format("lab1", 3));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void formattingKeepsApostrophesAndFailsOnAMissingKey() throws Exception {
        LocaleBundle bundle = LocaleBundle.getBundle(strings(), Locale.ENGLISH);
        // In MessageFormat a single apostrophe starts a quoted section. The expected "It's 30 步"
        // shows the bundle keeps it as a plain character and still fills both arguments.
        assertEquals("It's 30 步", bundle.format("lab3", 30, "步"));
        try {
            bundle.get("lab9");
            fail();
        } catch (MissingResourceException expected) {
            // the game's texts all exist
        }
    }
}
