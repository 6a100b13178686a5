// Stand-in for a camera library call made before an output is linked; the app uses nothing from it.
package v2;

public final class H0_2 {
    public static void a() {
    }
}
