// Stand-in for Play services measurement's R1 holder: supplies the T1 flag set.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class R1_2 {
    public static final Supplier<T1> Y = () -> T1.a;
}
