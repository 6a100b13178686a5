// Stand-in for Play services measurement's W1 flag factory: boolean flags, shared with h1 by name.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicReference;

public final class W1_2 extends h1 {
    public static final W1_2 a = new W1_2();

    public AtomicReference<Object> b(int index, String name, boolean defaultValue) {
        return flag(name, defaultValue);
    }
}
