/*
 * Supplies a value on each call to get.
 */
package supply;

public interface ValueSupplier {
    Object get();
}
