// Stand-in for Play services measurement's D5 class: only its shared instance c.
package com.google.android.gms.internal.measurement;

public final class D5_2 {
    public static final D5_2 c = new D5_2();
}
