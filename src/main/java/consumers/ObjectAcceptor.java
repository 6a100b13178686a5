/*
 * A callback that takes one value of any type and returns nothing.
 */
package consumers;

public interface ObjectAcceptor {
    void accept(Object value);
}
