// Stand-in for Play services measurement's s2 flag set: its one flag a gives its default unless set.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicReference;

public final class s2_2 implements r2_2 {
    public static final AtomicReference<Object> a = new AtomicReference<>(false);
}
