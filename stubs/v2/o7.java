// Stand-in for the camera library's state check: throws IllegalStateException with the message when the condition is false.
package v2;

public final class o7 {
    public static void g(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
