/*
 * Loads key/value strings from .properties files named after a base file plus locale suffixes.
 * Each found file becomes a bundle linked to the next less specific one through parent. findBundle
 * tries the requested locale and then the JVM default, and keeps a base-only result as a last
 * resort. get walks the parent chain for a key. format fills positional arguments through a
 * per-bundle MessageFormatter. getUniqueChars gathers the distinct characters used by this
 * bundle's values.
 */
package app.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.PropertiesUtils;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

public class LocaleBundle {

    /**
     * Next bundle to consult for keys missing here; loadChain sets it to the bundle of a less
     * specific candidate locale.
     */
    private LocaleBundle parent;
    private Locale locale;

    private ObjectMap<String, String> properties;

    /**
     * Shared by all bundles. When true, setLocale builds formatters that do manual {n}
     * substitution instead of using MessageFormat.
     */
    private static boolean simpleFormat;

    private MessageFormatter formatter;

    /**
     * Recursively builds a chain from candidateLocales[i] to the end of the list: it resolves the
     * less specific tail first, then loads locale i's file and links it on top. Locales without a
     * file are skipped. At a last entry of ROOT with a default bundle already known, that bundle
     * is reused. E.g. candidates [fr_CA, fr, ROOT] with only the fr and base files give fr ->
     * base.
     */
    private static LocaleBundle loadChain(FileHandle baseFileHandle, String encoding, List<Locale> candidateLocales, int i, LocaleBundle defaultBundle) {
        Locale targetLocale = candidateLocales.get(i);
        LocaleBundle newBundle = null;
        if (i != candidateLocales.size() - 1) {
            newBundle = loadChain(baseFileHandle, encoding, candidateLocales, i + 1, defaultBundle);
        } else if (defaultBundle != null && targetLocale.equals(Locale.ROOT)) {
            return defaultBundle;
        }

        LocaleBundle bundle = loadBundle(baseFileHandle, encoding, targetLocale);
        if (bundle != null) {
            bundle.parent = newBundle;
            return bundle;
        } else {
            return newBundle;
        }
    }

    /**
     * Returns null when the localized file does not exist. Any read or parse failure is rethrown
     * as GdxRuntimeException, and the stream is closed either way. The locale, and with it the
     * formatter, is set only after loading.
     */
    private static LocaleBundle loadBundle(FileHandle baseFileHandle, String encoding, Locale targetLocale) {
        LocaleBundle bundle = null;
        InputStream stream = null;
        try {
            FileHandle fileHandle = localizedFile(baseFileHandle, targetLocale);
            if (fileHandle.exists()) {
                bundle = new LocaleBundle();
                stream = fileHandle.read();
                Reader reader = new InputStreamReader(stream, encoding);
                bundle.load(reader);
            }
        } catch (Throwable t) {
            throw new GdxRuntimeException(t);
        } finally {
            StreamUtils.closeQuietly(stream);
        }

        if (bundle != null) {
            bundle.setLocale(targetLocale);
        }

        return bundle;
    }


    public static LocaleBundle getBundle(FileHandle baseFileHandle, Locale targetLocale) {
        // Files are always read as UTF-8.
        return findBundle(baseFileHandle, targetLocale, "UTF-8");
    }

    private static LocaleBundle findBundle(FileHandle baseFileHandle, Locale targetLocale, String encoding) {
        if (baseFileHandle == null || targetLocale == null || encoding == null)
            throw new NullPointerException();
        LocaleBundle defaultBundle = null;

        // Tries the target locale, then the default locale; fallbackLocale returns null after the
        // default, or at once when the target is the default.
        for (Locale locale = targetLocale; locale != null; locale = fallbackLocale(locale)) {
            List<Locale> candidateLocales = candidateLocales(locale);
            LocaleBundle bundle = loadChain(baseFileHandle, encoding, candidateLocales, 0, defaultBundle);
            if (bundle != null) {
                Locale bundleLocale = bundle.getLocale();
                // A chain topped by a non-root bundle is returned. So is a root bundle when ROOT
                // was asked for or was the only candidate. Otherwise the base-only result is kept
                // as defaultBundle, and the default locale is tried next.
                boolean isBaseBundle = bundleLocale.equals(Locale.ROOT);

                // Return  the bundle when the exact match is found
                // No need to continue any more.
                if (!isBaseBundle || bundleLocale.equals(targetLocale)
                        || (candidateLocales.size() == 1 && bundleLocale.equals(candidateLocales.get(0)))) {
                    return bundle;

                    // Otherwise, remember the base Bundle.
                } else if (isBaseBundle && defaultBundle == null) {
                    // Kept so loadChain can reuse it as the ROOT tail, and returned if no better
                    // chain is found.
                    defaultBundle = bundle;
                }
            }

        }

        if (defaultBundle != null) {
            return defaultBundle;
        }

        // Reached only when neither the target nor the default locale finds any file, base
        // included.
        throw new MissingResourceException(
                "Can't find bundle for base file handle " + baseFileHandle.path()
                        + ", locale " + targetLocale,
                baseFileHandle + "_" + targetLocale, "");
    }

