package app.tasks;

import android.content.SharedPreferences;

/** A string kept in SharedPreferences under one key, null until set. */
public final class StringPreference {
    private final SharedPreferences prefs;
    private final String key;

    public StringPreference(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public String value() {
        return prefs.getString(key, null);
    }

    public void set(String value) {
        prefs.edit().putString(key, value).apply();
    }
}
