// Stand-in for Play services measurement's p1 holder: Y.X.X is the r1 flag set, seen as q1.
package com.google.android.gms.internal.measurement;

public final class p1_2<T> {
    public static final p1_2<p1_2<Object>> Y = new p1_2<>(new p1_2<>(new r1()));

    public final T X;

    p1_2(T x) {
        X = x;
    }
}
