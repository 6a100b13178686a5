// Stand-in for Play services measurement's s1 holder: Y.X.X is the u1_2 flag set, seen as t1_2.
package com.google.android.gms.internal.measurement;

public final class s1<T> {
    public static final s1<s1<Object>> Y = new s1<>(new s1<>(new u1_2()));

    public final T X;

    s1(T x) {
        X = x;
    }
}
