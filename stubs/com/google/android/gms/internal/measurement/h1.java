// Stand-in for Play services measurement's flag factory h1: flags by name, each giving its default unless set.
package com.google.android.gms.internal.measurement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

public class h1 {
    public static final h1 a = new h1();

    // One flag per name, so a value set on a flag is seen by every later lookup of that name.
    static final Map<String, AtomicReference<Object>> flags = new ConcurrentHashMap<>();

    static AtomicReference<Object> flag(String name, Object defaultValue) {
        return flags.computeIfAbsent(name, key -> new AtomicReference<>(defaultValue));
    }

    public AtomicReference<Object> g(long defaultValue, String name, int index) {
        return flag(name, defaultValue);
    }

    public AtomicReference<Object> i(String name, int index, String defaultValue) {
        return flag(name, defaultValue);
    }
}
