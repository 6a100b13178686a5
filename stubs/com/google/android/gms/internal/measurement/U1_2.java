// Stand-in for Play services measurement's U1 holder: supplies the W1 flag set.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class U1_2 {
    public static final Supplier<W1_2> Y = () -> W1_2.a;
}
