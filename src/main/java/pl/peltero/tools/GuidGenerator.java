/*
 * Produces a random UUID in upper case wrapped in braces, 38 characters in all. Locale.ROOT keeps
 * the case conversion independent of the default locale.
 */
package pl.peltero.tools;

import java.util.Locale;
import java.util.UUID;

public class GuidGenerator {
    /**
     * Generuje Identyfikator GUID.
     * @return Wygenerowany identyfikator
     */
    public static String generate(){
        String generatedGuid = UUID.randomUUID().toString().toUpperCase(Locale.ROOT);
        return String.format("{%s}", generatedGuid);
    }
}
