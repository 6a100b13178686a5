/*
 * Concatenates a prefix, value and suffix; the StringBuilder overload appends into and mutates the
 * given builder.
 */
package text;

/** String concatenation helpers. */
public final class StringFormat {
    public static String concat(StringBuilder prefix, String value, String suffix) {
        return prefix.append(value).append(suffix).toString();
    }

    public static String concat(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }
}
