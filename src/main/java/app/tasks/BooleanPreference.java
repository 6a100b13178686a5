package app.tasks;

import android.content.SharedPreferences;

/** A boolean kept in SharedPreferences under one key, false until set. */
public final class BooleanPreference {
    private final SharedPreferences prefs;
    private final String key;

    public BooleanPreference(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public boolean get() {
        return prefs.getBoolean(key, false);
    }

    public void set(boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
