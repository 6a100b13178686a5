// Stand-in for Play services measurement's T1 flag factory: long flags, shared with h1 by name.
package com.google.android.gms.internal.measurement;

public final class T1 extends h1 {
    public static final T1 a = new T1();
}
