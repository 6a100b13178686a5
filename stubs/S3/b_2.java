// Stand-in for the dependency-injection library's Factory: get() builds the value.
package S3;

public interface b_2<T> {
    T get();
}
