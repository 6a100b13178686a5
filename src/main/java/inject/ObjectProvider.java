package inject;

/** Provides an object when asked. */
public interface ObjectProvider {
    Object get();
}
