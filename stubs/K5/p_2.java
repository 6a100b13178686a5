// Stand-in for a library class whose single instance is a.
package K5;

public final class p_2 {
    public static final p_2 a = new p_2();
}
