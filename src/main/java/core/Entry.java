package core;

/** An entry that filters decide on. */
public interface Entry {
}