    /**
     * Lists locales from most to least specific, always ending in ROOT. For example, fr_CA_x gives
     * [fr_CA_x, fr_CA, fr, ROOT], fr gives [fr, ROOT], and ROOT gives just [ROOT].
     */
    private static List<Locale> candidateLocales(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String variant = locale.getVariant();
        List<Locale> locales = new ArrayList<Locale>(4);
        if (variant.length() > 0) {
            locales.add(locale);
        }
        if (country.length() > 0) {
            locales.add((locales.size() == 0) ? locale : new Locale(language, country));
        }
        if (language.length() > 0) {
            locales.add((locales.size() == 0) ? locale : new Locale(language));
        }
        locales.add(Locale.ROOT);
        return locales;
    }

    /**
     * Builds the sibling name base_language_country_variant.properties, dropping empty trailing
     * parts. E.g. base "strings" with fr_CA gives strings_fr_CA.properties, and ROOT gives
     * strings.properties. With a variant the country slot is always written, so fr with variant x
     * gives strings_fr__x.properties.
     */
    private static FileHandle localizedFile(FileHandle baseFileHandle, Locale locale) {
        StringBuilder sb = new StringBuilder(baseFileHandle.name());
        if (!locale.equals(Locale.ROOT)) {
            String language = locale.getLanguage();
            String country = locale.getCountry();
            String variant = locale.getVariant();
            boolean emptyLanguage = "".equals(language);
            boolean emptyCountry = "".equals(country);
            boolean emptyVariant = "".equals(variant);
            if (!(emptyLanguage && emptyCountry && emptyVariant)) {
                sb.append('_').append(language);
                if (!emptyVariant) {
                    sb.append('_').append(country).append('_').append(variant);
                } else if (!emptyCountry) {
                    sb.append('_').append(country);
                }
            }
        }
        sb.append(".properties");
        return baseFileHandle.sibling(sb.toString());
    }

    private static Locale fallbackLocale(Locale locale) {
        Locale defaultLocale = Locale.getDefault();
        return locale.equals(defaultLocale) ? null : defaultLocale;
    }

    private void setLocale(Locale locale) {
        this.locale = locale;
        // The formatter uses MessageFormat unless simpleFormat is set.
        this.formatter = new MessageFormatter(locale, !simpleFormat);
    }

    /**
     * Looks the key up here, then recursively in the parent. A key missing from the whole chain
     * throws MissingResourceException from the last bundle, which has no parent, and it propagates
     * up through every nested call.
     */
    public final String get(String key) {
        String result = properties.get(key);

        // If not found, try the parent bundle
        if (result == null) {
            if (parent != null) {
                result = parent.get(key);
            }

            // If not found still, throw MissingResourceException
            if (result == null) {
                throw new MissingResourceException("Can't find bundle key " + key,
                        LocaleBundle.class.getName(), key);
            }
        }
        // Return the found result
        return result;
    }

    /**
     * String formatting method.
     *
     * @param key    the key for the desired string
     * @param params the value for parameterized arguments
     * @return the formatted string
     */

