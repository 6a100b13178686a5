// Stand-in for Play services measurement's r1 flag set: its one flag a gives its default unless set.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicReference;

public final class r1 implements q1 {
    public static final AtomicReference<Object> a = new AtomicReference<>(false);
}
