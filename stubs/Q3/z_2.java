// Stand-in for a library class whose single instance is a.
package Q3;

public final class z_2 {
    public static final z_2 a = new z_2();
}
