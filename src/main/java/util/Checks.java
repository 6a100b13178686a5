/*
 * Two identical null checks, both throwing NullPointerException via Objects.requireNonNull, else
 * returning value.
 */
package util;

import java.util.Objects;

public final class Checks {
    public static <T> T notNull(T value) {
        return Objects.requireNonNull(value);
    }

    public static <T> T checkNotNull(T value) {
        return Objects.requireNonNull(value);
    }
}
