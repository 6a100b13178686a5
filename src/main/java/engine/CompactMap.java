package engine;

import java.util.HashMap;

/** A small name -> code table. */
public final class CompactMap extends HashMap<String, Integer> {
    public CompactMap(int capacity) {
        super(capacity);
    }
}
