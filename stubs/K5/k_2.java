// Stand-in for a library class holding the shared empty I5.d_2 array.
package K5;

public final class k_2 {
    public static final I5.d_2[] a = new I5.d_2[0];
}
