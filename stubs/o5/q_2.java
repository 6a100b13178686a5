// Stand-in for the library's three-argument function interface o5.q_2: only b, as the app calls it.
package o5;

public interface q_2 {
    Object b(Object obj, Object obj2, Object obj3);
}
