/*
 * Blank check for text; trim strips only characters up to U+0020, so a text of only U+00A0 is not
 * blank.
 */
package mtopsdk.common.util;

public class StringUtils {

    /**
     * True for null, empty and whitespace-only text.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
