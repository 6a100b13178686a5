// Stand-in for Play services measurement's q2 holder: Y.X.X is the s2_2 flag set, seen as r2_2.
package com.google.android.gms.internal.measurement;

public final class q2_2<T> {
    public static final q2_2<q2_2<Object>> Y = new q2_2<>(new q2_2<>(new s2_2()));

    public final T X;

    q2_2(T x) {
        X = x;
    }
}