    public String format(final String key, final Object... params) {
        // A missing key throws from get before any formatting.
        return formatter.format(get(key), params);
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Replaces any earlier map with the entries parsed from the reader. Closing the reader is left
     * to the caller.
     */
    protected void load(Reader reader) throws IOException {
        properties = new ObjectMap<String, String>();
        PropertiesUtils.load(properties, reader);
    }

    /**
     * Gathers every distinct character used in any value into one string. The regex removes
     * repeats within a value, and the map removes repeats across values. The result follows
     * HashMap key order, which is not defined.
     */
    public String getUniqueChars(){
        HashMap<String,String> mm =new HashMap<String, String>();
        for(String dd:properties.values()){
            // Removes each character that occurs again later in the same value, e.g. "hello"
            // becomes "helo".
            String code = dd.replaceAll("(?s)(.)(?=.*\\1)", "");
            for(int i=0;i<code.length();i++){
                String pos = code.substring(i,i+1);
                if(mm.get(pos)==null) mm.put(pos,pos);
            }
        }
        String result="";
        for(String kk:mm.keySet())
            result+=kk;
        return result;
    }

    /**
     * Substitutes positional arguments either through a MessageFormat tied to the bundle's locale
     * or by hand. Both paths treat "{{" as one literal brace and a single quote as literal text.
     * One shared StringBuilder means a formatter serves one call at a time.
     */
    class MessageFormatter {

        private MessageFormat messageFormat;
        private final StringBuilder buffer = new StringBuilder();

        public MessageFormatter(final Locale locale, final boolean useMessageFormat) {
            if (useMessageFormat) {
                messageFormat = new MessageFormat("", locale);
            }
        }
        /**
         * Quote {, } and ' into MessageFormat format with pairs of single quotes if quotes are needed.
         */

        private String escapePattern(final String pattern) {
            buffer.setLength(0);
            boolean changed = false;
            for (int i = 0, len = pattern.length(); i < len; ++i) {
                final char ch = pattern.charAt(i);
                if (ch == '\'') {
                    buffer.append("''");
                    changed = true;
                } else if (ch == '{') {
                    int j = i + 1;
                    for (; j < len && pattern.charAt(j) == '{'; ++j) {
                        // intentionally empty
                    }
                    // A run of n opening braces becomes n/2 quoted literal braces, plus one live
                    // brace if n is odd. E.g. "{{{0}" becomes "'{'{0}", a literal brace followed
                    // by argument 0.
                    final int count = j - i;
                    final int quotes = count / 2;
                    if (quotes > 0) {
                        buffer.append('\'');
                        for (int index = 0; index < quotes; ++index) {
                            buffer.append('{');
                        }
                        buffer.append('\'');
                        changed = true;
                    }
                    if (count % 2 != 0) {
                        buffer.append('{');
                    }
                    i = j - 1;
                } else {
                    buffer.append(ch);
                }
            }
            // Returns the original string when nothing needed escaping.
            return changed ? buffer.toString() : pattern;
        }

        /**
         * Simple manual interpolation of {n} arguments.
         */

        private String formatManually(final String pattern, final Object... params) {
            // Copies text until a '{', then reads decimal digits up to '}' as an argument index
            // and appends that argument's toString, or "null". "{{" gives one literal brace. E.g.
            // "Hi {0}, {{x" with ["Bob"] gives "Hi Bob, {x". Any of these throws
            // IllegalArgumentException: an index past params, "{}", a non-digit inside braces, or
            // an unclosed brace.
            buffer.setLength(0);
            boolean changed = false;
            final int len = pattern.length();
            int argIndex = -1;
            for (int i = 0; i < len; i++) {
                final char ch = pattern.charAt(i);
                if (argIndex < 0) {
                    if (ch == '{') {
                        final int next = i + 1;
                        if (next < len && pattern.charAt(next) == '{') {
                            buffer.append(ch);
                            i = next;
                        } else {
                            argIndex = 0;
                        }
                        changed = true;
                    } else {
                        buffer.append(ch);
                    }
                } else {
                    if (ch == '}') {
                        if (argIndex >= params.length) {
                            throw new IllegalArgumentException("Argument index out of bounds: " + argIndex);
                        }
                        if (pattern.charAt(i - 1) == '{') {
                            throw new IllegalArgumentException("Missing argument index after a left curly brace");
                        }
                        if (params[argIndex] == null) {
                            buffer.append("null");
                        } else {
                            buffer.append(params[argIndex].toString());
                        }
                        argIndex = -1;
                    } else if (ch >= '0' && ch <= '9') {
                        // Digits accumulate left to right: "{12}" gives 1 * 10 + 2 = 12.
                        argIndex = argIndex * 10 + (ch - '0');
                    } else {
                        throw new IllegalArgumentException("Unexpected '" + ch + "' while parsing argument index");
                    }
                }
            }
            if (argIndex >= 0) {
                throw new IllegalArgumentException("Unmatched braces in the pattern.");
            }
            return changed ? buffer.toString() : pattern;
        }

        public String format(final String pattern, final Object... params) {
            if (messageFormat != null) {
                messageFormat.applyPattern(escapePattern(pattern));
                return messageFormat.format(params);
            } else {
                return formatManually(pattern, params);
            }
        }
    }
}
