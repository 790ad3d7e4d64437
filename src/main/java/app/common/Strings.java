/*
 * Joins pieces in the order given. concat with no arguments returns "", and a null part is
 * appended as "null".
 */
package app.common;

/**
 * StringBuilder helpers for building log lines.
 */
public final class Strings {

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    public static String concat(CharSequence... parts) {
        StringBuilder sb = new StringBuilder();
        for (CharSequence part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
