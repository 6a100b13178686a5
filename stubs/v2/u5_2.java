// Stand-in for a library argument check: throws IllegalArgumentException when the condition is false.
package v2;

public final class u5_2 {
    public static void b(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }
}
