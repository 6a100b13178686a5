// Stand-in for Play services measurement's u1 flag set: its one flag a gives its default unless set.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicReference;

public final class u1_2 implements t1_2 {
    public static final AtomicReference<Object> a = new AtomicReference<>("");
}
