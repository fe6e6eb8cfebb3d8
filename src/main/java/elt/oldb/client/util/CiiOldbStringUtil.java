/*
 * Static string helpers; the only one splits at a literal character.
 */
package elt.oldb.client.util;

import java.util.regex.Pattern;

/**
 * String helpers.
 */
public final class CiiOldbStringUtil {

    private CiiOldbStringUtil() {
    }

    /**
     * Splits a string at each separator.
     *
     * @param value     the string
     * @param separator the separator
     * @return the parts between the separators
     */
    public static String[] split(String value, char separator) {
        // Pattern.quote makes characters such as '.' or '|' literal. The limit -1 keeps trailing
        // empty parts, so "a,,b," split at ',' gives "a", "", "b", "".
        return value.split(Pattern.quote(String.valueOf(separator)), -1);
    }
}
