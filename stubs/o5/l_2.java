// Stand-in for the library's one-argument function interface o5.l_2: only invoke, as the app calls it.
package o5;

public interface l_2 {
    Object invoke(Object obj);
}
