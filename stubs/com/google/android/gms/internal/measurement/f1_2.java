// Stand-in for Play services measurement's f1 holder: supplies the h1 flag set.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class f1_2 {
    public static final Supplier<h1> Y = () -> h1.a;
}
