package adapters;

/** Marks a class usable as a function object. */
public interface Function {
}
