/*
 * Reads and writes one long value, falling back to the given default when the key is absent.
 */
package app.tasks;

import android.content.SharedPreferences;

/** A long kept in SharedPreferences under one key. */
public final class LongPreference {
    private final SharedPreferences prefs;
    private final String key;
    private final long defaultValue;

    public LongPreference(SharedPreferences prefs, String key, long defaultValue) {
        this.prefs = prefs;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public long get() {
        return prefs.getLong(key, defaultValue);
    }

    public void set(long value) {
        // apply writes to disk asynchronously, but a following get already sees the new value.
        prefs.edit().putLong(key, value).apply();
    }
}
