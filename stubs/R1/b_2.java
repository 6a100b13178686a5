// Stand-in for a library supplier interface: get() builds the value.
package R1;

public interface b_2<T> {
    T get();
}
